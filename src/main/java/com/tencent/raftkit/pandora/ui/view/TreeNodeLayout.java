/*
 * A row container that indents its content by tree depth and draws one vertical guide line for
 * each level. setDepth stores the depth and highlight level, sets the left padding, and requests a
 * redraw. onDraw draws lines at multiples of INDENT_WIDTH. Levels up to highlightLevel use the
 * base gray, and deeper levels take colors that shift with their distance past highlightLevel.
 */
package com.tencent.raftkit.pandora.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.raftkit.common.util.ScreenUtils;

/**
 * 树状结构布局视图
 * <p>
 */
public class TreeNodeLayout extends LinearLayout {

    /**
     * Index 0 is the base gray. Levels deeper than highlightLevel are indexed by how far past it
     * they are, clamped to the last entry.
     */
    private static final int[] LINE_COLORS = {
            0xff888888, 0xffc2d8d8, 0xff7bc1c4, 0xff70cacf, 0xff90d1c1, 0xff9cd251,
            0xffedd269, 0xffe1a167, 0xffec9178, 0xffea7855, 0xff7a3923, 0xff000000,
    };

    private static final int INDENT_WIDTH = ScreenUtils.dpToPx(4.0f);

    private static final int ACTIVE_LINE_WIDTH = ScreenUtils.dpToPx(0.5f);

    private static final int BASE_LINE_WIDTH = ScreenUtils.dpToPx(0.5f);

    private final Paint paint = new Paint() {{
        setColor(LINE_COLORS[0]);
        setStyle(Style.FILL);
        setStrokeWidth(BASE_LINE_WIDTH);
    }};

    private int depth;

    private int highlightLevel;

    public TreeNodeLayout(Context context) {
        this(context, null);
    }

    public TreeNodeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreeNodeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LinearLayout skips onDraw by default, so the guide lines would never be drawn without
        // this call.
        setWillNotDraw(false);
    }

    public void setDepth(int depth, int highlightLevel) {
        this.depth = depth;
        this.highlightLevel = highlightLevel;
        // 设置缩进
        setPadding(INDENT_WIDTH * depth + ScreenUtils.dpToPx(2.0f), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // 重绘
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i <= depth; i++) {
            if (i > highlightLevel) {
                // With highlightLevel 1 and depth 4, level 1 is gray and levels 2, 3, and 4 take
                // colors 1, 2, and 3.
                int lineColor = LINE_COLORS[Math.min(i - highlightLevel, LINE_COLORS.length - 1)];
                paint.setColor(lineColor);
                paint.setStrokeWidth(ACTIVE_LINE_WIDTH);
            } else {
                paint.setColor(LINE_COLORS[0]);
                paint.setStrokeWidth(BASE_LINE_WIDTH);
            }
            // Each line runs the full measured height at x = i × INDENT_WIDTH.
            canvas.drawLine(i * INDENT_WIDTH, 0, i * INDENT_WIDTH, getMeasuredHeight(), paint);
        }
    }

}
