/*
 * Base for list item holders: every constructor asks the subclass for a layout id and inflates it
 * without attaching it to the parent. getContentView then hands the inflated view out once.
 */
package com.tencent.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.global.GameTools;

public abstract class ItemViewHolder {

    public abstract int getLayoutId();

    public ItemViewHolder() {
        this(null,null);
    }

    public ItemViewHolder(ViewGroup parent) {
        this(null,parent);
    }

    /**
     * 最高级别的ViewHolder构造方法，有2个参数。目的是创建xml时，可以指定Context
     *
     * 允许一些特殊情况可以自己指定一个Context，如Activity
     */
    public ItemViewHolder(Context context, ViewGroup parent) {
        // getLayoutId runs inside the superclass constructor, before subclass fields are
        // initialised, so it must not depend on them; returning 0 leaves mContentView null.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            if (context == null){
                // With no context given, the inflater comes from the context held by GameTools.
                mContentView = ((LayoutInflater) GameTools.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(layoutId,parent, false);
            }else{
                mContentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(layoutId,parent, false);
            }
        }
    }

    protected View mContentView;
    protected ViewGroup mParent;

    /**
     * Clears the field, so a second call returns null.
     */
    public View getContentView() {
        View view = mContentView;
        mContentView = null;
        return view;
    }
}
