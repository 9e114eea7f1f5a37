package com.tencent.base.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A header card of a list page, inflated once from a layout; notifyDataChanged re-binds it
 * through convert.
 */
public abstract class BaseHeadView {

    protected Activity activity;
    private final HeadViewHolder mHolder;

    public BaseHeadView(Activity activity, int layoutId) {
        this.activity = activity;
        mHolder = new HeadViewHolder(LayoutInflater.from(activity).inflate(layoutId, null));
    }

    /** The header's root view, bound with the current data. */
    public View getView() {
        return mHolder.getConvertView();
    }

    public void notifyDataChanged() {
        convert(mHolder, false);
    }

    public void notifyDataChanged(boolean isScrolling) {
        convert(mHolder, isScrolling);
    }

    protected abstract void convert(HeadViewHolder holder, boolean isScrolling);
}
