/*
 * Creates the concrete binding for oasis_home_list_recommend. One call to mapBindings fills a
 * 26-slot array with the root ConstraintLayout and the 25 id-tagged views. The constructor then
 * casts each slot to its field's type as it hands them to the abstract parent. Nothing here is
 * bound to a variable or an observable, so the rebind machinery carries a single dirty bit.
 * invalidateAll raises it and requests a rebind, hasPendingBindings reports whether it is still
 * set, and executeBindings drops it without writing to any view.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.oasis.R;

public class OasisHomeListRecommendBindingImpl extends OasisHomeListRecommendBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 25 in table order, because slot 0 belongs to the root. Adding a view
        // means adding an entry here, raising the count passed to mapBindings, and inserting its
        // cast at the matching argument position.
        sViewsWithIds.put(R.id.hotGameTag, 1);
        sViewsWithIds.put(R.id.item1, 2);
        sViewsWithIds.put(R.id.backitem, 3);
        sViewsWithIds.put(R.id.recommend_back, 4);
        sViewsWithIds.put(R.id.recommend_back_mask, 5);
        sViewsWithIds.put(R.id.name, 6);
        sViewsWithIds.put(R.id.gotobutton, 7);
        sViewsWithIds.put(R.id.tag1, 8);
        sViewsWithIds.put(R.id.tag2, 9);
        sViewsWithIds.put(R.id.tag3, 10);
        sViewsWithIds.put(R.id.constraintLayout32, 11);
        sViewsWithIds.put(R.id.video_1, 12);
        sViewsWithIds.put(R.id.contextvideo_1, 13);
        sViewsWithIds.put(R.id.recommend_title, 14);
        sViewsWithIds.put(R.id.recommend_paly_icon, 15);
        sViewsWithIds.put(R.id.recommend_view_num, 16);
        sViewsWithIds.put(R.id.recommend_view_num_icon, 17);
        sViewsWithIds.put(R.id.video_2, 18);
        sViewsWithIds.put(R.id.contextvideo_2, 19);
        sViewsWithIds.put(R.id.recommend_title_2, 20);
        sViewsWithIds.put(R.id.recommend_paly_icon_2, 21);
        sViewsWithIds.put(R.id.recommend_view_num_2, 22);
        sViewsWithIds.put(R.id.recommend_view_num_icon_2, 23);
        sViewsWithIds.put(R.id.recommend_layout, 24);
        sViewsWithIds.put(R.id.recommend_banner, 25);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public OasisHomeListRecommendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the 25 entries in the table plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private OasisHomeListRecommendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, so the slots appear out of
        // sequence. For example, backitem takes slot 3 because R.id.backitem maps to 3 in the
        // table, and constraintLayout32 takes slot 11.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[13]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[4]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[5]
            , (com.tencent.common.ui.AutoScrollBanner) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            );
        // The root is held only here, not in the parent. Its tag is cleared, and then this binding
        // is stored on it so that lookups from the root view return this instance.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking on the binding keeps the flag consistent between the thread that invalidates and
        // the thread that later runs the pending rebind.
        synchronized(this) {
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
        // No fields are observed, so no change is ever reported and nothing here triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a rebind only clears the flag.
        // hasPendingBindings then returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
