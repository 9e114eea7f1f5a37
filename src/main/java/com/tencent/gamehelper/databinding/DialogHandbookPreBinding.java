/*
 * Holds typed references to every id-bearing view in the dialog_handbook_pre layout, plus the
 * static entry points that inflate it or bind to it. Two parallel groups of views share a shape: a
 * ConstraintLayout, background and selection ImageViews, an amount TextView and a RecyclerView
 * each. Besides those come a title, a close image, a buy text and the RelativeLayout root. Callers
 * without a component get DataBindingUtil's default component. The component-taking overloads hand
 * R.layout.dialog_handbook_pre to inflateInternal or bind. The class has no bindable variable, and
 * the constructor only stores the views a subclass passes.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;

public abstract class DialogHandbookPreBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout accountLayout;

  @NonNull
  public final TextView buyButton;

  @NonNull
  public final ImageView close;

  /**
   * Receives the layout's root. DialogHandbookPreBindingImpl fills it from bindings[0] and clears
   * its tag after construction.
   */
  @NonNull
  public final RelativeLayout dialogRoot;

  @NonNull
  public final ImageView imageView45;

  @NonNull
  public final ImageView imageView49;

  @NonNull
  public final ImageView nomalBkg;

  @NonNull
  public final ConstraintLayout nomalLayout;

  @NonNull
  public final TextView nomalMoneynum;

  @NonNull
  public final RecyclerView nomalRecycle;

  @NonNull
  public final ImageView nomalSelect;

  @NonNull
  public final TextView textView73;

  @NonNull
  public final TextView textView78;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView vipBkg;

  @NonNull
  public final TextView vipDiscount;

  @NonNull
  public final ConstraintLayout vipLayout;

  @NonNull
  public final TextView vipMoenynum;

  @NonNull
  public final RecyclerView vipRecycle;

  @NonNull
  public final ImageView vipSelect;

  /**
   * Parameters are in alphabetical order of the field names. Many share a type (seven ImageViews,
   * seven TextViews), so a subclass that swaps two of the same type still compiles but points
   * fields at the wrong views.
   */
  protected DialogHandbookPreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout accountLayout, TextView buyButton, ImageView close,
      RelativeLayout dialogRoot, ImageView imageView45, ImageView imageView49, ImageView nomalBkg,
      ConstraintLayout nomalLayout, TextView nomalMoneynum, RecyclerView nomalRecycle,
      ImageView nomalSelect, TextView textView73, TextView textView78, TextView title,
      ImageView vipBkg, TextView vipDiscount, ConstraintLayout vipLayout, TextView vipMoenynum,
      RecyclerView vipRecycle, ImageView vipSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountLayout = accountLayout;
    this.buyButton = buyButton;
    this.close = close;
    this.dialogRoot = dialogRoot;
    this.imageView45 = imageView45;
    this.imageView49 = imageView49;
    this.nomalBkg = nomalBkg;
    this.nomalLayout = nomalLayout;
    this.nomalMoneynum = nomalMoneynum;
    this.nomalRecycle = nomalRecycle;
    this.nomalSelect = nomalSelect;
    this.textView73 = textView73;
    this.textView78 = textView78;
    this.title = title;
    this.vipBkg = vipBkg;
    this.vipDiscount = vipDiscount;
    this.vipLayout = vipLayout;
    this.vipMoenynum = vipMoenynum;
    this.vipRecycle = vipRecycle;
    this.vipSelect = vipSelect;
  }

  @NonNull
  public static DialogHandbookPreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHandbookPreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a root that is not attached anywhere.
    return ViewDataBinding.<DialogHandbookPreBinding>inflateInternal(inflater, R.layout.dialog_handbook_pre, null, false, component);
  }

  @NonNull
  public static DialogHandbookPreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component and defers to the four-argument overload. Root only
    // contributes layout params unless attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHandbookPreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogHandbookPreBinding>inflateInternal(inflater, R.layout.dialog_handbook_pre, root, attachToRoot, component);
  }

  public static DialogHandbookPreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogHandbookPreBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from dialog_handbook_pre.
    return (DialogHandbookPreBinding)bind(component, view, R.layout.dialog_handbook_pre);
  }
}
