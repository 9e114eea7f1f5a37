/*
 * Abstract RelativeLayout base for comment item views, generic in the model type; subclasses
 * receive the wrapper through initView and render a model in updateView.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;

/**
 * description:评论item的直接父类；
 * CommentWrapperV2 用于和外部交互；
 */
public abstract class CommentBaseView<T> extends RelativeLayout {
    public CommentBaseView(Context context) {
        super(context);
    }

    public CommentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Package-private, so only views in this package can hand over the wrapper; CommentContentView
     * stores it for its spans and for its CommentCheckManager and spanner calls.
     */
    abstract void initView(CommentWrapperV2 commentWrapperV2);

    public abstract void updateView(T model);
}
