/*
 * Binds the view fields of a performance-list row holder to the views with matching ids inside a
 * row's root view, and clears them again. The constructor stores the holder as the target and
 * looks up each view with Butter Knife's required-view lookup, which throws when an id is missing
 * or the view has another type. unbind nulls every bound field and then the target. The expected
 * order is one construction per bound row, then at most one unbind.
 */
package com.tencent.gamehelper.ui.smoba;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.smoba.view.SmobaBattleProgressBar;

public class SmobaPeformanceFragment$MyAdapterHolder_ViewBinding<T extends SmobaPeformanceFragment.MyAdapterHolder> implements Unbinder {
  /**
   * Stays set from construction until unbind; null here means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public SmobaPeformanceFragment$MyAdapterHolder_ViewBinding(T target, View source) {
    // The target is stored before any lookup, so unbind can reach it even though the lookups below
    // only write into it.
    this.target = target;

    // Every lookup searches inside source, so source must be the row root that contains all
    // fourteen ids; the quoted field name only appears in the exception message when a lookup
    // fails.
    target.itemConatiner = Utils.findRequiredViewAsType(source, AppResources.Id.itemConatiner, "field 'itemConatiner'", ViewGroup.class);
    target.listView_item_top = Utils.findRequiredViewAsType(source, AppResources.Id.listView_item_top, "field 'listView_item_top'", ViewGroup.class);
    target.itemName = Utils.findRequiredViewAsType(source, AppResources.Id.itemName, "field 'itemName'", TextView.class);
    target.imageViewTag = Utils.findRequiredViewAsType(source, AppResources.Id.imageViewTag, "field 'imageViewTag'", ImageView.class);
    target.itemBearHurt = Utils.findRequiredViewAsType(source, AppResources.Id.itemBearHurt, "field 'itemBearHurt'", TextView.class);
    target.itemTotalOutput = Utils.findRequiredViewAsType(source, AppResources.Id.itemTotalOutput, "field 'itemTotalOutput'", TextView.class);
    target.itemHeroHurt = Utils.findRequiredViewAsType(source, AppResources.Id.itemHeroHurt, "field 'itemHeroHurt'", TextView.class);
    target.itemBearHurtPercent = Utils.findRequiredViewAsType(source, AppResources.Id.itemBearHurtPercent, "field 'itemBearHurtPercent'", TextView.class);
    target.itemTotalOutputPercent = Utils.findRequiredViewAsType(source, AppResources.Id.itemTotalOutputPercent, "field 'itemTotalOutputPercent'", TextView.class);
    target.itemHeroHurtPercent = Utils.findRequiredViewAsType(source, AppResources.Id.itemHeroHurtPercent, "field 'itemHeroHurtPercent'", TextView.class);
    target.itemTotalOutputProgress = Utils.findRequiredViewAsType(source, AppResources.Id.itemTotalOutputProgress, "field 'itemTotalOutputProgress'", SmobaBattleProgressBar.class);
    target.itemHeroHurtProgress = Utils.findRequiredViewAsType(source, AppResources.Id.itemHeroHurtProgress, "field 'itemHeroHurtProgress'", SmobaBattleProgressBar.class);
    target.itemBearHurtProgress = Utils.findRequiredViewAsType(source, AppResources.Id.itemBearHurtProgress, "field 'itemBearHurtProgress'", SmobaBattleProgressBar.class);
    target.imageView = Utils.findRequiredViewAsType(source, AppResources.Id.imageView, "field 'imageView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this guard and throws, because the first one nulled the target at
    // the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is nulled so the holder no longer references the row's views after unbinding.
    target.itemConatiner = null;
    target.listView_item_top = null;
    target.itemName = null;
    target.imageViewTag = null;
    target.itemBearHurt = null;
    target.itemTotalOutput = null;
    target.itemHeroHurt = null;
    target.itemBearHurtPercent = null;
    target.itemTotalOutputPercent = null;
    target.itemHeroHurtPercent = null;
    target.itemTotalOutputProgress = null;
    target.itemHeroHurtProgress = null;
    target.itemBearHurtProgress = null;
    target.imageView = null;

    // Cleared last, after the fields, so the guard above rejects any later unbind.
    this.target = null;
  }
}
