/*
 * Extends the promo base binding for InfoPromoUserItemView. It lets the base constructor and the
 * base unbind do their work, then touches mListView again itself.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.gamehelper.AppResources;

public class InfoPromoUserItemView_ViewBinding<T extends InfoPromoUserItemView> extends InfoPromoBaseItemView_ViewBinding<T> {
  @UiThread
  public InfoPromoUserItemView_ViewBinding(T target, View source) {
    super(target, source);

    // This repeats the base constructor's lookup with the same id and type, so the field ends up
    // holding the same view.
    target.mListView = Utils.findRequiredViewAsType(source, AppResources.Id.horizontal_listview, "field 'mListView'", InsideHorizontalListView.class);
  }

  @Override
  public void unbind() {
    // target is copied before super.unbind nulls this.target. If the binding was already cleared,
    // super.unbind throws before mListView is reached.
    T target = this.target;

    super.unbind();

    target.mListView = null;
  }
}
