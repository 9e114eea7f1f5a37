/*
 * Attaches a ChatMembersActivity's member list, search box and function text view to views found
 * by id under a source view, and detaches them again. Utils.findRequiredViewAsType fails in the
 * constructor if a view is missing or of another type.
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

public class ChatMembersActivity_ViewBinding<T extends ChatMembersActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatMembersActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, AppResources.Id.lv_members, "field 'mListView'", ListView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, AppResources.Id.et_search, "field 'mEditText'", EditText.class);
    target.mTvFunction = Utils.findRequiredViewAsType(source, AppResources.Id.funcation, "field 'mTvFunction'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mEditText = null;
    target.mTvFunction = null;

    this.target = null;
  }
}
