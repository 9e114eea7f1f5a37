/*
 * Connects an already inflated view tree to the fields of its abstract binding parent. The static
 * id table tells mapBindings which slot of a 46-entry array each id'd view fills. The private
 * constructor casts those slots, in parameter order, into the parent constructor. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under a lock to track whether a rebind
 * is pending. setData only stores the AvatarMainBean, and executeBindings writes nothing to any
 * view, so the data never reaches the layout through this class.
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
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;

public class ActivityOasisDetails2BindingImpl extends ActivityOasisDetails2Binding {

    /**
     * Null means the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to the array slot that mapBindings fills with that view. Slot 0 is not
        // listed here, and the constructor reads it as the ExceptionLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.refresh_header, 2);
        sViewsWithIds.put(R.id.actionbar, 3);
        sViewsWithIds.put(R.id.actionbarLeft, 4);
        sViewsWithIds.put(R.id.titleName, 5);
        sViewsWithIds.put(R.id.actionbarRight, 6);
        sViewsWithIds.put(R.id.constraintLayout19, 7);
        sViewsWithIds.put(R.id.constraintLayout24, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.time_name, 10);
        sViewsWithIds.put(R.id.time, 11);
        sViewsWithIds.put(R.id.constraintLayout25, 12);
        sViewsWithIds.put(R.id.tag1, 13);
        sViewsWithIds.put(R.id.imageView24, 14);
        sViewsWithIds.put(R.id.constraintLayout26, 15);
        sViewsWithIds.put(R.id.tag2, 16);
        sViewsWithIds.put(R.id.imageView25, 17);
        sViewsWithIds.put(R.id.constraintLayout31, 18);
        sViewsWithIds.put(R.id.tag3, 19);
        sViewsWithIds.put(R.id.imageView26, 20);
        sViewsWithIds.put(R.id.start_game, 21);
        sViewsWithIds.put(R.id.textView59, 22);
        sViewsWithIds.put(R.id.constraintLayout33, 23);
        sViewsWithIds.put(R.id.constraintLayout27, 24);
        sViewsWithIds.put(R.id.imageView23, 25);
        sViewsWithIds.put(R.id.textView55, 26);
        sViewsWithIds.put(R.id.textView60, 27);
        sViewsWithIds.put(R.id.constraintLayout34, 28);
        sViewsWithIds.put(R.id.imageView21, 29);
        sViewsWithIds.put(R.id.score, 30);
        sViewsWithIds.put(R.id.textView61, 31);
        sViewsWithIds.put(R.id.constraintLayout28, 32);
        sViewsWithIds.put(R.id.constraintLayout29, 33);
        sViewsWithIds.put(R.id.textView56, 34);
        sViewsWithIds.put(R.id.play_contenxt_text, 35);
        sViewsWithIds.put(R.id.expan_text, 36);
        sViewsWithIds.put(R.id.textView62, 37);
        sViewsWithIds.put(R.id.constraintLayout30, 38);
        sViewsWithIds.put(R.id.indicator, 39);
        sViewsWithIds.put(R.id.new_hot_tag, 40);
        sViewsWithIds.put(R.id.hot_tag, 41);
        sViewsWithIds.put(R.id.new_tag, 42);
        sViewsWithIds.put(R.id.constraintLayout36, 43);
        sViewsWithIds.put(R.id.viewpager, 44);
        sViewsWithIds.put(R.id.tv_refresh_tips, 45);
    }

    public ActivityOasisDetails2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 46 is the length of the bindings array, covering slots 0 through 45. A new id entry
        // needs a slot below this count, or the count must grow with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the parent constructor's parameter order exactly. Swapping two entries
     * of the same type compiles but wires the wrong view to a field. The 0 is the count of
     * observed local fields, which matches onFieldChange always returning false.
     */
    private ActivityOasisDetails2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[6]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[15]
            , (ConstraintLayout) bindings[24]
            , (ConstraintLayout) bindings[32]
            , (ConstraintLayout) bindings[33]
            , (ConstraintLayout) bindings[38]
            , (ConstraintLayout) bindings[18]
            , (ConstraintLayout) bindings[23]
            , (ConstraintLayout) bindings[28]
            , (ConstraintLayout) bindings[43]
            , (SmartRefreshLayout) bindings[1]
            , (ExceptionLayout) bindings[0]
            , (TextView) bindings[36]
            , (TextView) bindings[41]
            , (ImageView) bindings[29]
            , (ImageView) bindings[25]
            , (ImageView) bindings[14]
            , (ImageView) bindings[17]
            , (ImageView) bindings[20]
            , (CenterTabPageIndicator) bindings[39]
            , (ConstraintLayout) bindings[40]
            , (TextView) bindings[42]
            , (TextView) bindings[35]
            , (MaterialHeader) bindings[2]
            , (TextView) bindings[30]
            , (ConstraintLayout) bindings[21]
            , (TextView) bindings[13]
            , (TextView) bindings[16]
            , (TextView) bindings[19]
            , (TextView) bindings[26]
            , (TextView) bindings[34]
            , (TextView) bindings[22]
            , (TextView) bindings[27]
            , (TextView) bindings[31]
            , (TextView) bindings[37]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[45]
            , (ViewPager) bindings[44]
            );
        // Clears the tag that was read while mapping this view, so the view carries no stale tag
        // afterwards. setRootTag then stores this binding on the root so it can be found from the
        // view later.
        this.exceptionLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind. That rebind only clears the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value with the single bit 0x2. Any nonzero value
                // means a rebind is pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use to write
        // them.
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
        // Only BR.data is accepted. Any other id returns false so the caller knows it was not
        // handled. A value of the wrong type throws ClassCastException in the cast.
        if (BR.data == variableId) {
            setData((AvatarMainBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable AvatarMainBean Data) {
        // Only stores the reference. It neither sets a dirty bit nor calls requestRebind, so
        // setting data schedules no view update.
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields there is nothing to react to, so no field change ever triggers
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags to 0 is the whole rebind. After this, hasPendingBindings returns
        // false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the value to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
