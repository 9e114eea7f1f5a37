/*
 * Fills an info view holder's image and description fields from a source view and clears them on
 * unbind; unbind may be called only once per binding.
 */
package com.tencent.gamehelper.ui.information.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class PromotionInfoAdapter$InfoViewHolder_ViewBinding<T extends PromotionInfoAdapter.InfoViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PromotionInfoAdapter$InfoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mImageView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.image, "field 'mImageView'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, AppResources.ViewIds.desc, "field 'mTvDesc'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind ends here, since the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mTvDesc = null;

    // Dropping the target releases the holder and makes any later unbind fail.
    this.target = null;
  }
}
