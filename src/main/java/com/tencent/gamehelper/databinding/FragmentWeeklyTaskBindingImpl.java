/*
 * Locates every view of fragment_weekly_task in one pass and hands them to
 * FragmentWeeklyTaskBinding, then keeps the dirty-flag bookkeeping that ViewDataBinding drives.
 * The public constructor calls mapBindings with sViewsWithIds, which gives each view id its own
 * slot in the returned array. The private constructor casts each slot to its field type. No
 * variables or observable fields take part, so a rebind only clears mDirtyFlags and changes no
 * view.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public class FragmentWeeklyTaskBindingImpl extends FragmentWeeklyTaskBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, starting at 1 because slot 0 belongs to
     * the layout root. For example, R.id.big_icon maps to 2, so bindings[2] becomes bigIcon.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.smart_refresh_layout, 1);
        sViewsWithIds.put(R.id.big_icon, 2);
        sViewsWithIds.put(R.id.constraintLayout40, 3);
        sViewsWithIds.put(R.id.weekAdapter, 4);
        sViewsWithIds.put(R.id.item_list_layout, 5);
        sViewsWithIds.put(R.id.week_banner_layout, 6);
        sViewsWithIds.put(R.id.tips_week_text, 7);
        sViewsWithIds.put(R.id.item_list_recycle_view, 8);
        sViewsWithIds.put(R.id.bottom_button_layout, 9);
        sViewsWithIds.put(R.id.buy_handbook_button, 10);
        sViewsWithIds.put(R.id.button_line, 11);
        sViewsWithIds.put(R.id.getButton, 12);
        sViewsWithIds.put(R.id.noteLine, 13);
        sViewsWithIds.put(R.id.noteLayout, 14);
        sViewsWithIds.put(R.id.button2, 15);
        sViewsWithIds.put(R.id.note, 16);
        sViewsWithIds.put(R.id.exception_layout, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentWeeklyTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size: the root in slot 0 plus the 17 ids registered above in slots 1 to
        // 17. Adding a view id needs this count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentWeeklyTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange can return
        // false. Arguments follow the parent's alphabetical parameter order, not slot order, so
        // slots jump around: bigIcon takes bindings[2], bottomButtonLayout bindings[9], button2
        // bindings[15].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.CheckBox) bindings[15]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.tencent.gamehelper.widget.ExceptionLayout) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            );
        // The root ConstraintLayout has no public field in the parent class, so only this class
        // keeps a typed reference to it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's tag now that mapping has finished with it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that a later lookup for that view returns this
        // instance.
        setRootTag(root);
        // Marks the binding dirty and requests the first pass, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs in a bit, since bit 0 is the only flag in use. The lock
                // keeps this write ordered with the reads in hasPendingBindings and the clear in
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the all-ones value the field starts with.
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
            // Clearing the flags is the whole pass: with no variables, there is nothing to write
            // into the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
