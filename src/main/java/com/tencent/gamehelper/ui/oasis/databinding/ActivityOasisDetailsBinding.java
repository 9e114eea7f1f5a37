/*
 * Gives typed access to every view in the activity_oasis_details layout, plus one bindable
 * DetailsMainBean, so screen code can reach its views without looking them up by id. A concrete
 * subclass from the data binding library passes the views to the protected constructor in a fixed
 * order and implements setMainData. The static inflate and bind entry points either inflate the
 * layout or attach to a view that already exists, and the shorter overloads fill in
 * DataBindingUtil.getDefaultComponent() as the binding component. Callers first get an instance
 * from inflate or bind, then call setMainData; getMainData returns whatever is stored in mMainData
 * at that time.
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
import com.tencent.gamehelper.ui.oasis.details.model.DetailsMainBean;
import com.tencent.gamehelper.view.pagerindicator.IconPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;

/**
 * Abstract because setMainData has no body here; instances come only from the static factories
 * below, which return the concrete subclass for this layout.
 */
public abstract class ActivityOasisDetailsBinding extends ViewDataBinding {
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
  public final IconPageIndicator bannerIndicator;

  @NonNull
  public final ViewPager bannerViewpager;

  @NonNull
  public final ConstraintLayout cancelLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView commentNum;

  @NonNull
  public final ConstraintLayout constraintLayout19;

  @NonNull
  public final ConstraintLayout constraintLayout24;

  @NonNull
  public final ConstraintLayout constraintLayout25;

  @NonNull
  public final ConstraintLayout constraintLayout26;

  @NonNull
  public final ConstraintLayout constraintLayout27;

  @NonNull
  public final ConstraintLayout constraintLayout28;

  @NonNull
  public final ConstraintLayout constraintLayout29;

  @NonNull
  public final ConstraintLayout constraintLayout30;

  @NonNull
  public final ConstraintLayout constraintLayout31;

  @NonNull
  public final ConstraintLayout constraintLayout33;

  @NonNull
  public final ConstraintLayout constraintLayout34;

  @NonNull
  public final ConstraintLayout constraintLayout37;

  /**
   * Held as a SmartRefreshLayout, the pull-to-refresh container type from the scwang refresh
   * library.
   */
  @NonNull
  public final SmartRefreshLayout content;

  /**
   * Typed as the app's own ExceptionLayout, so the app's custom methods on it can be called
   * without a cast.
   */
  @NonNull
  public final ExceptionLayout exceptionLayout;

  @NonNull
  public final TextView expanText;

  @NonNull
  public final FloatSubmitMomentEntryView floatMomentSubmitEntry;

  @NonNull
  public final TextView hotTag;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final ImageView imageView31;

  @NonNull
  public final ImageView imageView32;

  @NonNull
  public final ImageView imageView40;

  @NonNull
  public final SegmentedControlView indicator;

  @NonNull
  public final TextView inputBtn;

  @NonNull
  public final ImageView inputIcon;

