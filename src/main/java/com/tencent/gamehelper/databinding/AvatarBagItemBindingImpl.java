/*
 * Binds one AvatarShopItemBean to the views of an avatar bag item. setData stores the bean, sets a
 * dirty bit and requests a rebind. The data binding runtime later calls executeBindings, which
 * reads each needed getter once, works out visibilities, colours, alphas and a background, and
 * writes them onto the views. The views come from mapBindings in the constructor. One mDirtyFlags
 * long, guarded by synchronizing on this, is shared by the setters, hasPendingBindings and
 * executeBindings. A null bean is allowed and binds defaults.
 */
package com.tencent.gamehelper.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean;
import com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter;

public class AvatarBagItemBindingImpl extends AvatarBagItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the two state background views are looked up by id, into slots 10 and 11; no values
        // are bound to them, while slots 0 to 9 hold the views that do get values.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_state_bg, 10);
        sViewsWithIds.put(R.id.avatar_state_get_bg, 11);
    }

    public AvatarBagItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover the ten bound views plus the two id-only views, and the filled array
        // goes to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AvatarBagItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root ConstraintLayout, passed last as itemContainerLayout; the other
        // slots are cast to the view types the superclass constructor expects. The local field
        // count is 0 because no observable field is tracked.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[6]
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[0]
            );
        // These tags were only used by mapBindings to find the views, so they are cleared;
        // setRootTag then marks the root as belonging to this binding.
        this.avatarImg.setTag(null);
        this.avatarImgUse.setTag(null);
        this.avatarInfo.setTag(null);
        this.avatarName.setTag(null);
        this.avatarNew.setTag(null);
        this.avatarSex.setTag(null);
        this.avatarStateGetLayout.setTag(null);
        this.avatarStateLayout.setTag(null);
        this.avatarTimeLimit.setTag(null);
        this.itemContainerLayout.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the views are bound even if setData is never called, using the
        // null-data defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone replaces the all-ones starting value; executeBindings tests the mask
                // 0x3, so this counts as a full rebind just like a data change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed; executeBindings zeroes the field at its
            // start, so this turns false once a pass begins.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable is known; any other id returns false so the caller can see it was
        // not applied, and a non-null value of another type fails the cast.
        if (BR.data == variableId) {
            setData((AvatarShopItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable AvatarShopItemBean Data) {
        // The bean is stored before the dirty bit is set, so the pass requested below reads the
        // new bean.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The property notification reaches observers of the bindable data property; requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setData arriving during this pass
        // sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay when data is null: null strings, false, 0 and a remaining time of 0.
        // They lead to GONE visibilities, the border-less background, the Black_A45 text colour
        // and full alpha.
        String dataAvatarFrameUrl = null;
        boolean dataShowGetCorner = false;
        boolean dataBgDescYello = false;
        boolean dataShowHaveCorner = false;
        String dataBgDesc = null;
        String dataName = null;
        long dataValidDayRemainTime = 0;
        boolean dataInUse = false;
        int dataValidDayType = 0;
        int dataSex = 0;
        boolean dataIsNew = false;
        boolean dataClick = false;
        boolean dataValidDayRemainTimeIntNeg1 = false;
        boolean dataNotInUseAndExpired = false;
        Drawable dataClickBackground = null;
        int dataBgDescYelloTextColor = 0;
        int dataShowGetCornerVisibility = 0;
        int dataShowHaveCornerVisibility = 0;
        int dataIsNewVisibility = 0;
        int dataValidDayTypeVisibility = 0;
        int dataInUseVisibility = 0;
        float dataValidDayRemainTimeAlpha = 0;
        AvatarShopItemBean data = mData;

        // Either bit 0 (setData) or bit 1 (invalidateAll) recomputes everything; no single
        // property is tracked on its own.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.avatarFrameUrl
                    dataAvatarFrameUrl = data.getAvatarFrameUrl();
                    // read data.showGetCorner
                    dataShowGetCorner = data.showGetCorner();
                    // read data.bgDescYello
                    dataBgDescYello = data.getBgDescYello();
                    // read data.showHaveCorner
                    dataShowHaveCorner = data.showHaveCorner();
                    // read data.isNew
                    dataIsNew = data.isNew();
                    // read data.validDayRemainTime
                    dataValidDayRemainTime = data.getValidDayRemainTime();
                    // read data.validDayType
                    dataValidDayType = data.getValidDayType();
                    // read data.sex
                    dataSex = data.getSex();
                    // read data.click
                    dataClick = data.getClick();
                    // read data.bgDesc
                    dataBgDesc = data.getBgDesc();
                    // read data.inUse == 1
                    dataInUse = data.getInUse() == 1;
                    // read data.name
                    dataName = data.getName();
                }

                // The branch bits set here and below only record which side of each condition was
                // taken; of them, only 0x4000 is tested again, after this block.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataClick) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // read data.validDayRemainTime == -1
                dataValidDayRemainTimeIntNeg1 = (dataValidDayRemainTime) == (-1);

                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataShowGetCorner) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataBgDescYello) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataShowHaveCorner) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataIsNew) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataValidDayRemainTimeIntNeg1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataValidDayType != 0) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                // read data.click ? AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_border_bg) : AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_bg)
                dataClickBackground = ((dataClick) ? (AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_border_bg)) : (AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_bg)));
                // inUse sets two bits on each side, 0x10/0x20 and 0x4000/0x8000; the 0x4000 bit
                // guards the expiry check after this block.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dataInUse) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x4000L;
                    }
                }

                // A false condition maps to GONE rather than INVISIBLE, so the hidden view takes
                // no space in the layout.
                dataShowGetCornerVisibility = (dataShowGetCorner) ? (View.VISIBLE) : (View.GONE);
                dataBgDescYelloTextColor = (dataBgDescYello) ? (ViewDataBinding.getColorFromResource(avatarInfo, R.color.CgOrange_600)) : (ViewDataBinding.getColorFromResource(avatarInfo, R.color.Black_A45));
                dataShowHaveCornerVisibility = (dataShowHaveCorner) ? (View.VISIBLE) : (View.GONE);
                dataIsNewVisibility = (dataIsNew) ? (View.VISIBLE) : (View.GONE);
                // A remaining time of exactly -1 dims the name and description to 0.3; any other
                // value, including 0 for null data, keeps 1.0.
                dataValidDayRemainTimeAlpha = (dataValidDayRemainTimeIntNeg1) ? (0.3f) : (1.0f);
                // The time-limit icon shows for any non-zero validDayType, negative values
                // included.
                dataValidDayTypeVisibility = (dataValidDayType != 0) ? (View.VISIBLE) : (View.GONE);
                dataInUseVisibility = (dataInUse) ? (View.VISIBLE) : (View.GONE);

        }
        // only evaluated when data.inUse != 1
        if ((dirtyFlags & 0x4000L) != 0) {

            // This is reached only when inUse is not 1, so dataNotInUseAndExpired covers the
            // expired case alone. When inUse is 1 it stays false, and the OR below is already
            // true.
            if ((dataValidDayRemainTimeIntNeg1)) {
                dataNotInUseAndExpired = true;
            }

        }

        boolean dataInUseOrExpired = false;
        float dataInUseOrExpiredAlpha = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: inUse 0 with remaining -1 gives false || true, so the image and sex icon
            // drop to 0.3. inUse 0 with remaining 5 gives alpha 1.0. inUse 1 gives 0.3 whatever
            // the time.
            dataInUseOrExpired = (dataInUse) || (dataNotInUseAndExpired);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataInUseOrExpired) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

            dataInUseOrExpiredAlpha = (dataInUseOrExpired) ? (0.3f) : (1.0f);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Each full pass writes all ten bound views, so a reused item view takes every value
            // from the current bean or from the null defaults.
            CommonBindingAdapter.setImgUrl(this.avatarImg, dataAvatarFrameUrl);
            this.avatarImgUse.setVisibility(dataInUseVisibility);
            this.avatarInfo.setTextColor(dataBgDescYelloTextColor);
            TextViewBindingAdapter.setText(this.avatarInfo, dataBgDesc);
            TextViewBindingAdapter.setText(this.avatarName, dataName);
            this.avatarNew.setVisibility(dataIsNewVisibility);
            // The raw integer sex value goes unchanged to CommonBindingAdapter.setAvatarSex, which
            // decides what the icon shows.
            CommonBindingAdapter.setAvatarSex(this.avatarSex, dataSex);
            this.avatarStateGetLayout.setVisibility(dataShowGetCornerVisibility);
            this.avatarStateLayout.setVisibility(dataShowHaveCornerVisibility);
            this.avatarTimeLimit.setVisibility(dataValidDayTypeVisibility);
            ViewBindingAdapter.setBackground(this.itemContainerLayout, dataClickBackground);
            // View.setAlpha exists from API level 11, so alpha is only applied on builds at or
            // above it.
            if (getBuildSdkInt() >= 11) {

                // The image and sex icon dim when the item is in use or expired, while the name
                // and description dim only when it is expired.
                this.avatarImg.setAlpha(dataInUseOrExpiredAlpha);
                this.avatarInfo.setAlpha(dataValidDayRemainTimeAlpha);
                this.avatarName.setAlpha(dataValidDayRemainTimeAlpha);
                this.avatarSex.setAlpha(dataInUseOrExpiredAlpha);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): data.click false
        flag 3 (0x8L): data.click true
        flag 4 (0x10L): data.inUse != 1
        flag 5 (0x20L): data.inUse == 1
        flag 6 (0x40L): data.validDayRemainTime != -1
        flag 7 (0x80L): data.validDayRemainTime == -1
        flag 8 (0x100L): data.bgDescYello false
        flag 9 (0x200L): data.bgDescYello true
        flag 10 (0x400L): data.isNew false
        flag 11 (0x800L): data.isNew true
        flag 12 (0x1000L): data.showHaveCorner false
        flag 13 (0x2000L): data.showHaveCorner true
        flag 14 (0x4000L): data.inUse != 1
        flag 15 (0x8000L): data.inUse == 1
        flag 16 (0x10000L): data.inUse == 1 || data.validDayRemainTime == -1 false
        flag 17 (0x20000L): data.inUse == 1 || data.validDayRemainTime == -1 true
        flag 18 (0x40000L): data.showGetCorner false
        flag 19 (0x80000L): data.showGetCorner true
        flag 20 (0x100000L): data.validDayType == 0
        flag 21 (0x200000L): data.validDayType != 0
    flag mapping end*/
    //end
}
