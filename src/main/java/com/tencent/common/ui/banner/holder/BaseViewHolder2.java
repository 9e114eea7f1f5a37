/*
 * Generic base for banner page holders: the constructor calls initView on the item view so child
 * views are bound before updateUI receives each item and its position; subclass field initializers
 * run only after initView returns.
 */
package com.tencent.common.ui.banner.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder基类
 */
public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder2(@NonNull View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data,int position);
}
