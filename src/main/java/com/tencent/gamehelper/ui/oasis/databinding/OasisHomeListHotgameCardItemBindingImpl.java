package com.tencent.gamehelper.ui.oasis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

import com.tencent.gamehelper.ui.oasis.BR;
import com.tencent.gamehelper.ui.oasis.R;

/**
 * No binding expressions: the views are looked up by id once, and variables are only stored.
 */
public class OasisHomeListHotgameCardItemBindingImpl extends OasisHomeListHotgameCardItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.hot, 1);
    sViewsWithIds.put(R.id.hot_text, 2);
    sViewsWithIds.put(R.id.icon, 3);
    sViewsWithIds.put(R.id.icon_level, 4);
    sViewsWithIds.put(R.id.imageView20, 5);
    sViewsWithIds.put(R.id.imageView21, 6);
    sViewsWithIds.put(R.id.item1, 7);
    sViewsWithIds.put(R.id.name, 8);
    sViewsWithIds.put(R.id.score, 9);
    sViewsWithIds.put(R.id.score_text, 10);
    sViewsWithIds.put(R.id.tag1, 11);
    sViewsWithIds.put(R.id.tag2, 12);
    sViewsWithIds.put(R.id.tag3, 13);
    sViewsWithIds.put(R.id.textView52, 14);
  }

  /** Starts dirty so a fresh binding reports pending bindings. */
  private long mDirtyFlags = -1L;

  public OasisHomeListHotgameCardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private OasisHomeListHotgameCardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (TextView) bindings[2],
        (CustomRoundImageView) bindings[3],
        (ImageView) bindings[4],
        (ImageView) bindings[5],
        (ImageView) bindings[6],
        (ConstraintLayout) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (TextView) bindings[10],
        (TextView) bindings[11],
        (TextView) bindings[12],
        (TextView) bindings[13],
        (TextView) bindings[14]);
    // The root's layout tag has served its purpose once the views are mapped.
    if (bindings[0] != null) {
      ((View) bindings[0]).setTag(null);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void setItemData(@Nullable OasisItemBean itemData) {
    this.mItemData = itemData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.itemData == variableId) {
      setItemData((OasisItemBean) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
