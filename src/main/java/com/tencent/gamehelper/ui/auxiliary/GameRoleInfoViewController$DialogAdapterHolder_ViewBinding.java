/*
 * Fills the four view fields of a DialogAdapterHolder from an inflated row and clears them again
 * on unbind. Binding happens in the constructor, and unbind may run only once per binding.
 */
package com.tencent.gamehelper.ui.auxiliary;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class GameRoleInfoViewController$DialogAdapterHolder_ViewBinding<T extends GameRoleInfoViewController.DialogAdapterHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameRoleInfoViewController$DialogAdapterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // is used in that error message.
    target.iv_head = Utils.findRequiredViewAsType(source, AppResources.Id.iv_head, "field 'iv_head'", ImageView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, AppResources.Id.name_txt, "field 'nameTxt'", TextView.class);
    target.areaTxt = Utils.findRequiredViewAsType(source, AppResources.Id.area_txt, "field 'areaTxt'", TextView.class);
    target.imgCntTxt = Utils.findRequiredViewAsType(source, AppResources.Id.img_cnt, "field 'imgCntTxt'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_head = null;
    target.nameTxt = null;
    target.areaTxt = null;
    target.imgCntTxt = null;

    this.target = null;
  }
}
