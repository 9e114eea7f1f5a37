/*
 * Builds the group_square_card binding by having mapBindings collect the root and the fifteen
 * id-tagged views into one array. The private constructor then casts each slot into its
 * GroupSquareCardBinding field. No variables or observable fields exist, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear mDirtyFlags under the object's
 * lock.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public class GroupSquareCardBindingImpl extends GroupSquareCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 15 in the order registered, and slot 0 is reserved for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg, 1);
        sViewsWithIds.put(R.id.mask, 2);
        sViewsWithIds.put(R.id.avatar, 3);
        // 群名称
        sViewsWithIds.put(R.id.title, 4);
        // 游戏模式
        sViewsWithIds.put(R.id.game_mode, 5);
        // theme takes slot 6, and bindings[6] is later cast to the theme TextView.
        sViewsWithIds.put(R.id.theme, 6);
        // 性别布局
        sViewsWithIds.put(R.id.group_sex_container, 7);
        sViewsWithIds.put(R.id.group_male_count, 8);
        sViewsWithIds.put(R.id.group_female_count, 9);
        sViewsWithIds.put(R.id.ration_colon, 10);
        sViewsWithIds.put(R.id.barrier, 11);
        sViewsWithIds.put(R.id.online_text, 12);
        sViewsWithIds.put(R.id.line, 13);
        sViewsWithIds.put(R.id.group_info_banner, 14);
        sViewsWithIds.put(R.id.group_badge_college, 15);
    }

    public GroupSquareCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root in slot 0 plus fifteen ids in slots 1 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private GroupSquareCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields. Arguments follow the parent's alphabetical order, not
        // slot order: avatar takes bindings[3], barrier bindings[11], bg bindings[1], and item1
        // bindings[0], the root.
        super(bindingComponent, root, 0
            , (com.tencent.gamehelper.view.CircleImageView) bindings[3]
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (com.tencent.common.ui.AutoScrollBanner) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[13]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // item1 is the root, so this clears the root's tag once mapping is done.
        this.item1.setTag(null);
        // Stores this binding on the root view so a later lookup for that view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, so assigning 1 marks everything dirty before
                // requestRebind schedules a pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The all-ones starting value also counts as pending, until the first executeBindings
            // clears it.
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
        synchronized(this) {
            // Nothing is bound into the views, so the pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
