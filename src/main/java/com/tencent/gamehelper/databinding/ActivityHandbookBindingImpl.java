package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Finds the views of activity_handbook by id name. The layout has no binding expressions, so a rebind only
 * clears the dirty flags.
 */
public class ActivityHandbookBindingImpl extends ActivityHandbookBinding  {

    public ActivityHandbookBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) findByName(root, "action_title")
            , (android.widget.ImageView) findByName(root, "actionbar_left")
            , (com.tencent.gamehelper.widget.ExceptionLayout) findByName(root, "exception_layout")
            , (android.widget.ImageView) findByName(root, "home_bkg")
            , (com.tencent.common.ui.SegmentedControlView) findByName(root, "indicator")
            , (android.widget.ImageView) findByName(root, "red_img")
            , (android.widget.ImageView) findByName(root, "role_change")
            , (android.widget.TextView) findByName(root, "role_name")
            , (android.widget.TextView) findByName(root, "season_name")
            , (androidx.viewpager.widget.ViewPager) findByName(root, "viewpager")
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
