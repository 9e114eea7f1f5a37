/*
 * Concrete binding for dialog_handbook_buy that locates the layout's views and hands them to the
 * base class. The static sViewsWithIds table gives each view id a slot. mapBindings walks the root
 * view once and fills a 38-slot array, with slot 0 for the root and slots 1 to 37 for the views
 * with ids. The private constructor then casts each slot into the base constructor's parameter
 * order. The layout has no variables, so the dirty-flag cycle is minimal: invalidateAll marks the
 * binding dirty and requests a rebind, and executeBindings only clears the flag.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public class DialogHandbookBuyBindingImpl extends DialogHandbookBuyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot numbers here are the indexes the private constructor reads. For example,
        // R.id.add maps to 25, and bindings[25] becomes the add field. Changing a slot means
        // changing the matching cast below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.account_layout, 3);
        sViewsWithIds.put(R.id.constraintLayout41, 4);
        sViewsWithIds.put(R.id.constraintLayout43, 5);
        sViewsWithIds.put(R.id.buy_icon, 6);
        sViewsWithIds.put(R.id.buy_title, 7);
        sViewsWithIds.put(R.id.buy_info, 8);
        sViewsWithIds.put(R.id.buy_info2, 9);
        sViewsWithIds.put(R.id.view4, 10);
        sViewsWithIds.put(R.id.account_text, 11);
        sViewsWithIds.put(R.id.constraintLayout44, 12);
        sViewsWithIds.put(R.id.role_name, 13);
        sViewsWithIds.put(R.id.roleTag, 14);
        sViewsWithIds.put(R.id.role_phone, 15);
        sViewsWithIds.put(R.id.role_tier, 16);
        sViewsWithIds.put(R.id.role_lv, 17);
        sViewsWithIds.put(R.id.textView83, 18);
        sViewsWithIds.put(R.id.view5, 19);
        sViewsWithIds.put(R.id.limitLayout, 20);
        sViewsWithIds.put(R.id.textView74, 21);
        sViewsWithIds.put(R.id.constraintLayout46, 22);
        sViewsWithIds.put(R.id.subtract, 23);
        sViewsWithIds.put(R.id.buy_num, 24);
        sViewsWithIds.put(R.id.add, 25);
        sViewsWithIds.put(R.id.limi_layout, 26);
        sViewsWithIds.put(R.id.limi_num, 27);
        sViewsWithIds.put(R.id.limitText, 28);
        sViewsWithIds.put(R.id.view6, 29);
        sViewsWithIds.put(R.id.textView88, 30);
        sViewsWithIds.put(R.id.imageView47, 31);
        sViewsWithIds.put(R.id.imageView48, 32);
        sViewsWithIds.put(R.id.balance_num, 33);
        sViewsWithIds.put(R.id.buy_button, 34);
        sViewsWithIds.put(R.id.buy_button_money, 35);
        sViewsWithIds.put(R.id.totalIcon, 36);
        sViewsWithIds.put(R.id.totalName, 37);
    }

    public DialogHandbookBuyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 38 covers slot 0 for the root plus slots 1 to 37 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private DialogHandbookBuyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means this binding observes no objects, which matches onFieldChange
        // always returning false. Each cast must match the view type in the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[29]
            );
        // Clears the root view's plain tag after mapping. setRootTag then records this binding on
        // root so the view can be linked back to it.
        this.dialogRoot.setTag(null);
        setRootTag(root);
        // Runs after the field initializer of mDirtyFlags, so the all-ones start value is replaced
        // by 0x1 and a first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the instance lock that hasPendingBindings and executeBindings
        // also take. requestRebind is called outside that lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction or invalidateAll until executeBindings clears the flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable exists for this layout, so the method stores nothing and returns true for
        // any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to the views. Clearing the flag is the whole effect, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Bit 0x1 is the only bit invalidateAll sets. The initial value of all ones is overwritten in
     * the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
