/*
 * Base for the parts of a comment row. `initView` stores the activity and the shared
 * `CommentWrapper` that subclasses read, and `updateView(T)` binds one data item after that.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class CommentSectionView<T> extends RelativeLayout {

    protected CommentWrapper mCommentWrapper;
    protected Activity mActivity;

    public CommentSectionView(Context context) {
        super(context);
    }

    /**
     * Subclasses override this and call super first, so the fields are set before they build their
     * helpers.
     */
    public void initView(Activity activity, CommentWrapper commentWrapper) {
        mActivity = activity;
        mCommentWrapper = commentWrapper;
    }

    public abstract void updateView(T data);

    public CommentSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
