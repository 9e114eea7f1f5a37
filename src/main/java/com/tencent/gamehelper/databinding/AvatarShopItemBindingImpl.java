/*
 * Binds one avatar shop item bean to its list-item views: frame image, name, description, price,
 * sex, corner badges, time-limit marker and a background that depends on the click state. setData
 * stores the bean, sets dirty bit 0x1 and asks for a rebind, while invalidateAll sets bit 0x2
 * instead. executeBindings takes the flags under the lock, then reads every bean field once and
 * pushes all view values together. The mDirtyFlags word is the only state shared between the
 * setters and the binding pass, and it is guarded by synchronizing on this binding. Changing a
 * bean's fields in place does not trigger a rebind; call setData again.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;

public class AvatarShopItemBindingImpl extends AvatarShopItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 11 to 14 are found by view ID. mapBindings fills slots 0 to 10 from the layout,
        // and the constructor clears the tags of those views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar_img_use, 11);
        sViewsWithIds.put(R.id.avatar_state_bg, 12);
        sViewsWithIds.put(R.id.avatar_state_get_bg, 13);
        sViewsWithIds.put(R.id.avatar_money_icon, 14);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until a binding pass has run.
     * The constructor narrows it to 0x2 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public AvatarShopItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, indices 0 to 14, which covers the highest index,
        // 14, cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AvatarShopItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so no observable fields are tracked. The casts must
        // follow the parameter order of AvatarShopItemBinding's constructor: for example,
        // bindings[0] becomes the root itemContainerLayout, which is the last argument.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // mapBindings has already read the view tags to fill slots 0 to 10. Clearing them
        // afterwards leaves each view's tag free for other code.
        this.avatarImg.setTag(null);
        this.avatarInfo.setTag(null);
        this.avatarMoneyLayou.setTag(null);
        this.avatarMoneyPrice.setTag(null);
        this.avatarName.setTag(null);
        this.avatarNew.setTag(null);
        this.avatarSex.setTag(null);
        this.avatarStateGetLayout.setTag(null);
        this.avatarStateLayout.setTag(null);
        this.avatarTimeLimit.setTag(null);
        this.itemContainerLayout.setTag(null);
        // Stores this binding on the root view, so the library's bind and getBinding lookups
        // return this instance instead of creating a second one.
        setRootTag(root);
        // Schedules a first pass, so the views get default values even if setData is never called.
        // With a null bean, all strings are null and all badges are GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, one place above the data bit 0x1. executeBindings
                // treats either bit the same through the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        // Only schedules executeBindings; the views are not touched during this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero word counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted. Any other id returns false, so callers can tell that the
        // variable is not part of this layout. A value of the wrong type throws ClassCastException
        // at the cast.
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
        // The field is written outside the lock; only the flag update below is synchronized.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding's own data property. This is separate from the view
        // refresh that requestRebind schedules.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, because the local field count is 0, so there is never
        // a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the flags and zeroes them in one locked step. A setData that arrives during
            // the pass sets bit 0x1 again and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataAvatarFrameUrl = null;
        java.lang.String dataDesc = null;
        int dataShowGetCornerViewVISIBLEViewGONE = 0;
        int dataShowHaveCornerViewVISIBLEViewGONE = 0;
        boolean dataClick = false;
        boolean dataShowGetCorner = false;
        boolean dataShowHaveCorner = false;
        java.lang.String dataPrice = null;
        android.graphics.drawable.Drawable dataClickItemContainerLayoutAndroidDrawableRadius2_black_a4_bg = null;
        // The bean is read once into a local. When it is null, the defaults below stay: option 0
        // shows the description and hides the price, the plain background is used, and every badge
        // is GONE.
        com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean data = mData;
        java.lang.String dataName = null;
        int dataValidDayTypeViewVISIBLEViewGONE = 0;
        boolean dataValidDayTypeInt0 = false;
        boolean dataOptionTextViewShowLayoutViewVISIBLEViewGONE1 = false;
        int dataOptionViewVISIBLEViewGONE = 0;
        int dataShowNewCornerViewVISIBLEViewGONE = 0;
        boolean dataShowNewCorner = false;
        int dataOptionViewGONEViewVISIBLE = 0;
        int dataSex = 0;
        int dataValidDayType = 0;
        int dataOption = 0;

        // The bean is read only when the data bit or the invalidate-all bit is set. Every value is
        // recomputed together, with no per-field dirty tracking.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.avatarFrameUrl
                    dataAvatarFrameUrl = data.getAvatarFrameUrl();
                    // read data.click
                    dataClick = data.getClick();
                    // read data.showGetCorner
                    dataShowGetCorner = data.showGetCorner();
                    // read data.showHaveCorner
                    dataShowHaveCorner = data.showHaveCorner();
                    // read data.desc
                    dataDesc = data.getDesc();
                    // read data.showNewCorner
                    dataShowNewCorner = data.showNewCorner();
                    // read data.price
                    dataPrice = data.getPrice();
                    // read data.validDayType
                    dataValidDayType = data.getValidDayType();
                    // read data.sex
                    dataSex = data.getSex();
                    // read data.name
                    dataName = data.getName();
                    // read data.option
                    dataOption = data.getOption();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (dataClick) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read AppCompatResources.getDrawable(itemContainerLayout.getContext(), data.click ? R.drawable.radius2_black_a4_border_bg : R.drawable.radius2_black_a4_bg)
                dataClickItemContainerLayoutAndroidDrawableRadius2_black_a4_bg = androidx.appcompat.content.res.AppCompatResources.getDrawable(itemContainerLayout.getContext(), dataClick ? R.drawable.radius2_black_a4_border_bg : R.drawable.radius2_black_a4_bg);

            // read data.validDayType != 0
            dataValidDayTypeInt0 = (dataValidDayType) != (0);
            // read data.option == 1
            dataOptionTextViewShowLayoutViewVISIBLEViewGONE1 = ((dataOption) == (1));
            if ((dirtyFlags & 0x3L) != 0) {
                if (dataShowGetCorner) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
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
                if (dataShowNewCorner) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (dataValidDayTypeInt0) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (dataOptionTextViewShowLayoutViewVISIBLEViewGONE1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (dataOptionTextViewShowLayoutViewVISIBLEViewGONE1) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            // read data.showGetCorner ? View.VISIBLE : View.GONE
            dataShowGetCornerViewVISIBLEViewGONE = ((dataShowGetCorner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read data.showHaveCorner ? View.VISIBLE : View.GONE
            dataShowHaveCornerViewVISIBLEViewGONE = ((dataShowHaveCorner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read data.validDayType != 0 ? View.VISIBLE : View.GONE
            dataValidDayTypeViewVISIBLEViewGONE = ((dataValidDayTypeInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read data.option == 1 ? View.VISIBLE : View.GONE
            dataOptionViewVISIBLEViewGONE = ((dataOptionTextViewShowLayoutViewVISIBLEViewGONE1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read data.showNewCorner ? View.VISIBLE : View.GONE
            dataShowNewCornerViewVISIBLEViewGONE = ((dataShowNewCorner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read data.option == 1 ? View.GONE : View.VISIBLE
            dataOptionViewGONEViewVISIBLE = ((dataOptionTextViewShowLayoutViewVISIBLEViewGONE1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // All eleven views are written in one block, so any change to the bean refreshes every
        // view.
        if ((dirtyFlags & 0x3L) != 0) {

            // When the bean is null, the URL passed on is null.
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.avatarImg, dataAvatarFrameUrl);
            // The description and the price layout are exclusive. With option 1, avatarInfo is
            // GONE and avatarMoneyLayou is VISIBLE; with any other value, for example 0 or 2, the
            // reverse applies.
            this.avatarInfo.setVisibility(dataOptionViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avatarInfo, dataDesc);
            this.avatarMoneyLayou.setVisibility(dataOptionViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avatarMoneyPrice, dataPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avatarName, dataName);
            this.avatarNew.setVisibility(dataShowNewCornerViewVISIBLEViewGONE);
            // The raw sex integer is handed to the adapter, and it is 0 when the bean is null.
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setAvatarSex(this.avatarSex, dataSex);
            this.avatarStateGetLayout.setVisibility(dataShowGetCornerViewVISIBLEViewGONE);
            this.avatarStateLayout.setVisibility(dataShowHaveCornerViewVISIBLEViewGONE);
            // Any non-zero validDayType shows the time-limit marker: for example, 3 gives VISIBLE
            // and 0 gives GONE.
            this.avatarTimeLimit.setVisibility(dataValidDayTypeViewVISIBLEViewGONE);
            // The background follows click: true selects radius2_black_a4_border_bg and false
            // selects radius2_black_a4_bg. The drawable is resolved through AppCompatResources
            // with the container's context.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemContainerLayout, dataClickItemContainerLayoutAndroidDrawableRadius2_black_a4_bg);
        }
    }
}
