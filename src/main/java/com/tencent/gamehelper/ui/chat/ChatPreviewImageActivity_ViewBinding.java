/*
 * Binds a ChatPreviewImageActivity's pager, select checkbox, send button and title to views looked
 * up by id in the source view, and clears them on unbind. Each lookup is required, so a missing or
 * wrongly typed view fails in the constructor rather than showing up later as a null field.
 */
package com.tencent.gamehelper.ui.chat;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class ChatPreviewImageActivity_ViewBinding<T extends ChatPreviewImageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatPreviewImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, AppResources.Id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mCbSelect = Utils.findRequiredViewAsType(source, AppResources.Id.checkbox, "field 'mCbSelect'", CheckBox.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, AppResources.Id.chat_action_send, "field 'mTvSend'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, AppResources.Id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mCbSelect = null;
    target.mTvSend = null;
    target.mTvTitle = null;

    // Clearing the target last makes any later unbind call throw, so each binding is released only
    // once.
    this.target = null;
  }
}
