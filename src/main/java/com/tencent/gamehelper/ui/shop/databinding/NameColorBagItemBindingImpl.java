/*
 * Binds a shop item bean to a bag row showing a name, a background description with its color, a
 * new badge, a time icon, an in-use icon, and fading of the avatar and texts. setData or
 * setVariable store the bean and raise a dirty bit. executeBindings later reads the bean, works
 * out alphas, the text color and visibilities, and writes them to the seven views. The dirty-flag
 * word is shared between those calls and is read and reset under the instance lock.
 */
package com.tencent.gamehelper.ui.shop.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean;
import com.tencent.gamehelper.ui.shop.BR;
import com.tencent.gamehelper.ui.shop.R;

public class NameColorBagItemBindingImpl extends NameColorBagItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id, so all seven slots filled by mapBindings come from the
        // layout's bound views.
        sViewsWithIds = null;
    }

    /**
     * Bit 0x1 marks a new bean and bit 0x2 a full refresh; the constructor's invalidateAll
     * replaces the all-ones start value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public NameColorBagItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the view array that the private constructor casts into the base class
        // fields in a fixed slot order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NameColorBagItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        this.avatarImg.setTag(null);
        this.imgUseIcon.setTag(null);
        this.info.setTag(null);
        this.itemContainerLayout.setTag(null);
        this.name.setTag(null);
        this.newIcon.setTag(null);
        this.timeIcon.setTag(null);
        this.setRootTag(root);
        // Queues a first pass so the row shows the null-bean defaults before any bean is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than data returns false and changes nothing.
        if (BR.data == variableId) {
            setData((com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean Data) {
        this.mData = Data;
        synchronized(this) {
            // Raised after the field is written, so the pass that clears this bit sees the new
            // bean.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags together means a setData during the pass raises 0x1
            // again for a later pass.
            mDirtyFlags = 0;
        }
        AvatarShopItemBean data = mData;
        boolean dataClick = false;
        boolean dataBgDescYello = false;
        boolean dataIsNew = false;
        java.lang.String dataBgDesc = null;
        long dataValidDayRemainTime = 0;
        int dataValidDayType = 0;
        int dataInUse = 0;
        java.lang.String dataName = null;
        Drawable itemContainerLayoutBackground = null;
        boolean dataValidDayRemainTimeExpired = false;
        boolean dataValidDayTypeNotZero = false;
        boolean dataInUseIsOne = false;
        boolean avatarImgDimmed = false;
        int infoTextColor = 0;
        int imgUseIconVisibility = 0;
        int newIconVisibility = 0;
        int timeIconVisibility = 0;
        float infoNameAlpha = 0;
        float avatarImgAlpha = 0;

        // A null bean keeps every default: not clicked, not new, remaining time 0, valid-day type
        // 0 and not in use. The row then shows full alpha, the Black_A45 text color and no badges
        // or icons.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (data != null) {
                        // read data.
                        dataClick = data.getClick();
                        dataBgDescYello = data.getBgDescYello();
                        dataIsNew = data.isNew();
                        dataBgDesc = data.getBgDesc();
                        dataValidDayRemainTime = data.getValidDayRemainTime();
                        dataValidDayType = data.getValidDayType();
                        dataInUse = data.getInUse();
                        dataName = data.getName();
                    }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataClick) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // the clicked item gets the bordered background
                    itemContainerLayoutBackground = AppCompatResources.getDrawable(itemContainerLayout.getContext(), (dataClick) ? (R.drawable.radius2_black_a4_border_bg) : (R.drawable.radius2_black_a4_bg));
                    // a remaining time of -1 marks an expired item
                    dataValidDayRemainTimeExpired = dataValidDayRemainTime == -1;
                    dataValidDayTypeNotZero = dataValidDayType != 0;
                    // Only an in-use value of exactly 1 shows the in-use icon and forces the
                    // avatar to be dimmed.
                    dataInUseIsOne = dataInUse == 1;
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataBgDescYello) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataIsNew) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataValidDayRemainTimeExpired) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataValidDayTypeNotZero) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataInUseIsOne) {
                            dirtyFlags |= 0x80L;
                            // Bit 0x10000 is set only in the branch where the item is not in use,
                            // and the next block reads that bit to decide whether to check expiry.
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x10000L;
                    }
                }

                    // The description turns CgOrange_600 when the bean flags it, and is Black_A45
                    // otherwise; getColorFromResource resolves the color through the info view.
                    infoTextColor = getColorFromResource(this.info, (dataBgDescYello) ? (R.color.CgOrange_600) : (R.color.Black_A45));
                    newIconVisibility = ((dataIsNew) ? (0) : (8));
                    // Only expiry fades the name and description; being in use does not.
                    infoNameAlpha = ((dataValidDayRemainTimeExpired) ? (0.3f) : (1.0f));
                    timeIconVisibility = ((dataValidDayTypeNotZero) ? (0) : (8));
                    imgUseIconVisibility = ((dataInUseIsOne) ? (0) : (8));
        }
        // Reached only when the item is not in use. For example, in-use 0 with a remaining time of
        // -1 gives a dimmed avatar.
        if ((dirtyFlags & 0x10000L) != 0) {
                avatarImgDimmed = dataValidDayRemainTime == -1;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // the avatar is dimmed while in use or when expired
                if (dataInUseIsOne) {
                    avatarImgDimmed = true;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(avatarImgDimmed) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // Worked cases: in-use 1 gives 0.3 whatever the time; in-use 0 with time -1 gives
                // 0.3; in-use 0 with time 5 gives 1.0.
                avatarImgAlpha = ((avatarImgDimmed) ? (0.3f) : (1.0f));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // View.setAlpha exists only from API 11, so older devices skip the fading while the
            // other views still bind.
            if(getBuildSdkInt() >= 11) {
                this.avatarImg.setAlpha(avatarImgAlpha);
                this.info.setAlpha(infoNameAlpha);
                this.name.setAlpha(infoNameAlpha);
            }
            // As in the computing block, views are written only when bit 0x1 or 0x2 was set.
            this.imgUseIcon.setVisibility(imgUseIconVisibility);
            TextViewBindingAdapter.setText(this.info, dataBgDesc);
            this.info.setTextColor(infoTextColor);
            ViewBindingAdapter.setBackground(this.itemContainerLayout, itemContainerLayoutBackground);
            TextViewBindingAdapter.setText(this.name, dataName);
            this.newIcon.setVisibility(newIconVisibility);
            this.timeIcon.setVisibility(timeIconVisibility);
        }
    }
}
