package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;

/**
 * Finds the views of teenager_layout by id. The layout has no binding expressions, so a rebind only
 * clears the dirty flags; the variables are held for the callers to read back.
 */
public class TeenagerLayoutBindingImpl extends TeenagerLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionbarLeft, 1);
        sViewsWithIds.put(R.id.actionbarTitle, 2);
        sViewsWithIds.put(R.id.teenager_agree, 5);
        sViewsWithIds.put(R.id.teenager_agree_checkbox, 6);
        sViewsWithIds.put(R.id.teenager_botton, 8);
        sViewsWithIds.put(R.id.teenager_botton_text, 9);
        sViewsWithIds.put(R.id.teenager_info, 10);
        sViewsWithIds.put(R.id.teenager_info_small, 11);
        sViewsWithIds.put(R.id.teenager_issus, 12);
        sViewsWithIds.put(R.id.teenager_text, 13);
        sViewsWithIds.put(R.id.teenager_text_layout, 14);
        sViewsWithIds.put(R.id.teenager_title, 15);
    }

    public TeenagerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private TeenagerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) findByName(root, "bar_container")
            , (android.widget.ImageView) findByName(root, "imageView16")
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.TextView) findByName(root, "teenager_agree_info1")
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) findByName(root, "textView18")
            );
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Looks a view up by its id name, for ids the layout does not declare yet; null when absent.
     */
    private static android.view.View findByName(View root, String name) {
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
