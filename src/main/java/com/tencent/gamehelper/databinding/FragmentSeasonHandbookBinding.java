/*
 * Holds typed references to the views of the fragment_season_handbook layout and provides static
 * factories that either inflate that layout or wrap a view already inflated from it. Each factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id, and
 * casts the result to this type. A subclass such as FragmentSeasonHandbookBindingImpl hands every
 * view to the protected constructor, which stores them in final fields, so one binding always
 * points at the views of one inflation. The shorter overloads supply
 * DataBindingUtil.getDefaultComponent, while the deprecated ones take a binding component from the
 * caller.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.widget.ExceptionLayout;

/**
 * Adds no binding logic of its own: the ViewDataBinding hooks such as executeBindings are left to
 * a subclass, so callers see only the view fields and the factories.
 */
public abstract class FragmentSeasonHandbookBinding extends ViewDataBinding {
  /**
   * Each field below is assigned once, in the constructor, from an argument the subclass reads out
   * of its mapped views array; the NonNull marks promise that the layout supplies a view for every
   * one of them.
   */
  @NonNull
  public final TextView bannerExp;

  @NonNull
  public final ImageView bannerSeasonBkg;

  @NonNull
  public final TextView bannerSeasonName;

  @NonNull
  public final TextView bannerTime;

  @NonNull
  public final TextView bannerTimeTitle;

  @NonNull
  public final ImageView bigIcon;

  @NonNull
  public final ConstraintLayout bottomButtonLayout;

  /**
   * Typed as a plain View, so only View methods are reachable without a cast; the same holds for
   * expView.
   */
  @NonNull
  public final View buttonLine;

  @NonNull
  public final TextView buyHandbookButton;

  @NonNull
  public final ConstraintLayout constraintLayout40;

  @NonNull
  public final ExceptionLayout exceptionLayout;

  @NonNull
  public final ConstraintLayout expLayout;

  @NonNull
  public final View expView;

  @NonNull
  public final LinearLayout expViewLyaout;

  @NonNull
  public final TextView getButton;

  @NonNull
  public final ConstraintLayout homeBannerLayout;

  @NonNull
  public final ImageView itemHotBkg;

  @NonNull
  public final ConstraintLayout itemHotBkgLayout;

  @NonNull
  public final TextView itemHotNumber;

  /**
   * itemListBkg, itemListBkg2 and itemListBkg3 start three parallel groups; the same unsuffixed, 2
   * and 3 pattern repeats for Click, Have, Icon, Info, Lock, Take, RightLayout, ItemBigLayout and
   * vipPlusTips, and each suffix is read from its own id in the layout.
   */
  @NonNull
  public final ImageView itemListBkg;

  @NonNull
  public final ImageView itemListBkg2;

  @NonNull
  public final ImageView itemListBkg3;

  @NonNull
  public final ImageView itemListClick;

  @NonNull
  public final ImageView itemListClick2;

  @NonNull
  public final ImageView itemListClick3;

  @NonNull
  public final ImageView itemListHave;

  @NonNull
  public final ImageView itemListHave2;

  @NonNull
  public final ImageView itemListHave3;

  @NonNull
  public final ImageView itemListIcon;

  @NonNull
  public final ImageView itemListIcon2;

  @NonNull
  public final ImageView itemListIcon3;

  @NonNull
  public final TextView itemListInfo;

  @NonNull
  public final TextView itemListInfo2;

  @NonNull
  public final TextView itemListInfo3;

  @NonNull
  public final ConstraintLayout itemListItemBigLayout;

  @NonNull
  public final ConstraintLayout itemListItemBigLayout2;

  @NonNull
  public final ConstraintLayout itemListItemBigLayout3;

  @NonNull
  public final ConstraintLayout itemListItemLayout;

  @NonNull
  public final ConstraintLayout itemListLayout;

  /**
   * The left-side icons are numbered 1 and 2, unlike the three-way groups whose first member has
   * no suffix.
   */
  @NonNull
  public final ImageView itemListLeftIcon1;

  @NonNull
  public final ImageView itemListLeftIcon2;