  /**
   * The CoordinatorLayout that holds the AppBarLayout and CollapsingToolbarLayout typed above;
   * these are the Material types that work together for a collapsing header.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final ConstraintLayout newHotTag;

  @NonNull
  public final TextView newTag;

  @NonNull
  public final TextView noticeDelete;

  @NonNull
  public final ConstraintLayout noticeEdit;

  @NonNull
  public final ConstraintLayout noticeLayout;

  @NonNull
  public final TextView noticeLine;

  @NonNull
  public final ImageView noticeRightIcon;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView noticeTextNew;

  @NonNull
  public final TextView packText;

  @NonNull
  public final TextView playContenxtText;

  @NonNull
  public final TextView playContenxtText2;

  @NonNull
  public final TextView publishComment;

  @NonNull
  public final ImageView publishCommentIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView score;

  @NonNull
  public final ConstraintLayout sendToGame;

  @NonNull
  public final ConstraintLayout startGame;

  @NonNull
  public final TextView tag1;

  @NonNull
  public final TextView tag2;

  @NonNull
  public final TextView tag3;

  @NonNull
  public final TextView textView3213;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final TextView textView60;

  @NonNull
  public final TextView textView61;

  @NonNull
  public final TextView textView62;

  @NonNull
  public final TextView textView65;

  @NonNull
  public final TextView textView66;

  @NonNull
  public final TextView textView67;

  @NonNull
  public final TextView textView70;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeName;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final ViewPager viewpager;

  @Bindable
  protected DetailsMainBean mMainData;

  /**
   * Each view argument is matched by position to the field of the same name, so reordering
   * parameters here without matching the callers would assign views to the wrong fields.
   * _localFieldCount goes unchanged to ViewDataBinding and is the number of observable fields the
   * subclass tracks.
   */
  protected ActivityOasisDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionbar, ImageView actionbarLeft, ImageView actionbarRight,
      ImageView actionbarbg, AppBarLayout appbar, IconPageIndicator bannerIndicator,
      ViewPager bannerViewpager, ConstraintLayout cancelLayout,
      CollapsingToolbarLayout collapsingToolbar, TextView commentNum,
      ConstraintLayout constraintLayout19, ConstraintLayout constraintLayout24,
      ConstraintLayout constraintLayout25, ConstraintLayout constraintLayout26,
      ConstraintLayout constraintLayout27, ConstraintLayout constraintLayout28,
      ConstraintLayout constraintLayout29, ConstraintLayout constraintLayout30,
      ConstraintLayout constraintLayout31, ConstraintLayout constraintLayout33,
      ConstraintLayout constraintLayout34, ConstraintLayout constraintLayout37,
      SmartRefreshLayout content, ExceptionLayout exceptionLayout, TextView expanText,
      FloatSubmitMomentEntryView floatMomentSubmitEntry, TextView hotTag, ImageView imageView21,
      ImageView imageView23, ImageView imageView24, ImageView imageView25, ImageView imageView26,
      ImageView imageView31, ImageView imageView32, ImageView imageView40,
      SegmentedControlView indicator, TextView inputBtn, ImageView inputIcon,
      CoordinatorLayout mainContent, ConstraintLayout newHotTag, TextView newTag,
      TextView noticeDelete, ConstraintLayout noticeEdit, ConstraintLayout noticeLayout,
      TextView noticeLine, ImageView noticeRightIcon, TextView noticeText, TextView noticeTextNew,
      TextView packText, TextView playContenxtText, TextView playContenxtText2,
      TextView publishComment, ImageView publishCommentIcon, ConstraintLayout rootLayout,
      TextView score, ConstraintLayout sendToGame, ConstraintLayout startGame, TextView tag1,
      TextView tag2, TextView tag3, TextView textView3213, TextView textView55,
      TextView textView56, TextView textView59, TextView textView60, TextView textView61,
      TextView textView62, TextView textView65, TextView textView66, TextView textView67,
      TextView textView70, TextView time, ImageView timeIcon, TextView timeName,
      TextView title, TextView titleName, ViewPager viewpager) {
    // Java requires the super call first; ViewDataBinding keeps the root view and binding
    // component before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbar = actionbar;
    this.actionbarLeft = actionbarLeft;
    this.actionbarRight = actionbarRight;
    this.actionbarbg = actionbarbg;
    this.appbar = appbar;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewpager = bannerViewpager;
    this.cancelLayout = cancelLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.commentNum = commentNum;
    this.constraintLayout19 = constraintLayout19;
    this.constraintLayout24 = constraintLayout24;
    this.constraintLayout25 = constraintLayout25;
    this.constraintLayout26 = constraintLayout26;
    this.constraintLayout27 = constraintLayout27;
    this.constraintLayout28 = constraintLayout28;
    this.constraintLayout29 = constraintLayout29;
    this.constraintLayout30 = constraintLayout30;
    this.constraintLayout31 = constraintLayout31;
    this.constraintLayout33 = constraintLayout33;
    this.constraintLayout34 = constraintLayout34;
    this.constraintLayout37 = constraintLayout37;
    this.content = content;
    this.exceptionLayout = exceptionLayout;
    this.expanText = expanText;
    this.floatMomentSubmitEntry = floatMomentSubmitEntry;
    this.hotTag = hotTag;
    this.imageView21 = imageView21;
    this.imageView23 = imageView23;
    this.imageView24 = imageView24;
    this.imageView25 = imageView25;
    this.imageView26 = imageView26;
    this.imageView31 = imageView31;
    this.imageView32 = imageView32;
    this.imageView40 = imageView40;
    this.indicator = indicator;
    this.inputBtn = inputBtn;
    this.inputIcon = inputIcon;
    this.mainContent = mainContent;
    this.newHotTag = newHotTag;
    this.newTag = newTag;
    this.noticeDelete = noticeDelete;
    this.noticeEdit = noticeEdit;
    this.noticeLayout = noticeLayout;
    this.noticeLine = noticeLine;
    this.noticeRightIcon = noticeRightIcon;
    this.noticeText = noticeText;
    this.noticeTextNew = noticeTextNew;
    this.packText = packText;
    this.playContenxtText = playContenxtText;
    this.playContenxtText2 = playContenxtText2;
    this.publishComment = publishComment;
    this.publishCommentIcon = publishCommentIcon;
    this.rootLayout = rootLayout;
    this.score = score;
    this.sendToGame = sendToGame;
    this.startGame = startGame;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.tag3 = tag3;
    this.textView3213 = textView3213;
    this.textView55 = textView55;
    this.textView56 = textView56;
    this.textView59 = textView59;
    this.textView60 = textView60;
    this.textView61 = textView61;
    this.textView62 = textView62;
    this.textView65 = textView65;
    this.textView66 = textView66;
    this.textView67 = textView67;
    this.textView70 = textView70;
    this.time = time;
    this.timeIcon = timeIcon;
    this.timeName = timeName;
    this.title = title;
    this.titleName = titleName;
    this.viewpager = viewpager;
  }

  /**
   * Takes a nullable bean, so a binding can be cleared by passing null; how views update is left
   * to the subclass.
   */
  public abstract void setMainData(@Nullable DetailsMainBean mainData);

  /**
   * Returns null if nothing has been stored yet, for example right after inflate and before
   * setMainData.
   */
  @Nullable
  public DetailsMainBean getMainData() {
    return mMainData;
  }

  /**
   * Use this when the layout has a parent: with attachToRoot false, root only supplies layout
   * params; with true, the inflated tree is also added to root.
   */
  @NonNull
  public static ActivityOasisDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view is not attached and its layout params are not
   * resolved against a container; the caller must add it, as with setContentView.
   */
  @NonNull
  public static ActivityOasisDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that was already inflated from activity_oasis_details; passing a view from a
   * different layout does not yield a valid binding of this type.
   */
  public static ActivityOasisDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit binding component; the non-deprecated forms above
   * call it with the default component.
   */
  @Deprecated
  @NonNull
  public static ActivityOasisDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout id and returns the binding the library creates for
    // that layout, typed here through the explicit type argument.
    return ViewDataBinding.<ActivityOasisDetailsBinding>inflateInternal(inflater, R.layout.activity_oasis_details, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityOasisDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with root null and attachToRoot false, which is why the
    // result is unattached.
    return ViewDataBinding.<ActivityOasisDetailsBinding>inflateInternal(inflater, R.layout.activity_oasis_details, null, false, component);
  }

  @Deprecated
  public static ActivityOasisDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The protected ViewDataBinding.bind returns the base type, so the cast narrows it; this
    // relies on the layout id given here being activity_oasis_details.
    return (ActivityOasisDetailsBinding)bind(component, view, R.layout.activity_oasis_details);
  }
}
