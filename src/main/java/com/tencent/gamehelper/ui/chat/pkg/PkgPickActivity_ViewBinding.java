/*
 * Assigns PkgPickActivity's list view when ButterKnife.bind runs, failing through Utils if the
 * view is missing. unbind clears the field and the target, and later calls return early.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class PkgPickActivity_ViewBinding<T extends PkgPickActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PkgPickActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, AppResources.IdRes.pick_listview, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    target.mListView = null;
    target = null;
  }
}
