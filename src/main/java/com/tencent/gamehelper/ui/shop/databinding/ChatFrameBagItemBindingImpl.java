/*
 * Binds one AvatarShopItemBean to the seven views of the chat frame bag item: name, description
 * text and colour, new, in-use and time icons, background and the frame's opacity. setData sets
 * bit 0x1 and invalidateAll bit 0x2, and each then requests a rebind. executeBindings takes the
 * bits, derives all values from the bean and applies them only when one of the two is set. The
 * remaining-time property is read only when the item is not in use, and the frame is drawn at 0.3
 * alpha when in use or when that time is -1.
 */
package com.tencent.gamehelper.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.shop.BR;
import com.tencent.gamehelper.ui.shop.R;

public class ChatFrameBagItemBindingImpl extends ChatFrameBagItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id; mapBindings fills all seven slots from the layout's
        // binding tags.
        sViewsWithIds = null;
    }

    public ChatFrameBagItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots are cast in the base constructor's parameter order, so slot 0 becomes
        // itemContainerLayout and slot 1 the chat frame view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChatFrameBagItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.tencent.gamehelper.ui.chat.widget.ChatFrameView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        // Tags of the seven bound views are cleared once they have been located, and setRootTag
        // links this binding to the root.
        this.chatFrameView.setTag(null);
        this.imgUseIcon.setTag(null);
        this.info.setTag(null);
        this.itemContainerLayout.setTag(null);
        this.name.setTag(null);
        this.newIcon.setTag(null);
        this.timeIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending flags with 0x2, which alone is enough for executeBindings
                // to rebind every view from the current bean.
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

    /**
     * Only BR.data is accepted, and any other id returns false; a non-bean value fails in the
     * cast, while null clears the bean.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the bean before flagging it, so the next executeBindings reads the new value; changes
     * inside the bean need another setData or invalidateAll to show.
     */
    public void setData(@Nullable com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean Data) {
        this.mData = Data;
        synchronized(this) {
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
        // Taking and clearing the flags under one lock lets a setData during binding schedule a
        // further pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean data = mData;
        float dataAlpha = 0.0f;
        boolean dataInUseInt1DataValidDayRemainTimeInt1 = false;
        boolean dataValidDayRemainTimeInt1 = false;
        boolean dataGetClick = false;
        android.graphics.drawable.Drawable androidxAppcompatContentResResourcesGetDrawableItemContainerLayoutContextDataGetClickRadius2_black_a4_border_bgRadius2_black_a4_bg = null;
        java.lang.String dataBgDesc = null;
        boolean dataBgDescYello = false;
        boolean dataIsNew = false;
        java.lang.String dataName = null;
        boolean dataInUseInt1 = false;
        int dataInt2 = 0;
        int dataInt3 = 0;
        int dataInt4 = 0;
        int dataInt5 = 0;
        int dataValidDayType = 0;
        int dataInUse = 0;
        boolean dataValidDayTypeInt0 = false;
        long dataValidDayRemainTime = 0;

        // With a null bean every value stays at its default: new, in-use and time icons GONE,
        // plain background, Black_A45 text, null texts. Since inUse counts as 0, the remaining
        // time below is 0, so alpha stays 1.0.
        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                    // read data.click
                    dataGetClick = data.getClick();
                    // read data.bgDescYello
                    dataBgDescYello = data.getBgDescYello();
                    // read data.isNew
                    dataIsNew = data.isNew();
                    // read data.bgDesc
                    dataBgDesc = data.getBgDesc();
                    // read data.validDayType
                    dataValidDayType = data.getValidDayType();
                    // read data.inUse
                    dataInUse = data.getInUse();
                    // read data.name
                    dataName = data.getName();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataGetClick) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read data.click ? @drawable/radius2_black_a4_border_bg : @drawable/radius2_black_a4_bg
                androidxAppcompatContentResResourcesGetDrawableItemContainerLayoutContextDataGetClickRadius2_black_a4_border_bgRadius2_black_a4_bg = dataGetClick ? AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_border_bg) : AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_bg);
                // read data.validDayType != 0
                dataValidDayTypeInt0 = (dataValidDayType) != (0);
                // read data.inUse == 1
                dataInUseInt1 = (dataInUse) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataBgDescYello) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

            if((dirtyFlags & 0x3L) != 0) {
                if(dataIsNew) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            if((dirtyFlags & 0x3L) != 0) {
                if(dataValidDayTypeInt0) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // Bit 0x4000 is ORed in only when inUse is not 1. It is the one branch bit read again,
            // to decide whether the remaining time must be fetched.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataInUseInt1) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                }
            }
                // read data.bgDescYello ? @color/CgOrange_600 : @color/Black_A45
                dataInt2 = dataBgDescYello ? getColorFromResource(info, R.color.CgOrange_600) : getColorFromResource(info, R.color.Black_A45);
                // read data.isNew ? View.VISIBLE : View.GONE
                dataInt3 = (dataIsNew) ? View.VISIBLE : View.GONE;
                // read data.inUse == 1 ? View.VISIBLE : View.GONE
                dataInt4 = (dataInUseInt1) ? View.VISIBLE : View.GONE;
                // read data.validDayType != 0 ? View.VISIBLE : View.GONE
                dataInt5 = (dataValidDayTypeInt0) ? View.VISIBLE : View.GONE;
        }

        // Example: inUse 0 with validDayRemainTime -1 sets 0x4000, reads -1 here and dims the
        // frame. inUse 1 skips this read, so dataValidDayRemainTimeInt1 stays false, and the frame
        // is dimmed anyway.
        if ((dirtyFlags & 0x4000L) != 0) {

                if (data != null) {
                    // read data.validDayRemainTime
                    dataValidDayRemainTime = data.getValidDayRemainTime();
                }
                // read data.validDayRemainTime == -1
                dataValidDayRemainTimeInt1 = (dataValidDayRemainTime) == (-1);
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // read data.inUse == 1 ? true : data.validDayRemainTime == -1
                dataInUseInt1DataValidDayRemainTimeInt1 = (dataInUseInt1) ? true : dataValidDayRemainTimeInt1;
            if((dirtyFlags & 0x3L) != 0) {
                if(dataInUseInt1DataValidDayRemainTimeInt1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // dimmed when in use or when the remaining time is -1
                dataAlpha = (dataInUseInt1DataValidDayRemainTimeInt1) ? 0.3f : 1.0f;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setAlpha is applied only on API level 11 or later; on older builds the frame keeps
            // its current opacity.
            if (getBuildSdkInt() >= 11) {
                this.chatFrameView.setAlpha(dataAlpha);
            }
            this.imgUseIcon.setVisibility(dataInt4);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info, dataBgDesc);
            // The text colour is resolved from resources on each pass: CgOrange_600 when
            // bgDescYello is true, Black_A45 otherwise.
            this.info.setTextColor(dataInt2);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemContainerLayout, androidxAppcompatContentResResourcesGetDrawableItemContainerLayoutContextDataGetClickRadius2_black_a4_border_bgRadius2_black_a4_bg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, dataName);
            this.newIcon.setVisibility(dataInt3);
            this.timeIcon.setVisibility(dataInt5);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
