package com.tencent.gamehelper.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * FlowLayout whose children are the tags of a TagAdapter, each wrapped in a TagView; a tap on a
 * tag is reported to the OnTagClickListener with the TagView, its position and this layout.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (tag == null) {
                continue;
            }
            TagView tagView = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
            MarginLayoutParams wrapperParams;
            if (tagParams instanceof MarginLayoutParams) {
                wrapperParams = new MarginLayoutParams((MarginLayoutParams) tagParams);
            } else {
                wrapperParams = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = (int) (5 * getResources().getDisplayMetrics().density);
                wrapperParams.setMargins(margin, margin, margin, margin);
            }
            wrapperParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapperParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tagView.addView(tag, new android.widget.FrameLayout.LayoutParams(
                    tagParams != null ? tagParams.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    tagParams != null ? tagParams.height : ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(tagView, wrapperParams);
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }
}
