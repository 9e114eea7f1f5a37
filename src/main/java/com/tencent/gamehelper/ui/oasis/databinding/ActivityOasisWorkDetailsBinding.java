/*
 * Typed access to the many views of the activity_oasis_work_details layout, plus one bindable
 * value, mainData, that holds a WOasisPlayDetailsResponse. Instances come only from the static
 * bind and inflate methods. These supply DataBindingUtil's default component when none is given
 * and pass R.layout.activity_oasis_work_details to ViewDataBinding, so the library builds the
 * matching concrete subclass. That subclass looks up the views and passes them to the protected
 * constructor, which stores them in public final fields. setMainData is left to subclasses, while
 * getMainData reads mMainData.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.ui.moment.view.FloatSubmitMomentEntryView;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.oasis.workdetails.net.WOasisPlayDetailsResponse;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.widget.ExceptionLayout;

/**
 * Abstract, so code never constructs it directly; the static factories below return the concrete
 * subclass that the library picks for this layout id.
 */
public abstract class ActivityOasisWorkDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final ConstraintLayout actionbar;

  @NonNull
  public final ImageView actionbarLeft;

  @NonNull
  public final ImageView actionbarRight;

  @NonNull
  public final ImageView actionbarbg;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView autherName;

  @NonNull
  public final ComAvatarViewGroup avatar2;

  @NonNull
  public final RelativeLayout avatarlayout;

  @NonNull
  public final ImageView bannerBg;

  @NonNull
  public final TextView bannerLike;

  @NonNull
  public final TextView bannerLikeWord;

  @NonNull
  public final TextView bannerPlay;

  @NonNull
  public final TextView bannerPlayWord;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout constraintLayout19;

  @NonNull
  public final ConstraintLayout constraintLayout24;

  @NonNull
  public final ConstraintLayout constraintLayout27;

  @NonNull
  public final ConstraintLayout constraintLayout28;

  @NonNull
  public final ConstraintLayout constraintLayout29;

  @NonNull
  public final ConstraintLayout constraintLayout30;

  /**
   * SmartRefreshLayout comes from the SmartRefresh library, which wraps its child in
   * pull-to-refresh and load-more gestures.
   */
  @NonNull
  public final SmartRefreshLayout content;

  @NonNull
  public final ExceptionLayout exceptionLayout;

  @NonNull
  public final TextView expanText;

  @NonNull
  public final FloatSubmitMomentEntryView floatMomentSubmitEntry;

  @NonNull
  public final TextView hotTag;

  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView3123;

  @NonNull
  public final SegmentedControlView indicator;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final ConstraintLayout newHotTag;

  @NonNull
  public final TextView newTag;

  @NonNull
  public final TextView packText;

  @NonNull
  public final TextView playContenxtText;

  @NonNull
  public final TextView playContenxtText2;

  @NonNull
  public final TextView publishTime;

  @NonNull
  public final TextView roleName;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout startGame;

  @NonNull
  public final TextView tag1;

  @NonNull
  public final ConstraintLayout tag1Layout;

  @NonNull
  public final TextView tag2;

  @NonNull
  public final ConstraintLayout tag2Layout;

  @NonNull
  public final TextView tag3;

  @NonNull
  public final ConstraintLayout tag3Layout;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final TextView textView60;

  @NonNull
  public final TextView textView62;

  @NonNull
  public final TextView textView66;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final TextView updateTime;

  @NonNull
  public final ViewPager viewpager;

  @Bindable
  protected WOasisPlayDetailsResponse mMainData;

  /**
   * Parameters are ordered by field name in plain character order, which is why actionBarTitle
   * comes before actionbar and imageView23 before imageView3. A subclass must pass its views in
   * exactly this order.
   */
  protected ActivityOasisWorkDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView actionBarTitle, ConstraintLayout actionbar,
      ImageView actionbarLeft, ImageView actionbarRight, ImageView actionbarbg,
      AppBarLayout appbar, TextView autherName, ComAvatarViewGroup avatar2,
      RelativeLayout avatarlayout, ImageView bannerBg, TextView bannerLike,
      TextView bannerLikeWord, TextView bannerPlay, TextView bannerPlayWord,
      CollapsingToolbarLayout collapsingToolbar, ConstraintLayout constraintLayout19,
      ConstraintLayout constraintLayout24, ConstraintLayout constraintLayout27,
      ConstraintLayout constraintLayout28, ConstraintLayout constraintLayout29,
      ConstraintLayout constraintLayout30, SmartRefreshLayout content,
      ExceptionLayout exceptionLayout, TextView expanText,
      FloatSubmitMomentEntryView floatMomentSubmitEntry, TextView hotTag, ImageView imageView23,
      ImageView imageView3, ImageView imageView3123, SegmentedControlView indicator,
      CoordinatorLayout mainContent, ConstraintLayout newHotTag, TextView newTag,
      TextView packText, TextView playContenxtText, TextView playContenxtText2,
      TextView publishTime, TextView roleName, ConstraintLayout rootLayout,
      ConstraintLayout startGame, TextView tag1, ConstraintLayout tag1Layout, TextView tag2,
      ConstraintLayout tag2Layout, TextView tag3, ConstraintLayout tag3Layout, TextView textView14,
      TextView textView55, TextView textView56, TextView textView59, TextView textView60,
      TextView textView62, TextView textView66, TextView titleName, TextView updateTime,
      ViewPager viewpager) {
    // The local field count tells ViewDataBinding how many observable fields to watch, before any
    // view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    // Each view is stored without a null check, so the @NonNull promise on every field depends on
    // the caller passing a real view.
    this.actionBarTitle = actionBarTitle;
    this.actionbar = actionbar;
    this.actionbarLeft = actionbarLeft;
    this.actionbarRight = actionbarRight;
    this.actionbarbg = actionbarbg;
    this.appbar = appbar;
    this.autherName = autherName;
    this.avatar2 = avatar2;
    this.avatarlayout = avatarlayout;
    this.bannerBg = bannerBg;
    this.bannerLike = bannerLike;
    this.bannerLikeWord = bannerLikeWord;
    this.bannerPlay = bannerPlay;
    this.bannerPlayWord = bannerPlayWord;
    this.collapsingToolbar = collapsingToolbar;
    this.constraintLayout19 = constraintLayout19;
    this.constraintLayout24 = constraintLayout24;
    this.constraintLayout27 = constraintLayout27;
    this.constraintLayout28 = constraintLayout28;
    this.constraintLayout29 = constraintLayout29;
    this.constraintLayout30 = constraintLayout30;
    this.content = content;
    this.exceptionLayout = exceptionLayout;
    this.expanText = expanText;
    this.floatMomentSubmitEntry = floatMomentSubmitEntry;
    this.hotTag = hotTag;
    this.imageView23 = imageView23;
    this.imageView3 = imageView3;
    this.imageView3123 = imageView3123;
    this.indicator = indicator;
    this.mainContent = mainContent;
    this.newHotTag = newHotTag;
    this.newTag = newTag;
    this.packText = packText;
    this.playContenxtText = playContenxtText;
    this.playContenxtText2 = playContenxtText2;
    this.publishTime = publishTime;
    this.roleName = roleName;
    this.rootLayout = rootLayout;
    this.startGame = startGame;
    this.tag1 = tag1;
    this.tag1Layout = tag1Layout;
    this.tag2 = tag2;
    this.tag2Layout = tag2Layout;
    this.tag3 = tag3;
    this.tag3Layout = tag3Layout;
    this.textView14 = textView14;
    this.textView55 = textView55;
    this.textView56 = textView56;
    this.textView59 = textView59;
    this.textView60 = textView60;
    this.textView62 = textView62;
    this.textView66 = textView66;
    this.titleName = titleName;
    this.updateTime = updateTime;
    this.viewpager = viewpager;
  }

  /**
   * Equivalent to bind(view, component) with DataBindingUtil's default component, which is null
   * unless one was set.
   */
  public static ActivityOasisWorkDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOasisWorkDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. With attachToRoot true the inflated tree is added to
    // root, but the binding still wraps the layout's own top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Abstract so the concrete subclass decides how a new response is stored and applied; the value
   * may be null.
   */
  public abstract void setMainData(@Nullable WOasisPlayDetailsResponse mainData);

  @Nullable
  public WOasisPlayDetailsResponse getMainData() {
    // Returns the last value held in mMainData, or null before any assignment.
    return mMainData;
  }

  @Deprecated
  public static ActivityOasisWorkDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding class to create for the view, so the cast to
    // this type holds.
    return (ActivityOasisWorkDetailsBinding)bind(component, view, R.layout.activity_oasis_work_details);
  }

  @Deprecated
  @NonNull
  public static ActivityOasisWorkDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through ViewDataBinding.inflateInternal with this layout's id, so views and
    // binding are created together rather than bound afterward.
    return (ActivityOasisWorkDetailsBinding)inflateInternal(inflater, R.layout.activity_oasis_work_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOasisWorkDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument overload with the default component: no parent, not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOasisWorkDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the tree detached, and LayoutInflater then
    // ignores the layout parameters of the root element until a caller adds the view to a
    // container.
    return (ActivityOasisWorkDetailsBinding)inflateInternal(inflater, R.layout.activity_oasis_work_details, null, false, component);
  }
}
