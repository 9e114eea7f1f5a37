package com.tencent.raftkit.uetool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.visual.uitool.TransparentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the element-picking tools. When laid out, it collects every shown view of the target
 * activity with its bounds in this layout's coordinates; a tap picks the smallest element under
 * the finger and hands it to {@link #onElementTapped(Element)}.
 */
@SuppressLint("ViewConstructor")
public abstract class CollectViewsLayout extends View {

    /**
     * A view of the target activity and its bounds in this layout's coordinates.
     */
    public static class Element {
        public final View view;
        public final Rect rect;

        Element(View view, Rect rect) {
            this.view = view;
            this.rect = rect;
        }
    }

    protected final List<Element> elements = new ArrayList<>();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final int textPadding;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean collected;

    public CollectViewsLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPadding = (int) UeToolUtils.dpToPx(4);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(UeToolUtils.dpToPx(11));
        textBgPaint.setColor(0xCC000000);
    }

    protected TransparentActivity getToolActivity() {
        return (TransparentActivity) getContext();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!collected) {
            collected = true;
            View root = UeToolUtils.findRootView(getToolActivity().getTargetActivity());
            if (root == null) {
                Toast.makeText(getContext(), R.string.raftkit_visual_create_element_failed, Toast.LENGTH_SHORT).show();
                if (!getToolActivity().isFinishing()) {
                    getToolActivity().finish();
                }
                return;
            }
            int[] own = new int[2];
            getLocationOnScreen(own);
            collect(root, own);
            onElementsReady();
        }
    }

    private void collect(View view, int[] own) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Rect rect = UeToolUtils.getScreenRect(view);
        rect.offset(-own[0], -own[1]);
        elements.add(new Element(view, rect));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), own);
            }
        }
    }

    /**
     * Called once the elements are collected.
     */
    protected void onElementsReady() {
    }

    @Nullable
    protected Element findElement(View view) {
        for (Element element : elements) {
            if (element.view == view) {
                return element;
            }
        }
        return null;
    }

    /**
     * The smallest element containing the point; among equal sizes the deepest, which was
     * collected last.
     */
    @Nullable
    protected Element findElementAt(float x, float y) {
        Element found = null;
        long foundArea = Long.MAX_VALUE;
        for (Element element : elements) {
            if (element.rect.contains((int) x, (int) y)) {
                long area = (long) element.rect.width() * element.rect.height();
                if (area <= foundArea) {
                    found = element;
                    foundArea = area;
                }
            }
        }
        return found;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    Element element = findElementAt(event.getX(), event.getY());
                    if (element != null) {
                        onElementTapped(element);
                        invalidate();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    protected abstract void onElementTapped(Element element);

    /**
     * Draws the lines in a dark box whose top-left corner is at (x, y), moved inside the layout.
     */
    protected void drawTextBox(Canvas canvas, List<String> lines, float x, float y) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, textPaint.measureText(line));
        }
        width += textPadding * 2;
        float height = lineHeight * lines.size() + textPadding * 2;
        x = Math.max(0, Math.min(x, getWidth() - width));
        y = Math.max(0, Math.min(y, getHeight() - height));
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height), textPadding, textPadding, textBgPaint);
        float baseline = y + textPadding - fm.ascent;
        for (String line : lines) {
            canvas.drawText(line, x + textPadding, baseline, textPaint);
            baseline += lineHeight;
        }
    }
}
