/*
 * Finds the four views of an InfoHeroEntryItemView inside a source view and assigns them to the
 * target's fields; unbind clears them again.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class InfoHeroEntryItemView_ViewBinding<T extends InfoHeroEntryItemView> implements Unbinder {
    protected T target;

    @UiThread
    public InfoHeroEntryItemView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another class, and
        // names the quoted field in its message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, AppResources.IdRes.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvEntry = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_entry, "field 'mTvEntry'", TextView.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mIvIcon = null;
    target.mTvEntry = null;

    this.target = null;
  }
}
