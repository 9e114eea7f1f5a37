package com.tencent.tga.liveplugin.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Pop-up window of the live room, shown relative to an anchor view. Subclasses set their layout
 * with setLayout (plain) or setLayoutWithDarkBg (full screen over a dimmed background) and find
 * their views in root.
 */
public class BasePopWindow extends PopupWindow {

    protected Context mContext;
    protected View mAnchor;
    /** The inflated content. */
    protected View root;

    public BasePopWindow(View anchor, boolean outsideTouchable, PopupWindow.OnDismissListener onDismissListener) {
        super(anchor.getContext());
        mAnchor = anchor;
        mContext = anchor.getContext();
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(outsideTouchable);
        // A background is needed for outside touches to dismiss the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (onDismissListener != null) {
            setOnDismissListener(onDismissListener);
        }
    }

    public BasePopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        mContext = contentView.getContext();
        mAnchor = contentView;
        root = contentView;
    }

    /** Inflates the layout as the window's content, sized to wrap it. */
    public void setLayout(int layoutId) {
        root = LayoutInflater.from(mContext).inflate(layoutId, null);
        setContentView(root);
    }

    /** Inflates the layout centred over a half-transparent black screen-filling background. */
    public void setLayoutWithDarkBg(int layoutId) {
        FrameLayout bg = new FrameLayout(mContext);
        bg.setBackgroundColor(0x99000000);
        root = LayoutInflater.from(mContext).inflate(layoutId, bg, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        bg.addView(root, lp);
        setContentView(bg);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showCenter() {
        if (mAnchor != null && mAnchor.getWindowToken() != null) {
            showAtLocation(mAnchor, Gravity.CENTER, 0, 0);
        }
    }

    /** Shows the window at the bottom left of the anchor's window with the given size and margins. */
    public void showLeft(int width, int height, int marginLeft, int marginBottom) {
        setWidth(width);
        setHeight(height);
        if (mAnchor != null && mAnchor.getWindowToken() != null) {
            showAtLocation(mAnchor, Gravity.BOTTOM | Gravity.START, marginLeft, marginBottom);
        }
    }
}
