package com.tencent.raftkit.uetool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Collections;

/**
 * 相对位置：依次点击两个控件，标出两者之间（或内外边缘之间）的距离，单位 dp。
 * <p>
 * Taps alternate between the first and the second element. Facing edges are measured on each axis:
 * the gap when the elements are apart on that axis, otherwise the distances between their
 * matching edges.
 */
@SuppressLint("ViewConstructor")
public class RelativePositionLayout extends CollectViewsLayout {

    private final Paint firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Element[] picked = new Element[2];
    private int next;

    public RelativePositionLayout(Context context) {
        super(context);
        float stroke = UeToolUtils.dpToPx(1.5f);
        firstPaint.setStyle(Paint.Style.STROKE);
        firstPaint.setStrokeWidth(stroke);
        firstPaint.setColor(Color.RED);
        secondPaint.setStyle(Paint.Style.STROKE);
        secondPaint.setStrokeWidth(stroke);
        secondPaint.setColor(Color.BLUE);
        linePaint.setStrokeWidth(UeToolUtils.dpToPx(1));
        linePaint.setColor(Color.MAGENTA);
    }

    @Override
    protected void onElementTapped(Element element) {
        picked[next] = element;
        next = 1 - next;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picked[0] != null) {
            canvas.drawRect(picked[0].rect, firstPaint);
        }
        if (picked[1] != null) {
            canvas.drawRect(picked[1].rect, secondPaint);
        }
        if (picked[0] == null || picked[1] == null || picked[0] == picked[1]) {
            return;
        }
        Rect a = picked[0].rect;
        Rect b = picked[1].rect;
        int midY = (Math.max(a.top, b.top) + Math.min(a.bottom, b.bottom)) / 2;
        int midX = (Math.max(a.left, b.left) + Math.min(a.right, b.right)) / 2;
        if (a.right <= b.left) {
            drawHorizontal(canvas, a.right, b.left, midY);
        } else if (b.right <= a.left) {
            drawHorizontal(canvas, b.right, a.left, midY);
        } else {
            drawHorizontal(canvas, Math.min(a.left, b.left), Math.max(a.left, b.left), midY);
            drawHorizontal(canvas, Math.min(a.right, b.right), Math.max(a.right, b.right), midY);
        }
        if (a.bottom <= b.top) {
            drawVertical(canvas, midX, a.bottom, b.top);
        } else if (b.bottom <= a.top) {
            drawVertical(canvas, midX, b.bottom, a.top);
        } else {
            drawVertical(canvas, midX, Math.min(a.top, b.top), Math.max(a.top, b.top));
            drawVertical(canvas, midX, Math.min(a.bottom, b.bottom), Math.max(a.bottom, b.bottom));
        }
    }

    private void drawHorizontal(Canvas canvas, int x1, int x2, int y) {
        if (x2 <= x1) {
            return;
        }
        canvas.drawLine(x1, y, x2, y, linePaint);
        drawTextBox(canvas, Collections.singletonList(UeToolUtils.pxToDpText(x2 - x1)), (x1 + x2) / 2f, y + textPadding);
    }

    private void drawVertical(Canvas canvas, int x, int y1, int y2) {
        if (y2 <= y1) {
            return;
        }
        canvas.drawLine(x, y1, x, y2, linePaint);
        drawTextBox(canvas, Collections.singletonList(UeToolUtils.pxToDpText(y2 - y1)), x + textPadding, (y1 + y2) / 2f);
    }
}
