/*
 * Holds the public view fields of the fragment_peak_list layout and the static methods that
 * inflate or bind that layout. The constructor only stores the views handed in by a subclass,
 * which must supply them in exactly this parameter order. Each inflate and bind overload delegates
 * to ViewDataBinding's inflateInternal or bind with R.layout.fragment_peak_list and casts the
 * result back to this type. The overloads without a component use DataBindingUtil's default
 * component, and those taking an Object component are deprecated.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public abstract class FragmentPeakListBinding extends ViewDataBinding {
  /**
   * Each view field is final, set once in the constructor, and there are no binding-variable
   * fields.
   */
  @NonNull
  public final ImageView avatarSex;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ConstraintLayout constraintLayout42;

  @NonNull
  public final ConstraintLayout constraintLayout47;

  @NonNull
  public final TextView cp;

  @NonNull
  public final TextView floorScore;

  @NonNull
  public final TextView floorText;

  @NonNull
  public final Guideline guidelineAnchor;

  @NonNull
  public final TextView lvDefinition;

  @NonNull
  public final ConstraintLayout myCard;

  @NonNull
  public final ConstraintLayout myCardLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView noIcon;

  @NonNull
  public final TextView noText;

  @NonNull
  public final RecyclerView peakList;

  @NonNull
  public final TextView player;

  @NonNull
  public final TextView ranking;

  @NonNull
  public final TextView soure;

  @NonNull
  public final View viewLine;

  @NonNull
  public final TextView viewSoure;

  /**
   * _localFieldCount is handed to the parent as the number of observable fields it must track.
   * Every view argument is assigned to the field of the same name.
   */
  protected FragmentPeakListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarSex, CircleImageView avatarView, ConstraintLayout constraintLayout42,
      ConstraintLayout constraintLayout47, TextView cp, TextView floorScore, TextView floorText,
      Guideline guidelineAnchor, TextView lvDefinition, ConstraintLayout myCard,
      ConstraintLayout myCardLayout, TextView name, ImageView noIcon, TextView noText,
      RecyclerView peakList, TextView player, TextView ranking, TextView soure, View viewLine,
      TextView viewSoure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarSex = avatarSex;
    this.avatarView = avatarView;
    this.constraintLayout42 = constraintLayout42;
    this.constraintLayout47 = constraintLayout47;
    this.cp = cp;
    this.floorScore = floorScore;
    this.floorText = floorText;
    this.guidelineAnchor = guidelineAnchor;
    this.lvDefinition = lvDefinition;
    this.myCard = myCard;
    this.myCardLayout = myCardLayout;
    this.name = name;
    this.noIcon = noIcon;
    this.noText = noText;
    this.peakList = peakList;
    this.player = player;
    this.ranking = ranking;
    this.soure = soure;
    this.viewLine = viewLine;
    this.viewSoure = viewSoure;
  }

  /**
   * Uses the default component. The cast in the delegate assumes the binding created for this
   * layout id is a FragmentPeakListBinding.
   */
  public static FragmentPeakListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout parameters for the new root view.
   */
  @NonNull
  public static FragmentPeakListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPeakListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPeakListBinding)bind(component, view, R.layout.fragment_peak_list);
  }

  @Deprecated
  @NonNull
  public static FragmentPeakListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentPeakListBinding)inflateInternal(inflater, R.layout.fragment_peak_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root view gets no layout parameters from
   * a container until it is added to one.
   */
  @NonNull
  public static FragmentPeakListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPeakListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentPeakListBinding)inflateInternal(inflater, R.layout.fragment_peak_list, null, false, component);
  }
}
