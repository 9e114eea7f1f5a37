/*
 * Custom view that draws a row of page dots: the focus bitmap at the current index and the unfocus
 * bitmap at every other index, separated by a gap. XML attributes can set the count, the gap and
 * both drawables, which are turned into bitmaps once at construction. onMeasure sizes the view to
 * fit the row and onDraw paints it, drawing nothing for one page or fewer.
 */
package com.tencent.dslist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.res.R;

/**
 * 自定义指示器，支持自定义样式、数量
 */
public class SlidePageIndicatorView extends View {
    // 需要绘图的drawable数量
    private int pageCount;
    // drawable之间的间距
    private int gap;
    /**
     * Made once in initAttributes and reused for every draw.
     */
    private Bitmap focusBitmap;
    private Bitmap unfocusBitmap;

    /**
     * Index drawn with the focus bitmap, starting at 0; an index outside 0 to pageCount-1 leaves
     * every dot unfocused.
     */
    private int currentIndex;

    public SlidePageIndicatorView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SlidePageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SlidePageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        pageCount = 0;
        currentIndex = 0;
        // Default gap is 6 dp in pixels; the drawableGap attribute overrides it.
        gap = dpToPx(context, 6);
        int focusId = R.drawable.slide_page_indicator_view_focus_icon;
        int unfocusId = R.drawable.slide_page_indicator_view_unfocus_icon;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidePageIndicatorView);
            // Each attribute falls back to the default set above when it is absent.
            pageCount = ta.getInt(R.styleable.SlidePageIndicatorView_drawableCount, pageCount);
            gap = ta.getDimensionPixelSize(R.styleable.SlidePageIndicatorView_drawableGap, gap);
            focusId = ta.getResourceId(R.styleable.SlidePageIndicatorView_focusIndicatorDrawable, focusId);
            unfocusId = ta.getResourceId(R.styleable.SlidePageIndicatorView_unfocusIndicatorDrawable, unfocusId);
            // recycle hands the TypedArray back for reuse, so it must not be read after this.
            ta.recycle();
        }
        Drawable focusIc = getResources().getDrawable(focusId);
        focusBitmap = toBitmap(focusIc);
        Drawable unfocusIc = getResources().getDrawable(unfocusId);
        unfocusBitmap = toBitmap(unfocusIc);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables that are not bitmaps, such as shapes or vectors, are drawn once onto an
        // ARGB_8888 bitmap of their intrinsic width and height.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 2.625 is
        // 15.75, which gives 16 px.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 控件自身的尺寸：指示器的尺寸
        int width = focusBitmap.getWidth() + Math.max(pageCount - 1, 0) * (unfocusBitmap.getWidth() + gap);
        // The height fits the taller bitmap. Example for the width above: 3 pages of 10 px dots
        // with a 16 px gap give 10 + 2 * (10 + 16) = 62 px.
        int height = Math.max(focusBitmap.getHeight(), unfocusBitmap.getHeight());
        // The parent's measure specs are not consulted; the size comes only from the bitmaps and
        // the gap.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 1) { // 只有一页，不显示指示器
            return;
        }
        int drawX = 0;
        Bitmap bitmap;
        for (int i = 0; i < pageCount; i++) {
            bitmap = (i == currentIndex) ? focusBitmap : unfocusBitmap;
            // Each bitmap is centred vertically, so icons of different heights share a middle
            // line.
            float drawY = (getHeight() - bitmap.getHeight()) / 2f;
            canvas.drawBitmap(bitmap, drawX, drawY, null);
            // The step is the drawn width plus the gap, so the row fits the measured width when
            // exactly one dot is focused.
            drawX += bitmap.getWidth() + gap;
        }
    }
}
