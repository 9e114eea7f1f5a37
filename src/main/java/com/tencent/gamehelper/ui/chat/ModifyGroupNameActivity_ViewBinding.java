/*
 * Binds the name field and the cancel and finish text views of a ModifyGroupNameActivity, with
 * cancel on function_left and finish on funcation. The constructor fails if any required view is
 * missing or mistyped, and unbind nulls every field and then the target.
 */
package com.tencent.gamehelper.ui.chat;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class ModifyGroupNameActivity_ViewBinding<T extends ModifyGroupNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyGroupNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtName = Utils.findRequiredViewAsType(source, AppResources.Id.edit_name, "field 'mEtName'", EditText.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, AppResources.Id.function_left, "field 'mTvCancel'", TextView.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, AppResources.Id.funcation, "field 'mTvFinish'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtName = null;
    target.mTvCancel = null;
    target.mTvFinish = null;

    this.target = null;
  }
}
