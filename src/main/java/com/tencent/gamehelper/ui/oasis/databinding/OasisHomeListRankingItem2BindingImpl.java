package com.tencent.gamehelper.ui.oasis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import android.widget.TextView;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;

import com.tencent.gamehelper.ui.oasis.BR;
import com.tencent.gamehelper.ui.oasis.R;

/**
 * No binding expressions: the views are looked up by id once, and variables are only stored.
 */
public class OasisHomeListRankingItem2BindingImpl extends OasisHomeListRankingItem2Binding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.hotMark, 1);
    sViewsWithIds.put(R.id.rankImgIcon, 2);
    sViewsWithIds.put(R.id.rankInfo, 3);
    sViewsWithIds.put(R.id.rankTitle, 4);
    sViewsWithIds.put(R.id.rankTopIcon, 5);
    sViewsWithIds.put(R.id.rankTopText, 6);
    sViewsWithIds.put(R.id.tag1, 7);
    sViewsWithIds.put(R.id.tag2, 8);
    sViewsWithIds.put(R.id.tag3, 9);
  }

  /** Starts dirty so a fresh binding reports pending bindings. */
  private long mDirtyFlags = -1L;

  public OasisHomeListRankingItem2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private OasisHomeListRankingItem2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (CustomRoundImageView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (ImageView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9]);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.itemData == variableId) {
      setItemData(variable);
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
