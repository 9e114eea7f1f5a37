/*
 * A vertical index bar that draws letters in fixed-height rows, marks the selected one with a
 * rounded rectangle, and while it is touched shows a larger tip bubble to its left. Touches map
 * the Y coordinate to a row index, update selectIndex, notify OnLetterChangeListener and redraw.
 * Lifting the finger posts removeTipRunnable, which hides the tip after a delay. onMeasure sets
 * letterPosX, and drawLetters records the selected row's baseline and centre for drawChooseText,
 * so onDraw must keep that order. updateSelectIndex moves the highlight without firing the
 * listener.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏字母选择控件
 */
public class LetterSideBar extends View {

    /**
     * Milliseconds the tip stays visible after the finger lifts or the gesture is cancelled.
     */
    private static final int TIP_DELAY_TIME = 200;

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    /**
     * Starts empty; setLetters replaces this reference with the caller's list.
     */
    private List<String> letters = new ArrayList<>();
    private Paint letterPaint = new Paint();
    private Paint tipPaint = new Paint();
    private int topBottomPadding;
    private int leftRightPadding;
    private int tipMargin;
    private int tipSize;
    private int width;
    private int height;

    private float textSize;
    private float tipTextSize;
    /**
     * letterCenterY and letterPosY are written by drawLetters only for the selected row, and read
     * right after by drawChooseText.
     */
    private float letterCenterY;
    private float letterPosX;
    private float letterPosY;
    private int itemSize;
    private int itemConorRadius;
    private int textColor;
    private int selectTextColor;
    /**
     * -1 means no selection, and drawChooseText then draws nothing.
     */
    private int selectIndex = -1;
    private OnLetterChangeListener listener;
    /**
     * True from a row change during a touch until removeTipRunnable runs.
     */
    private boolean showTip;
    private Bitmap tipBgBitmap;

    public LetterSideBar(Context context) {
        this(context, null);
    }

