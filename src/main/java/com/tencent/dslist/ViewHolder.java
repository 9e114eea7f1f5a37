package com.tencent.dslist;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of one inflated item view, kept on the view as the tag under a caller-given key, with its
 * child views cached by id.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final int layoutResId;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutResId, int position, int tagKey) {
        this.layoutResId = layoutResId;
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        this.convertView.setTag(tagKey, this);
    }

    /**
     * Reuses the holder kept on convertView when it was built for the same layout; otherwise
     * inflates a new view. Returns null when there is no context or no layout id.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutResId, int position, int tagKey) {
        if (convertView != null) {
            Object tag = convertView.getTag(tagKey);
            if (tag instanceof ViewHolder && ((ViewHolder) tag).layoutResId == layoutResId) {
                ViewHolder holder = (ViewHolder) tag;
                holder.position = position;
                return holder;
            }
        }
        if (layoutResId == 0) {
            return null;
        }
        if (context == null) {
            if (parent == null) {
                return null;
            }
            context = parent.getContext();
        }
        return new ViewHolder(context, parent, layoutResId, position, tagKey);
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        View view = getView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
