/*
 * An ImageView that, when showRedDot is true, draws a red dot in its top-right corner over the
 * image. Setting the flag calls invalidate, so the dot appears or disappears on the next draw.
 */
package com.tencent.tga.liveplugin.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import com.tencent.tga.liveplugin.base.util.DeviceUtils

class RedDotImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs){
    private var mPaint:Paint? = null;
    var showRedDot:Boolean = false
        set(value){
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if(showRedDot){
            // The paint is created on the first draw that shows the dot and is reused afterwards.
            if(mPaint == null){
                mPaint = Paint()
                mPaint!!.color = Color.parseColor("#F23135")
                mPaint!!.style = Paint.Style.FILL
                mPaint!!.isAntiAlias = false
            }
            // The circle has a 4dp radius and its centre sits 4dp in from the right and top edges,
            // so it touches both edges. At density 2 this is an 8px radius centred at (width-8,
            // 8).
            canvas?.drawCircle(width.toFloat() - DeviceUtils.dip2pxF(context,4F), DeviceUtils.dip2pxF(context,4F),
            DeviceUtils.dip2pxF(context,4F), mPaint!!)
        }
    }

}
