/*
 * Binds a SelectFriendActivity's search field, contact list, and cancel and confirm text views to
 * views under the source view, and releases them on unbind. Each lookup is required, so a missing
 * or mistyped view fails in the constructor; after unbind the fields are null and the binding
 * cannot be used again.
 */
package com.tencent.gamehelper.ui.chat;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class SelectFriendActivity_ViewBinding<T extends SelectFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, AppResources.Id.edit_text, "field 'mEtSearch'", EditText.class);
    target.mLvContacts = Utils.findRequiredViewAsType(source, AppResources.Id.lv_friends, "field 'mLvContacts'", ListView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, AppResources.Id.function_left, "field 'mTvCancel'", TextView.class);
    target.mTvSure = Utils.findRequiredViewAsType(source, AppResources.Id.funcation, "field 'mTvSure'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSearch = null;
    target.mLvContacts = null;
    target.mTvCancel = null;
    target.mTvSure = null;

    // Nulling the target is what lets the check above reject a repeated unbind.
    this.target = null;
  }
}
