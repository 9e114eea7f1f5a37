/*
 * Connects the fragment_season_handbook layout to FragmentSeasonHandbookBinding by mapping each
 * listed view id to a slot of an object array and passing those slots to the parent constructor.
 * The static table pairs 64 view ids with slots 1 to 64, the public constructor asks mapBindings
 * for a 65-element array, and slot 0 holds the top ConstraintLayout. No variables or observable
 * fields are bound, so the rebind cycle only moves a dirty-flag word: invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * non-zero.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public class FragmentSeasonHandbookBindingImpl extends FragmentSeasonHandbookBinding {

    /**
     * Null tells mapBindings there are no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Key is a view id, value is the slot mapBindings fills for it; the private constructor reads
     * slots by these numbers, so a value here and the index in the super call must change
     * together. Example: R.id.banner_exp maps to 14, and bindings[14] is the first view argument,
     * bannerExp.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 1 because slot 0 is kept for the top view, which has no entry in this
        // table.
        sViewsWithIds.put(R.id.smart_refresh_layout, 1);
        sViewsWithIds.put(R.id.big_icon, 2);
        sViewsWithIds.put(R.id.constraintLayout40, 3);
        sViewsWithIds.put(R.id.item_hot_bkg_layout, 4);
        sViewsWithIds.put(R.id.item_hot_bkg, 5);
        sViewsWithIds.put(R.id.item_hot_number, 6);
        sViewsWithIds.put(R.id.item_name_bkg, 7);
        sViewsWithIds.put(R.id.item_name, 8);
        sViewsWithIds.put(R.id.home_banner_layout, 9);
        sViewsWithIds.put(R.id.banner_season_bkg, 10);
        sViewsWithIds.put(R.id.banner_season_name, 11);
        sViewsWithIds.put(R.id.lv, 12);
        sViewsWithIds.put(R.id.exp_layout, 13);
        sViewsWithIds.put(R.id.banner_exp, 14);
        sViewsWithIds.put(R.id.start_icon, 15);
        sViewsWithIds.put(R.id.expViewLyaout, 16);
        sViewsWithIds.put(R.id.expView, 17);
        sViewsWithIds.put(R.id.banner_time_title, 18);
        sViewsWithIds.put(R.id.banner_time, 19);
        sViewsWithIds.put(R.id.item_list_layout, 20);
        sViewsWithIds.put(R.id.item_list_left_layout, 21);
        sViewsWithIds.put(R.id.item_list_left_title, 22);
        sViewsWithIds.put(R.id.item_list_left_icon_1, 23);
        sViewsWithIds.put(R.id.item_list_left_title2, 24);
        sViewsWithIds.put(R.id.item_list_left_icon_2, 25);
        sViewsWithIds.put(R.id.item_list_left_icon_2_lock, 26);
        sViewsWithIds.put(R.id.item_list_recycle_view, 27);
        sViewsWithIds.put(R.id.item_list_right_layout, 28);
        sViewsWithIds.put(R.id.item_list_right_title, 29);
        sViewsWithIds.put(R.id.item_list_item_big_layout, 30);
        sViewsWithIds.put(R.id.item_list_item_layout, 31);
        sViewsWithIds.put(R.id.item_list_bkg, 32);
        sViewsWithIds.put(R.id.item_list_take, 33);
        sViewsWithIds.put(R.id.item_list_icon, 34);
        sViewsWithIds.put(R.id.item_list_lock, 35);
        sViewsWithIds.put(R.id.vip_plus_tips, 36);
        sViewsWithIds.put(R.id.item_list_info, 37);
        sViewsWithIds.put(R.id.item_list_click, 38);
        sViewsWithIds.put(R.id.item_list_have, 39);
        sViewsWithIds.put(R.id.item_list_item_big_layout2, 40);
        sViewsWithIds.put(R.id.item_list_right_layout2, 41);
        sViewsWithIds.put(R.id.item_list_bkg2, 42);
        sViewsWithIds.put(R.id.item_list_take2, 43);
        sViewsWithIds.put(R.id.item_list_icon2, 44);
        sViewsWithIds.put(R.id.item_list_lock2, 45);
        sViewsWithIds.put(R.id.vip_plus_tips2, 46);
        sViewsWithIds.put(R.id.item_list_info2, 47);
        sViewsWithIds.put(R.id.item_list_click2, 48);
        sViewsWithIds.put(R.id.item_list_have2, 49);
        sViewsWithIds.put(R.id.item_list_item_big_layout3, 50);
        sViewsWithIds.put(R.id.item_list_right_layout3, 51);
        sViewsWithIds.put(R.id.item_list_bkg3, 52);
        sViewsWithIds.put(R.id.item_list_take3, 53);
        sViewsWithIds.put(R.id.item_list_icon3, 54);
        sViewsWithIds.put(R.id.item_list_lock3, 55);
        sViewsWithIds.put(R.id.vip_plus_tips3, 56);
        sViewsWithIds.put(R.id.item_list_info3, 57);
        sViewsWithIds.put(R.id.item_list_click3, 58);
        sViewsWithIds.put(R.id.item_list_have3, 59);
        sViewsWithIds.put(R.id.bottom_button_layout, 60);
        sViewsWithIds.put(R.id.buy_handbook_button, 61);
        sViewsWithIds.put(R.id.button_line, 62);
        sViewsWithIds.put(R.id.getButton, 63);
        // exception_layout takes the last slot, 64, which is why mapBindings is asked for 65
        // elements.
        sViewsWithIds.put(R.id.exception_layout, 64);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the view tree under root and places each view whose id is in sViewsWithIds
     * into its slot of a 65-element array.
     */
    public FragmentSeasonHandbookBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 65, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are cast to the parameter types in the parent's name-sorted order, which differs from
     * slot order; the 0 passed first tells the parent that no observable fields are tracked.
     */
    private FragmentSeasonHandbookBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[60]
            , (android.view.View) bindings[62]
            , (android.widget.TextView) bindings[61]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.tencent.gamehelper.widget.ExceptionLayout) bindings[64]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[63]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[57]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[55]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[56]
            );
        // Slot 0 is the top view; it has no id entry in the table and is held in its own field.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the top view's tag now that the view has been mapped into slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on root so it can later be looked up from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind; it comes after every field is set,
        // so the rebind sees a fully built binding.
        invalidateAll();
    }

    /**
     * Sets 0x1, the only flag bit this class uses, under the object lock, and calls requestRebind
     * after the lock is released. The flag field starts with every bit set, and because field
     * initializers run before the constructor body, this call in the constructor replaces that
     * value with 0x1.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag word under the same lock that invalidateAll and executeBindings use; it stays
     * true from construction until the first executeBindings, since both the initial value and 0x1
     * are non-zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any variableId and any value, null included.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Always false: with zero local fields there is nothing whose change leads to a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the dirty word; no view is written, because no expression is bound to any view
     * in this class.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