    public LetterSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textColor = context.getResources().getColor(R.color.Black_A45);
        selectTextColor =  context.getResources().getColor(R.color.Black_A85);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.letter_side_bar_text_size);
        tipTextSize = context.getResources().getDimensionPixelSize(R.dimen.letter_side_bar_tip_text_size);
        topBottomPadding = context.getResources().getDimensionPixelSize(R.dimen.letter_side_bar_vertical_padding);
        leftRightPadding = context.getResources().getDimensionPixelSize(R.dimen.letter_side_bar_horizontal_padding);
        itemSize = context.getResources().getDimensionPixelSize(R.dimen.letter_side_bar_item_size);
        itemConorRadius = context.getResources().getDimensionPixelSize(R.dimen.letter_side_bar_item_conor_radius);
        tipMargin = context.getResources().getDimensionPixelSize(R.dimen.letter_side_bar_tip_margin);
        tipSize = context.getResources().getDimensionPixelSize(R.dimen.letter_side_bar_tip_size);

        tipPaint.setAntiAlias(true);
        tipPaint.setColor(selectTextColor);
        tipPaint.setStyle(Paint.Style.FILL);
        tipPaint.setTextSize(tipTextSize);
        tipPaint.setTextAlign(Paint.Align.CENTER);

        tipBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cg_bg_azbar);
        // Scaled to a tipSize square because drawChooseText positions the tip from the bitmap's
        // own size, and onMeasure reserves tipSize for it.
        if (tipBgBitmap.getHeight() != tipSize || tipBgBitmap.getWidth() != tipSize) {
            tipBgBitmap = Bitmap.createScaledBitmap(tipBgBitmap, tipSize, tipSize, true);
        }
    }

    /**
     * expectHeight reads the size of letters, which is empty until setLetters (the list's data
     * comes after its first measure). Example:
     * itemSize 20, leftRightPadding 4, tipMargin 8, tipSize 40 gives width 20 + 8 + 8 + 40 = 76.
     * With 26 letters and topBottomPadding 6 the height is 520 + 12 = 532. If neither side is
     * WRAP_CONTENT, the size from super.onMeasure is kept.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int expectWidth = itemSize + leftRightPadding * 2 + tipMargin + tipSize;
        int expectHeight = letters.size() * itemSize + topBottomPadding * 2;

        if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                && this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {

            //如果宽和高都是wrap
            this.setMeasuredDimension(expectWidth, expectHeight);
        } else if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {

            //如果只有宽度是wrap
            this.setMeasuredDimension(expectWidth, heightSize);

        } else if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {

            //如果只有高度是wrap
            this.setMeasuredDimension(widthSize, expectHeight);
        }
        // Read after any setMeasuredDimension call above, so these hold the final size.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        // Horizontal centre of the letter column, kept at the right edge. Example: width 76,
        // itemSize 20, leftRightPadding 4 gives 76 - 10 - 4 = 62.
        letterPosX = width - itemSize / 2.0f - leftRightPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
        drawChooseText(canvas);
    }

    private void drawLetters(Canvas canvas) {
        for (int i = 0; i < letters.size(); i++) {
            // letterPaint is shared with drawChooseText, which changes its style and colour, so it
            // is reset before each use.
            letterPaint.reset();
            letterPaint.setColor(textColor);
            letterPaint.setAntiAlias(true);
            letterPaint.setTextSize(textSize);
            letterPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = letterPaint.getFontMetrics();
            // Example: metrics top -30 and bottom 8 give |-8 + 30| = 22. With topBottomPadding 6
            // and itemSize 20, row 2 has its baseline at 6 + 40 + 22 = 68.
            float fontHeight = Math.abs(-fontMetrics.bottom - fontMetrics.top);
            float textPosY = topBottomPadding + i * itemSize + fontHeight;
            // The selected row is skipped here and drawn by drawChooseText on top of its
            // highlight. Its centre is the baseline minus half of fontHeight.
            if (i == selectIndex) {
                letterPosY = textPosY;
                letterCenterY = letterPosY - fontHeight / 2.0f;
                continue;
            }
            canvas.drawText(letters.get(i), letterPosX, textPosY, letterPaint);
        }
    }

    private void drawChooseText(Canvas canvas) {
        // Also covers an index left from a longer list after setLetters shortened it.
        if (selectIndex < 0 || selectIndex >= letters.size()) {
            return;
        }

        // An itemSize square centred on the selected letter.
        RectF rectF = new RectF();
        rectF.left = letterPosX - itemSize / 2.0f;
        rectF.right = letterPosX + itemSize / 2.0f;
        rectF.top = letterCenterY - itemSize / 2.0f;
        rectF.bottom = letterCenterY + itemSize / 2.0f;

        letterPaint.reset();
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setColor(getResources().getColor(R.color.CgBrand_600));
        letterPaint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, itemConorRadius, itemConorRadius, letterPaint);

        letterPaint.reset();
        letterPaint.setColor(selectTextColor);
        letterPaint.setTextSize(textSize);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(letters.get(selectIndex), letterPosX, letterPosY, letterPaint);

        if (!showTip) {
            return;
        }

        // The tip's right edge sits tipMargin left of the highlight's left edge, and the tip is
        // centred vertically on the selected row.
        float tipPosX = letterPosX - tipMargin - itemSize / 2.0f - tipBgBitmap.getWidth();
        float tipPosY = letterCenterY - tipBgBitmap.getHeight() / 2.0f;
        canvas.drawBitmap(tipBgBitmap, tipPosX, tipPosY, tipPaint);
        String tip = letters.get(selectIndex);
        Paint.FontMetrics fontMetrics = tipPaint.getFontMetrics();
        float fontHeight = Math.abs(-fontMetrics.bottom - fontMetrics.top);
        // tipPaint is centre-aligned, so x is the bitmap's middle. Half the font height below the
        // row centre roughly centres the text.
        canvas.drawText(tip, tipPosX + tipBgBitmap.getWidth() / 2.0f, letterCenterY + fontHeight / 2.0f, tipPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float touchY = event.getY();
        float touchX = event.getX();
        // Example: touchY 50, topBottomPadding 6, itemSize 20 gives 44 / 20 = 2.2, truncated to
        // row 2. The cast rounds toward zero, so touchY 0 gives -0.3, which becomes row 0.
        int index = (int) ((touchY - topBottomPadding) / itemSize);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches within one itemSize of the column centre start a gesture. Returning
                // false leaves the down event and the rest of that gesture to other views.
                if (touchX > letterPosX + itemSize || touchX < letterPosX - itemSize) {
                    // 触摸范围超出左右延展
                    return false;
                }
                // Cancels a pending hide so the tip stays up during a new touch.
                removeCallbacks(removeTipRunnable);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // The same row produces no repeated callback or redraw.
                if (selectIndex == index) {
                    break;
                }
                // Rows outside the list keep the previous selection.
                if (index < 0 || index >= letters.size()) {
                    break;
                }
                showTip = true;
                selectIndex = index;
                if (listener != null) {
                    listener.onLetterChange(letters.get(index));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the tip is hidden later; the selected row stays highlighted.
                postDelayed(removeTipRunnable, TIP_DELAY_TIME);
                break;
        }

        // super.dispatchTouchEvent is never called, so this view's onTouchEvent and any touch
        // listener are bypassed.
        return true;
    }

    private Runnable removeTipRunnable = new Runnable() {
        @Override
        public void run() {
            showTip = false;
            invalidate();
        }
    };

    /**
     * Does not notify the listener or show the tip. If the letter is absent, the selection does
     * not change.
     */
    public void updateSelectIndex(String letter) {
        for (int i = 0; i < letters.size(); i++) {
            if (!letters.get(i).equals(letter)) {
                continue;
            }
            if (selectIndex == i) {
                continue;
            }
            selectIndex = i;
            invalidate();
        }
    }

    /**
     * Only a redraw is requested, so a WRAP_CONTENT height picks up the new letter count at the
     * next layout pass.
     */
    public void setLetters(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setOnTouchLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }
}
