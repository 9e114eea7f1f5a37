package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Finds the views of handbook_item by id name. The layout has no binding expressions, so a rebind only
 * clears the dirty flags.
 */
public class HandbookItemBindingImpl extends HandbookItemBinding  {

    public HandbookItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) findByName(root, "item_bkg")
            , (android.widget.TextView) findByName(root, "item_list_right_title")
            , findByName(root, "item_list_item_big_layout")
            , findByName(root, "item_list_click")
            , (android.widget.TextView) findByName(root, "item_list_info")
            , (android.widget.ImageView) findByName(root, "item_list_bkg")
            , (android.widget.ImageView) findByName(root, "item_list_icon")
            , findByName(root, "item_list_lock")
            , findByName(root, "item_list_have")
            , findByName(root, "item_list_take")
            , findByName(root, "vip_plus_tips")
            , findByName(root, "item_list_item_big_layout2")
            , findByName(root, "item_list_click2")
            , (android.widget.TextView) findByName(root, "item_list_info2")
            , (android.widget.ImageView) findByName(root, "item_list_bkg2")
            , (android.widget.ImageView) findByName(root, "item_list_icon2")
            , findByName(root, "item_list_lock2")
            , findByName(root, "item_list_have2")
            , findByName(root, "item_list_take2")
            , findByName(root, "vip_plus_tips2")
            , findByName(root, "item_list_item_big_layout3")
            , findByName(root, "item_list_click3")
            , (android.widget.TextView) findByName(root, "item_list_info3")
            , (android.widget.ImageView) findByName(root, "item_list_bkg3")
            , (android.widget.ImageView) findByName(root, "item_list_icon3")
            , findByName(root, "item_list_lock3")
            , findByName(root, "item_list_have3")
            , findByName(root, "item_list_take3")
            , findByName(root, "vip_plus_tips3")
            );
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Looks a view up by its id name; null when the layout does not declare it.
     */
    private static View findByName(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
