/*
 * Implements the traceless bottom binding. The constructor maps seven views from the inflated
 * tree, clears their binding tags and marks everything dirty. setData or setVariable stores the
 * bean and raises bit 0x1, while invalidateAll sets 0x2; either one schedules a rebind.
 * executeBindings takes and clears the flags under the object's lock and reads the bean's state.
 * It shows layoutClosed only for state 0 and layoutTiming only for state 1, and hides both for any
 * other value.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.personhomepage.guest.TracelessBottomBean;

public class TracelessBottomViewBindingImpl extends TracelessBottomViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 3 to 6 of the bindings array; the root and the two containers at
        // slots 0 to 2 are found through binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_Open, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.timing, 5);
        sViewsWithIds.put(R.id.add, 6);
    }

    /**
     * Bit 0x1 means the bean changed and 0x2 means full invalidation; it starts with all bits set
     * until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    public TracelessBottomViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the array size, one slot for each view from index 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TracelessBottomViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots must line up with the base constructor's parameter order; for example slot 4 is
        // title and slot 5 is timing, not the reverse.
        super(bindingComponent, root, 0
            , (ImageView) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        // Removes the binding tags left on the tagged views once they are mapped.
        this.bottomRoot.setTag(null);
        this.layoutClosed.setTag(null);
        this.layoutTiming.setTag(null);
        setRootTag(root);
        // Makes the first pass run even if setData is never called; with a null bean that shows
        // layoutClosed and hides layoutTiming.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing; 0x2 alone still passes the 0x3 mask in
                // executeBindings, so every visibility update reruns.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock the setters use, so a bit set concurrently is
            // not missed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable belongs to this layout; any other id returns false to tell the
        // caller it was not set.
        if (BR.data == variableId) {
            setData((TracelessBottomBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable TracelessBottomBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The flag is raised before requestRebind so the scheduled executeBindings sees the
        // change; notifyPropertyChanged separately informs this binding's own property observers.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together so a setter running during the pass sets fresh
            // bits and triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TracelessBottomBean data = mData;
        int dataStateInt0State0 = 0;
        int layoutClosedViewVISIBLEViewGONE = 0;
        int layoutTimingViewVISIBLEViewGONE = 0;

        // The 0x3 mask covers both the bean bit and the invalidate bit, so either one recomputes
        // the visibilities.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves the state at 0, so it is displayed exactly like state 0.
                if (data != null) {
                    // read data.state
                    dataStateInt0State0 = data.getState();
                }


                // read data.state == 0
                boolean dataStateInt0State0JavaLangApplicationNumberREFLECTION = (dataStateInt0State0)  == (0);
                // read data.state == 1
                boolean dataStateInt0State1JavaLangApplicationNumberREFLECTION = (dataStateInt0State0)  == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataStateInt0State0JavaLangApplicationNumberREFLECTION) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataStateInt0State1JavaLangApplicationNumberREFLECTION) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read data.state == 0 ? View.VISIBLE : View.GONE
                layoutClosedViewVISIBLEViewGONE = ((dataStateInt0State0JavaLangApplicationNumberREFLECTION) ? (View.VISIBLE) : (View.GONE));
                // read data.state == 1 ? View.VISIBLE : View.GONE
                layoutTimingViewVISIBLEViewGONE = ((dataStateInt0State1JavaLangApplicationNumberREFLECTION) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: state 1 makes layoutClosed GONE and layoutTiming VISIBLE, while state 2 makes
        // both GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.layoutClosed.setVisibility(layoutClosedViewVISIBLEViewGONE);
            this.layoutTiming.setVisibility(layoutTimingViewVISIBLEViewGONE);
        }
    }
}