  @NonNull
  public final ImageView itemListLeftIcon2Lock;

  @NonNull
  public final ConstraintLayout itemListLeftLayout;

  @NonNull
  public final TextView itemListLeftTitle;

  @NonNull
  public final TextView itemListLeftTitle2;

  @NonNull
  public final ImageView itemListLock;

  @NonNull
  public final ImageView itemListLock2;

  @NonNull
  public final ImageView itemListLock3;

  /**
   * This class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView itemListRecycleView;

  @NonNull
  public final ConstraintLayout itemListRightLayout;

  @NonNull
  public final ConstraintLayout itemListRightLayout2;

  @NonNull
  public final ConstraintLayout itemListRightLayout3;

  @NonNull
  public final TextView itemListRightTitle;

  @NonNull
  public final ImageView itemListTake;

  @NonNull
  public final ImageView itemListTake2;

  @NonNull
  public final ImageView itemListTake3;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView itemNameBkg;

  @NonNull
  public final TextView lv;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final TextView vipPlusTips;

  @NonNull
  public final TextView vipPlusTips2;

  @NonNull
  public final TextView vipPlusTips3;

  /**
   * Parameters are sorted by field name, not by position in the layout, and a subclass must pass
   * views in exactly this order; neighbouring parameters often share a type, so swapping, say,
   * itemListBkg and itemListBkg2 would still compile and bind the wrong view.
   */
  protected FragmentSeasonHandbookBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bannerExp, ImageView bannerSeasonBkg, TextView bannerSeasonName,
      TextView bannerTime, TextView bannerTimeTitle, ImageView bigIcon,
      ConstraintLayout bottomButtonLayout, View buttonLine, TextView buyHandbookButton,
      ConstraintLayout constraintLayout40, ExceptionLayout exceptionLayout,
      ConstraintLayout expLayout, View expView, LinearLayout expViewLyaout, TextView getButton,
      ConstraintLayout homeBannerLayout, ImageView itemHotBkg, ConstraintLayout itemHotBkgLayout,
      TextView itemHotNumber, ImageView itemListBkg, ImageView itemListBkg2, ImageView itemListBkg3,
      ImageView itemListClick, ImageView itemListClick2, ImageView itemListClick3,
      ImageView itemListHave, ImageView itemListHave2, ImageView itemListHave3,
      ImageView itemListIcon, ImageView itemListIcon2, ImageView itemListIcon3,
      TextView itemListInfo, TextView itemListInfo2, TextView itemListInfo3,
      ConstraintLayout itemListItemBigLayout, ConstraintLayout itemListItemBigLayout2,
      ConstraintLayout itemListItemBigLayout3, ConstraintLayout itemListItemLayout,
      ConstraintLayout itemListLayout, ImageView itemListLeftIcon1, ImageView itemListLeftIcon2,
      ImageView itemListLeftIcon2Lock, ConstraintLayout itemListLeftLayout,
      TextView itemListLeftTitle, TextView itemListLeftTitle2, ImageView itemListLock,
      ImageView itemListLock2, ImageView itemListLock3, RecyclerView itemListRecycleView,
      ConstraintLayout itemListRightLayout, ConstraintLayout itemListRightLayout2,
      ConstraintLayout itemListRightLayout3, TextView itemListRightTitle, ImageView itemListTake,
      ImageView itemListTake2, ImageView itemListTake3, TextView itemName, ImageView itemNameBkg,
      TextView lv, SmartRefreshLayout smartRefreshLayout, ImageView startIcon,
      TextView vipPlusTips, TextView vipPlusTips2, TextView vipPlusTips3) {
    // _localFieldCount is the number of observable fields the subclass watches;
    // FragmentSeasonHandbookBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Views are stored as given; the root itself is kept by ViewDataBinding through the super
    // call, not by a field here.
    this.bannerExp = bannerExp;
    this.bannerSeasonBkg = bannerSeasonBkg;
    this.bannerSeasonName = bannerSeasonName;
    this.bannerTime = bannerTime;
    this.bannerTimeTitle = bannerTimeTitle;
    this.bigIcon = bigIcon;
    this.bottomButtonLayout = bottomButtonLayout;
    this.buttonLine = buttonLine;
    this.buyHandbookButton = buyHandbookButton;
    this.constraintLayout40 = constraintLayout40;
    this.exceptionLayout = exceptionLayout;
    this.expLayout = expLayout;
    this.expView = expView;
    this.expViewLyaout = expViewLyaout;
    this.getButton = getButton;
    this.homeBannerLayout = homeBannerLayout;
    this.itemHotBkg = itemHotBkg;
    this.itemHotBkgLayout = itemHotBkgLayout;
    this.itemHotNumber = itemHotNumber;
    this.itemListBkg = itemListBkg;
    this.itemListBkg2 = itemListBkg2;
    this.itemListBkg3 = itemListBkg3;
    this.itemListClick = itemListClick;
    this.itemListClick2 = itemListClick2;
    this.itemListClick3 = itemListClick3;
    this.itemListHave = itemListHave;
    this.itemListHave2 = itemListHave2;
    this.itemListHave3 = itemListHave3;
    this.itemListIcon = itemListIcon;
    this.itemListIcon2 = itemListIcon2;
    this.itemListIcon3 = itemListIcon3;
    this.itemListInfo = itemListInfo;
    this.itemListInfo2 = itemListInfo2;
    this.itemListInfo3 = itemListInfo3;
    this.itemListItemBigLayout = itemListItemBigLayout;
    this.itemListItemBigLayout2 = itemListItemBigLayout2;
    this.itemListItemBigLayout3 = itemListItemBigLayout3;
    this.itemListItemLayout = itemListItemLayout;
    this.itemListLayout = itemListLayout;
    this.itemListLeftIcon1 = itemListLeftIcon1;
    this.itemListLeftIcon2 = itemListLeftIcon2;
    this.itemListLeftIcon2Lock = itemListLeftIcon2Lock;
    this.itemListLeftLayout = itemListLeftLayout;
    this.itemListLeftTitle = itemListLeftTitle;
    this.itemListLeftTitle2 = itemListLeftTitle2;
    this.itemListLock = itemListLock;
    this.itemListLock2 = itemListLock2;
    this.itemListLock3 = itemListLock3;
    this.itemListRecycleView = itemListRecycleView;
    this.itemListRightLayout = itemListRightLayout;
    this.itemListRightLayout2 = itemListRightLayout2;
    this.itemListRightLayout3 = itemListRightLayout3;
    this.itemListRightTitle = itemListRightTitle;
    this.itemListTake = itemListTake;
    this.itemListTake2 = itemListTake2;
    this.itemListTake3 = itemListTake3;
    this.itemName = itemName;
    this.itemNameBkg = itemNameBkg;
    this.lv = lv;
    this.smartRefreshLayout = smartRefreshLayout;
    this.startIcon = startIcon;
    this.vipPlusTips = vipPlusTips;
    this.vipPlusTips2 = vipPlusTips2;
    this.vipPlusTips3 = vipPlusTips3;
  }

  /**
   * Wraps an already inflated top view of fragment_season_handbook instead of inflating; it
   * delegates to the deprecated overload with the default component, so both paths reach
   * ViewDataBinding.bind with the same layout id.
   */
  public static FragmentSeasonHandbookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSeasonHandbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot follow LayoutInflater: a non-null root supplies layout params for the
    // top view, and only when attachToRoot is true is the new view added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSeasonHandbookBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id resolving to this binding type, so the view passed in must
    // be the top view of fragment_season_handbook.
    return (FragmentSeasonHandbookBinding)ViewDataBinding.bind(component, view, R.layout.fragment_season_handbook);
  }

  @Deprecated
  @NonNull
  public static FragmentSeasonHandbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_season_handbook and builds the binding in one step, passing root
    // and attachToRoot through unchanged.
    return (FragmentSeasonHandbookBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_season_handbook, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSeasonHandbookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the top view's layout_ attributes are not turned into layout params and the
    // caller must add getRoot() to a parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSeasonHandbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return (FragmentSeasonHandbookBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_season_handbook, null, false, component);
  }
}
