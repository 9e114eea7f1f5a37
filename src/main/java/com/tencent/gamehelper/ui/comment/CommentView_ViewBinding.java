/*
 * Connects a CommentView's view fields to the child views found inside a given source view, then
 * releases them again. The constructor looks up each view by id and assigns it to the matching
 * field on the target. unbind() sets every one of those fields back to null and then drops the
 * target. Once that has happened, a second unbind() call throws.
 */
package com.tencent.gamehelper.ui.comment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.SlideDisableListView;

public class CommentView_ViewBinding<T extends CommentView> implements Unbinder {
  /**
   * Holds the bound view until unbind() runs. It is null afterwards, and that null value is the
   * signal that bindings were already released.
   */
  protected T target;

  @UiThread
  public CommentView_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the source or the view
    // has another type. The quoted field name appears in that error message.
    target.mSlideDisableListView = Utils.findRequiredViewAsType(source, AppResources.Id.slide_disable_list_view, "field 'mSlideDisableListView'", SlideDisableListView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, AppResources.Id.edit_text, "field 'mEditText'", EditText.class);
    target.mIvGoodUp = Utils.findRequiredViewAsType(source, AppResources.Id.good_up, "field 'mIvGoodUp'", com.tencent.gamehelper.view.PraiseImageView.class);
    // mShadow and mRootView are looked up without a type check and stay plain View references.
    target.mShadow = Utils.findRequiredView(source, AppResources.Id.shadow, "field 'mShadow'");
    target.mTvCommentAmount = Utils.findRequiredViewAsType(source, AppResources.Id.comment_amount, "field 'mTvCommentAmount'", TextView.class);
    target.mTvThumbUpAmount = Utils.findRequiredViewAsType(source, AppResources.Id.good_amount, "field 'mTvThumbUpAmount'", TextView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, AppResources.Id.submit, "field 'mBtnSubmit'", Button.class);
    target.mCommentToggle = Utils.findRequiredViewAsType(source, AppResources.Id.comment_list_toggle, "field 'mCommentToggle'", ImageButton.class);
    target.mCommentView = Utils.findRequiredViewAsType(source, AppResources.Id.base_comment_view, "field 'mCommentView'", LinearLayout.class);
    target.mRootView = Utils.findRequiredView(source, AppResources.Id.root_view, "field 'mRootView'");
    target.ivComment = Utils.findRequiredViewAsType(source, AppResources.Id.iv_comment, "field 'ivComment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against releasing twice. Without this check a repeated call would fail later with a
    // null dereference on the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSlideDisableListView = null;
    target.mEditText = null;
    target.mIvGoodUp = null;
    target.mShadow = null;
    target.mTvCommentAmount = null;
    target.mTvThumbUpAmount = null;
    target.mBtnSubmit = null;
    target.mCommentToggle = null;
    target.mCommentView = null;
    target.mRootView = null;
    target.ivComment = null;

    // Dropping the reference marks this binding as used up.
    this.target = null;
  }
}
