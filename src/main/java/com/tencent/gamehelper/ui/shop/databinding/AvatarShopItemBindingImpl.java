/*
 * Binds one avatar shop item bean to a fifteen-slot item layout. setData or invalidateAll marks
 * the binding dirty under a lock and asks for a rebind. executeBindings later takes and clears the
 * dirty bits and reads each bean property once. It turns flags and numbers into visibilities,
 * texts, an image URL, a sex icon and a background drawable, then pushes them onto the views. Bit
 * 0x1 records a new bean and bit 0x2 a full invalidation; views are updated only when one of them
 * is set, and a null bean leaves every value at its default.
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

public class AvatarShopItemBindingImpl extends AvatarShopItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only these four views are found by resource id, into slots 11 to 14, and none of them
        // gets a value in executeBindings; mapBindings fills the other slots from the layout's
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_img, 11);
        sViewsWithIds.put(R.id.avatar_img_use, 12);
        sViewsWithIds.put(R.id.avatar_state_bg, 13);
        sViewsWithIds.put(R.id.avatar_state_get_bg, 14);
    }

    public AvatarShopItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an array of 15 views indexed by slot.
        // The private constructor then casts each slot to the type the base class expects, so a
        // layout whose view types differ fails here with a ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AvatarShopItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the count of observed local fields, which is why onFieldChange never has
        // anything to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Each view that receives a value in executeBindings has its tag cleared once mapBindings
        // has located it, and setRootTag then links this binding to the root view.
        this.avatarInfo.setTag(null);
        this.avatarMoneyIcon.setTag(null);
        this.avatarMoneyLayou.setTag(null);
        this.avatarMoneyPrice.setTag(null);
        this.avatarName.setTag(null);
        this.avatarNew.setTag(null);
        this.avatarSex.setTag(null);
        this.avatarStateGetLayout.setTag(null);
        this.avatarStateLayout.setTag(null);
        this.avatarTimeLimit.setTag(null);
        this.itemContainerLayout.setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 set so the first rebind fills every view even before setData is called.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags, so a pending 0x1 is dropped; 0x2 alone still passes the
     * 0x3 mask in executeBindings and rebinds everything from the current bean.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from any setData or invalidateAll until executeBindings takes and clears the flags.
     */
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
     * Accepts only the BR.data id and returns false for any other. A value that is not an
     * AvatarShopItemBean throws ClassCastException in the cast, while null passes through and
     * clears the bean.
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
     * The bean is stored before bit 0x1 is set, so a rebind that sees the bit also sees the new
     * bean. The bean itself is not observed, so changes made inside it show only after another
     * setData or invalidateAll.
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
        // Copies and clears the flags in one locked step, so a setData that arrives while binding
        // runs sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works on one bean even if setData runs
        // meanwhile.
        com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean data = mData;
        java.lang.String dataCionDataIcon = null;
        boolean dataShowHaveCorner = false;
        boolean dataGetClick = false;
        android.graphics.drawable.Drawable androidxAppcompatContentResResourcesGetDrawableItemContainerLayoutContextDataGetClickRadius2_black_a4_border_bgRadius2_black_a4_bg = null;
        java.lang.String dataDesc = null;
        java.lang.String dataPrice = null;
        boolean dataShowNewCorner = false;
        int dataValidDayType = 0;
        java.lang.String dataName = null;
        int dataOption = 0;
        int dataSex = 0;
        boolean dataShowGetCorner = false;
        boolean dataValidDayTypeInt0 = false;
        boolean dataOptionInt1 = false;
        int dataInt1 = 0;
        int dataInt2 = 0;
        int dataInt3 = 0;
        int dataInt4 = 0;
        int dataInt5 = 0;
        int dataInt6 = 0;

        // All values are derived only when bit 0x1 or 0x2 is set. With a null bean the defaults
        // apply: corners, time limit and money layout are GONE, the description is VISIBLE, texts
        // are null and the plain background is used.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.showGetCorner()
                    dataShowGetCorner = data.showGetCorner();
                    // read data.showHaveCorner()
                    dataShowHaveCorner = data.showHaveCorner();
                    // read data.validDayType
                    dataValidDayType = data.getValidDayType();
                    // read data.cionData
                    com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo dataCionData = data.getCionData();
                    // read data.sex
                    dataSex = data.getSex();
                    // read data.click
                    dataGetClick = data.getClick();
                    // read data.desc
                    dataDesc = data.getDesc();
                    // read data.showNewCorner()
                    dataShowNewCorner = data.showNewCorner();
                    // read data.price
                    dataPrice = data.getPrice();
                    // read data.name
                    dataName = data.getName();
                    // read data.option
                    dataOption = data.getOption();


                    // The currency icon URL stays null when the bean has no currency info, and
                    // setImgUrl then receives null.
                    if (dataCionData != null) {
                        // read data.cionData.icon
                        dataCionDataIcon = dataCionData.getIcon();
                    }
                }
            // The bits ORed in these blocks record which side of each condition was taken; they
            // exist only in the local copy and are never written back to mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataGetClick) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read data.showGetCorner() ? View.VISIBLE : View.GONE
                dataInt1 = (dataShowGetCorner) ? View.VISIBLE : View.GONE;
                // read data.showHaveCorner() ? View.VISIBLE : View.GONE
                dataInt3 = (dataShowHaveCorner) ? View.VISIBLE : View.GONE;
                // read data.validDayType != 0
                dataValidDayTypeInt0 = (dataValidDayType) != (0);
                // read data.validDayType != 0 ? View.VISIBLE : View.GONE
                dataInt4 = (dataValidDayTypeInt0) ? View.VISIBLE : View.GONE;
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowNewCorner) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read data.click ? @drawable/radius2_black_a4_border_bg : @drawable/radius2_black_a4_bg
                androidxAppcompatContentResResourcesGetDrawableItemContainerLayoutContextDataGetClickRadius2_black_a4_border_bgRadius2_black_a4_bg = dataGetClick ? AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_border_bg) : AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_bg);
                // read data.showNewCorner() ? View.VISIBLE : View.GONE
                dataInt2 = (dataShowNewCorner) ? View.VISIBLE : View.GONE;
                // read data.option == 1
                dataOptionInt1 = (dataOption) == (1);
                // read data.option == 1 ? View.VISIBLE : View.GONE
                dataInt5 = (dataOptionInt1) ? View.VISIBLE : View.GONE;
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowGetCorner) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowHaveCorner) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // Example for the time-limit view: validDayType 0 hides it, and any other value, such
            // as 2, shows it.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataValidDayTypeInt0) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

            // Example: option 1 shows the money layout and hides the description; option 0 or any
            // other value does the reverse, because dataInt5 and dataInt6 are opposite choices on
            // the same test.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataOptionInt1) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
            }
                // read data.option == 1 ? View.GONE : View.VISIBLE
                dataInt6 = (dataOptionInt1) ? View.GONE : View.VISIBLE;
        }

        // Applies every value in one block under the same mask, so all views are updated together
        // from values computed in this pass.
        if ((dirtyFlags & 0x3L) != 0) {

            this.avatarInfo.setVisibility(dataInt6);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avatarInfo, dataDesc);
            // Image loading and the sex icon are handed to the project's CommonBindingAdapter as
            // the raw URL string and the raw sex number.
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.avatarMoneyIcon, dataCionDataIcon);
            this.avatarMoneyLayou.setVisibility(dataInt5);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avatarMoneyPrice, dataPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avatarName, dataName);
            this.avatarNew.setVisibility(dataInt2);
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setAvatarSex(this.avatarSex, dataSex);
            this.avatarStateGetLayout.setVisibility(dataInt1);
            this.avatarStateLayout.setVisibility(dataInt3);
            this.avatarTimeLimit.setVisibility(dataInt4);
            // A clicked item gets the bordered drawable and any other item the plain one; the
            // drawable is loaded from the container's own context on each pass.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemContainerLayout, androidxAppcompatContentResResourcesGetDrawableItemContainerLayoutContextDataGetClickRadius2_black_a4_border_bgRadius2_black_a4_bg);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
