/*
 * Draws a circular progress indicator sized from the view's width: a stroked outer ring, a second
 * ring one stroke width further in, a clockwise arc over that inner ring that starts at the top
 * and whose sweep follows progress, and an optional centred string. Colours, the bold flag and the
 * stroke width come from styleable attributes read once in init. Setting progress or text stores
 * the value and calls invalidate, so onDraw repaints using the one shared Paint.
 */
package com.tencent.tga.liveplugin.live.redpacket.view

import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.tencent.gamehelper.tga.R

class CircularProgressView : View {
    //画笔对象
    private var mPaint: Paint? = null

    //圆环的颜色
    private var roundColor = 0

    //内圆环的颜色
    private var roundProgressColor = 0

    //中间进度百分比的字符串的颜色
    private var textColor = 0

    //中间进度百分比的字符串的大小
    private var textSize = 0f

    //圆环的宽度
    private var roundWidth = 0f

    /**
     * 中间文字是否加粗
     */
    private var isBold = false

    private var style = 0
    private var mContext: Context? = null
    /**
     * Sweep of the progress arc in degrees, kept in step with mProgress by the progress setter.
     */
    private var mAngle = 0f
    private var mProgress = 0
    /**
     * Setting the text triggers a redraw; null or empty text draws no string.
     */
    var text: String? = null
        set(text) {
            field = text
            invalidate()
        }



    companion object {
        /**
         * 最大进度
         */
        private const val MAX_PROGRESS = 100
    }

    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both constructors that reach init store the context first, because init reads attributes
     * through mContext.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context
        init(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        mContext = context
        init(attrs)
    }

    /**
     * Reads the colours, bold flag and stroke width from the CircleProgressBar attributes. Colours
     * default to tga_black, text colour to black and the width to 20 px. The TypedArray is
     * recycled at the end, so it must not be touched afterwards.
     */
    fun init(attrs: AttributeSet?) {
        mPaint = Paint()
        val mTypeArray: TypedArray =
            mContext!!.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)
        //获取自定义属性和默认值
        roundColor = mTypeArray.getColor(
            R.styleable.CircleProgressBar_outCircleColor,
            resources.getColor(R.color.tga_black)
        )
        roundProgressColor = mTypeArray.getColor(
            R.styleable.CircleProgressBar_inCircleColor,
            resources.getColor(R.color.tga_black)
        )
        progressBarColor = mTypeArray.getColor(
            R.styleable.CircleProgressBar_progressColor,
            resources.getColor(R.color.tga_black)
        )
        isBold = mTypeArray.getBoolean(R.styleable.CircleProgressBar_textBold, false)
        textColor = mTypeArray.getColor(R.styleable.CircleProgressBar_textColor, Color.BLACK)
        roundWidth = mTypeArray.getDimensionPixelOffset(R.styleable.CircleProgressBar_lineWidth, 20).toFloat()
        mTypeArray.recycle()
    }

    //进度圆弧的颜色
    private var progressBarColor = 0

    /**
     * Only width is used for the centre and radius, so the drawing assumes a square view. For
     * example, width 200 and roundWidth 20 give centre 100, an outer ring radius of 90 and an
     * inner ring radius of 70.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        /**
         * 画最外层的大圆环
         */
        //获得圆心的x坐标
        val centre = width / 2
        //圆环的半径
        val radius = centre - roundWidth / 2
        //设置画笔颜色
        mPaint?.color = roundColor
        //线宽
        mPaint?.strokeWidth = roundWidth
        // 设置空心
        mPaint?.style = Paint.Style.STROKE
        //设置抗锯齿
        mPaint?.isAntiAlias = true
        //画出最外层圆环
        if (mPaint != null) {
            canvas.drawCircle(centre.toFloat(), centre.toFloat(), radius, mPaint!!)
        }

        /**
         * 画内圆环
         */
        //设置内圆环颜色
        mPaint?.color = roundProgressColor

        if (mPaint != null) {
            canvas.drawCircle(
                centre.toFloat(),
                centre.toFloat(),
                radius - roundWidth,
                mPaint!!
            )
        }
        //设置画笔颜色
        mPaint?.color = progressBarColor
        // 用于定义的圆弧的形状和大小的界限
        //左上角x
        val left = centre - (radius - roundWidth)
        //左上角y
        val top = centre - (radius - roundWidth)
        //右下角x
        val right = centre + (radius - roundWidth)
        //右下角y
        val bottom = centre + (radius - roundWidth)

        //圆弧的外轮廓矩形区域
        val oval = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

        /**
         * 画圆弧 ，画圆环的进度
         */
        //以圆圈的顶部为起点，
        //根据进度画圆弧
        if (mPaint != null) {
            // The arc shares the inner ring's radius and starts at -90 degrees, which is twelve
            // o'clock, then sweeps clockwise. With the example numbers the oval spans 30..170 on
            // both axes, and progress 25 sweeps 90 degrees.
            canvas.drawArc(oval, -90f, mAngle, false, mPaint!!)
        }
        /**
         * 平移画布，以圆心为坐标原点
         */
        canvas.save()
        // Translating to the centre lets the text be placed relative to 0,0; save and restore keep
        // the shift from affecting later drawing on this canvas.
        canvas.translate(centre.toFloat(), centre.toFloat())
        //设置自定义的属性
        mPaint?.strokeWidth = 0f
        // The Paint is shared across passes, so the stroke width is reset and the colour switched
        // before the text. Once the bold typeface is set, it stays on the Paint.
        mPaint?.color = textColor

        if (isBold) {
            mPaint?.typeface = Typeface.DEFAULT_BOLD
        }

        var textWidth = 0f
        //画中间的字符串
        if (!TextUtils.isEmpty(text)) {
            text?.let {
                //根据字符串的长度动态设置字体大小
                textSize = (radius - roundWidth) / it.length
                // Font size shrinks with text length: an inner radius of 70 and "50%" give 70 / 3
                // ≈ 23.3 px. This overwrites the textSize field on every draw.
                mPaint?.textSize = textSize
                //获取字符串的宽度
                if (mPaint != null)
                    // The string is centred horizontally by starting at minus half its measured
                    // width, and a baseline at half the font size moves it roughly to the vertical
                    // centre.
                    textWidth = mPaint!!.measureText(text)
                //画出字符串
                mPaint?.let { it1 -> canvas.drawText(it, -textWidth / 2, textSize/ 2, it1) }

            }
        }
        canvas.restore()
    }

    var progress: Int
        get() = mProgress
        set(p) {
            // Values above 100 clamp to 100 and a full 360-degree sweep. Other values map
            // linearly, e.g. 40 gives 40 * 360 / 100 = 144 degrees.
            if (p > MAX_PROGRESS) {
                mProgress = MAX_PROGRESS
                mAngle = 360f
            } else {
                mProgress = p
                mAngle = p * 360f / MAX_PROGRESS
            }
            invalidate() //刷新View，如果在非UI主线程，使用postInvalidate
        }

}
