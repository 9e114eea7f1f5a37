/*
 * Gives typed access to five groups of views in the oasis_home_list_func layout: develop, five,
 * four, player and plot. Each group has an Icon ImageView, a Name TextView, a Red ImageView and a
 * layout ConstraintLayout. It also holds five bindable OasisHomeListButtonDataBean slots, func1 to
 * func5. The setters are abstract, so the concrete binding class decides how a new bean reaches
 * the views. The getters read the protected fields directly. Static factories inflate the
 * oasis_home_list_func layout or bind to an existing view of it through ViewDataBinding, using the
 * default binding component when none is given.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean;

public abstract class OasisHomeListFuncBinding extends ViewDataBinding {
  /**
   * Fields come four per group and are sorted alphabetically, so each group's Icon, Name, Red and
   * layout sit together. The constructor takes them in this same order.
   */
  @NonNull
  public final ImageView developIcon;

  @NonNull
  public final TextView developName;

  @NonNull
  public final ImageView developRed;

  @NonNull
  public final ConstraintLayout developlayout;

  @NonNull
  public final ImageView fiveIcon;

  @NonNull
  public final TextView fiveName;

  @NonNull
  public final ImageView fiveRed;

  @NonNull
  public final ConstraintLayout fivelayout;

  @NonNull
  public final ImageView fourIcon;

  @NonNull
  public final TextView fourName;

  @NonNull
  public final ImageView fourRed;

  @NonNull
  public final ConstraintLayout fourlayout;

  @NonNull
  public final ImageView playerIcon;

  @NonNull
  public final TextView playerName;

  @NonNull
  public final ImageView playerRed;

  @NonNull
  public final ConstraintLayout playerlayout;

  @NonNull
  public final ImageView plotIcon;

  @NonNull
  public final TextView plotName;

  @NonNull
  public final ImageView plotRed;

  @NonNull
  public final ConstraintLayout plotlayout;

  @Bindable
  protected OasisHomeListButtonDataBean mFunc1;

  @Bindable
  protected OasisHomeListButtonDataBean mFunc2;

  @Bindable
  protected OasisHomeListButtonDataBean mFunc3;

  @Bindable
  protected OasisHomeListButtonDataBean mFunc4;

  @Bindable
  protected OasisHomeListButtonDataBean mFunc5;

  /**
   * Takes twenty views by position in the field order above, group by group. Passing two
   * same-typed views in swapped order would compile but wire them to the wrong fields.
   */
  protected OasisHomeListFuncBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView developIcon, TextView developName, ImageView developRed,
      ConstraintLayout developlayout, ImageView fiveIcon, TextView fiveName, ImageView fiveRed,
      ConstraintLayout fivelayout, ImageView fourIcon, TextView fourName, ImageView fourRed,
      ConstraintLayout fourlayout, ImageView playerIcon, TextView playerName, ImageView playerRed,
      ConstraintLayout playerlayout, ImageView plotIcon, TextView plotName, ImageView plotRed,
      ConstraintLayout plotlayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.developIcon = developIcon;
    this.developName = developName;
    this.developRed = developRed;
    this.developlayout = developlayout;
    this.fiveIcon = fiveIcon;
    this.fiveName = fiveName;
    this.fiveRed = fiveRed;
    this.fivelayout = fivelayout;
    this.fourIcon = fourIcon;
    this.fourName = fourName;
    this.fourRed = fourRed;
    this.fourlayout = fourlayout;
    this.playerIcon = playerIcon;
    this.playerName = playerName;
    this.playerRed = playerRed;
    this.playerlayout = playerlayout;
    this.plotIcon = plotIcon;
    this.plotName = plotName;
    this.plotRed = plotRed;
    this.plotlayout = plotlayout;
  }

  /**
   * Abstract; the annotation allows null, so implementations must accept clearing the slot.
   */
  public abstract void setFunc1(@Nullable OasisHomeListButtonDataBean func1);

  /**
   * Returns mFunc1 as it currently stands. It may be null, because the field starts null and the
   * setter accepts null. The getters for func2 to func5 work the same way on their own fields.
   */
  @Nullable
  public OasisHomeListButtonDataBean getFunc1() {
    return mFunc1;
  }

  public abstract void setFunc2(@Nullable OasisHomeListButtonDataBean func2);

  @Nullable
  public OasisHomeListButtonDataBean getFunc2() {
    return mFunc2;
  }

  public abstract void setFunc3(@Nullable OasisHomeListButtonDataBean func3);

  @Nullable
  public OasisHomeListButtonDataBean getFunc3() {
    return mFunc3;
  }

  public abstract void setFunc4(@Nullable OasisHomeListButtonDataBean func4);

  @Nullable
  public OasisHomeListButtonDataBean getFunc4() {
    return mFunc4;
  }

  public abstract void setFunc5(@Nullable OasisHomeListButtonDataBean func5);

  @Nullable
  public OasisHomeListButtonDataBean getFunc5() {
    return mFunc5;
  }

  @NonNull
  public static OasisHomeListFuncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListFuncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the parent only for layout params and attaches to it only when attachToRoot is true.
    return ViewDataBinding.<OasisHomeListFuncBinding>inflateInternal(inflater, R.layout.oasis_home_list_func, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListFuncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListFuncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Produces a detached view with no parent layout params applied.
    return ViewDataBinding.<OasisHomeListFuncBinding>inflateInternal(inflater, R.layout.oasis_home_list_func, null, false, component);
  }

  public static OasisHomeListFuncBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListFuncBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for the root view of the oasis_home_list_func layout.
    return (OasisHomeListFuncBinding)ViewDataBinding.bind(component, view, R.layout.oasis_home_list_func);
  }
}
