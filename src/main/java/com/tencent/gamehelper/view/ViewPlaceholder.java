/*
 * Holds a view that stands in for other content: each replaceWith overload first removes every
 * current child and then adds the given view, so repeated calls swap views rather than stacking
 * them. The overloads differ only in how the layout params are built, from full width with wrapped
 * height up to caller-given margins. clearPlaceholder empties it.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * view占位符
 */
public class ViewPlaceholder extends FrameLayout {

    public ViewPlaceholder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewPlaceholder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPlaceholder(Context context) {
        super(context);
    }
    
    public void clearPlaceholder() {
        removeAllViews();
    }

    public void replaceWith(View view) {
        replaceWith(view, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public void replaceWith(View view, int width, int height) {
        removeAllViews();
        addView(view, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Margins are set in pixels on fresh params before the view is added.
     */
    public void replaceWith(View view, int width, int height, int left, int top, int right,
            int bottom) {
        removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        addView(view, params);

    }

    public void replaceWith(View view, FrameLayout.LayoutParams layoutParams) {
        removeAllViews();
        addView(view, layoutParams);
    }

}
