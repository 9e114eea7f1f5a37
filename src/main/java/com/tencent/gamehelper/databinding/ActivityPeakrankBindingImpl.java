/*
 * Concrete binding for the activity_peakrank layout. It walks the inflated tree once, passes the
 * found views to ActivityPeakrankBinding, and afterwards keeps only a dirty-flag word, since it
 * has no variables or expressions to apply. Construction calls mapBindings with sViewsWithIds,
 * casts each array slot to its view type, clears the root's tag, stores the binding on the root
 * and schedules a rebind. Later rebinds touch no views: executeBindings only clears the flags that
 * invalidateAll set.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.widget.ExceptionLayout;

public class ActivityPeakrankBindingImpl extends ActivityPeakrankBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Maps each view id to its slot in the bindings array, and ids start at 1 because slot 0 holds
    // the root. For example, R.id.season_name is put at 4, so mapBindings stores that view in
    // bindings[4], which the constructor casts to TextView and passes as seasonName.
    sViewsWithIds.put(R.id.actionbar, 1);
    sViewsWithIds.put(R.id.actionbarLeft, 2);
    sViewsWithIds.put(R.id.actionTitle, 3);
    sViewsWithIds.put(R.id.season_name, 4);
    sViewsWithIds.put(R.id.role_name, 5);
    sViewsWithIds.put(R.id.role_change, 6);
    sViewsWithIds.put(R.id.smartLayout, 7);
    sViewsWithIds.put(R.id.recyclerview, 8);
    sViewsWithIds.put(R.id.bg_image, 9);
    sViewsWithIds.put(R.id.bg_top, 10);
    sViewsWithIds.put(R.id.region, 11);
    sViewsWithIds.put(R.id.region_name, 12);
    sViewsWithIds.put(R.id.region_text, 13);
    sViewsWithIds.put(R.id.region_change_name, 14);
    sViewsWithIds.put(R.id.region_change, 15);
    sViewsWithIds.put(R.id.line, 16);
    sViewsWithIds.put(R.id.indicator, 17);
    sViewsWithIds.put(R.id.viewpager, 18);
    sViewsWithIds.put(R.id.exception_layout, 19);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityPeakrankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 20 is the array size: the root at slot 0 plus the 19 id slots registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private ActivityPeakrankBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order follows the superclass constructor, not the slot numbers, so actionTitle
    // comes first but is read from bindings[3]. Passing 0 local fields matches onFieldChange,
    // which never handles a change.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (com.tencent.gamehelper.widget.ExceptionLayout) bindings[19]
        , (com.tencent.common.ui.SegmentedControlView) bindings[17]
        , (android.view.View) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[7]
        , (androidx.viewpager.widget.ViewPager) bindings[18]
        );
    // The root ConstraintLayout is kept here because no public field of ActivityPeakrankBinding
    // refers to it.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the layout tag the root carried for mapping, before setRootTag records this binding
    // on the same view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value makes hasPendingBindings return true until executeBindings runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only resets the flags; no view is changed, so the views keep whatever state inflation and
    // outside code gave them.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
