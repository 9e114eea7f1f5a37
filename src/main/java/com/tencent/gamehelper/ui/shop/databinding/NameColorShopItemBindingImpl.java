/*
 * Binds one AvatarShopItemBean to a shop tile's views. setData stores the bean, raises dirty bit
 * 0x1 and asks for a rebind. executeBindings later reads the bean and pushes name, description,
 * price, coin icon, background and badge visibilities into the views. mDirtyFlags is read and
 * written only under this object's lock: bit 0x1 means the bean changed and 0x2 means a full
 * refresh, so the mask 0x3 gates all work. The constructor finishes its view setup before
 * invalidateAll queues the first bind.
 */
package com.tencent.gamehelper.ui.shop.databinding;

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

import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean;
import com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo;
import com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter;
import com.tencent.gamehelper.ui.shop.BR;
import com.tencent.gamehelper.ui.shop.R;

public class NameColorShopItemBindingImpl extends NameColorShopItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only avatar_img is found by id. It lands in slot 10 of the 11-entry array that
        // mapBindings fills, which matches the bindings[10] cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_img, 10);
    }

    /**
     * Wraps an already inflated root. mapBindings collects the 11 views, and the private
     * constructor hands them on to the superclass.
     */
    public NameColorShopItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NameColorShopItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding tracks. Each array index is cast
        // to a fixed view type, so these casts must line up with the superclass parameter order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[10]
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[3]
            , (ImageView) bindings[2]
            );
        // Tags are cleared on the views mapBindings located. avatar_img, found by id, keeps its
        // tag and gets no data from this class.
        this.info.setTag(null);
        this.itemContainerLayout.setTag(null);
        this.moneyIcon.setTag(null);
        this.moneyLayout.setTag(null);
        this.moneyPrice.setTag(null);
        this.name.setTag(null);
        this.newIcon.setTag(null);
        this.stateGetLayout.setTag(null);
        this.stateLayout.setTag(null);
        this.timeIcon.setTag(null);
        setRootTag(root);
        // Queues the first full bind, so a tile shown before setData still gets the null-data
        // defaults.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x2, so a pending 0x1 is folded into the full refresh. The all-ones
     * starting value of the field lasts only until this first call from the constructor.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Stays true from a setData or invalidateAll call until executeBindings has taken and cleared
     * the flags.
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
     * Only BR.data is accepted, and a value of another type fails with ClassCastException. Any
     * other id returns false so the caller can tell the variable is unknown.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((AvatarShopItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The tiles change only when the requested rebind later runs executeBindings, not inside this
     * call.
     */
    @Override
    public void setData(@Nullable AvatarShopItemBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * Nothing is registered for observation, so changes made inside the bean never trigger a
     * rebind. Only setData or invalidateAll do.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * A null bean still binds: every value keeps its default. That gives the plain background,
     * hidden new, get and have badges, hidden time icon, visible info text and a hidden money row.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits raised during this pass survive for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AvatarShopItemBean data = mData;
        boolean dataClick = false;
        boolean dataShowGetCorner = false;
        boolean dataShowHaveCorner = false;
        boolean dataShowNewCorner = false;
        int dataValidDayType = 0;
        int dataOption = 0;
        boolean dataOptionOne = false;
        String dataDesc = null;
        String dataPrice = null;
        String dataName = null;
        CurrencyInfo dataCionData = null;
        String dataCionDataIcon = null;
        Drawable dataClickBackground = null;
        int dataOptionOneInfoVisibility = 0;
        int dataOptionOneMoneyLayoutVisibility = 0;
        int dataShowGetCornerVisibility = 0;
        int dataShowHaveCornerVisibility = 0;
        int dataShowNewCornerVisibility = 0;
        int dataValidDayTypeVisibility = 0;

        // Either bit 0x1 or 0x2 recomputes every value; there is no per-field partial update.
        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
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
                    // read data.cionData
                    dataCionData = data.getCionData();
                    // read data.name
                    dataName = data.getName();
                    // read data.option
                    dataOption = data.getOption();
                }
            // These blocks only record, in the local copy, which branch each condition took. The
            // views are driven by the values computed after them.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataClick) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read data.click ? @drawable/radius2_black_a4_border_bg : @drawable/radius2_black_a4_bg
                dataClickBackground = ((dataClick) ? (AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_border_bg)) : (AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_bg)));
                // read data.option == 1
                dataOptionOne = (dataOption) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowGetCorner) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowHaveCorner) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowNewCorner) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // validDayType acts as a flag: any nonzero value, such as 3 or -1, shows timeIcon,
                // and only 0 hides it.
                if(dataValidDayType!=0) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // option == 1 selects price mode. For example, option 1 hides info and shows
            // moneyLayout, while option 0 or 2 shows info and hides the money row.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataOptionOne) {
                        dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                }
            }
                // With no currency info, the icon URL stays null and is passed to setImgUrl as is.
                if (dataCionData != null) {
                    // read data.cionData.icon
                    dataCionDataIcon = dataCionData.getIcon();
                }

                // read data.showNewCorner ? View.VISIBLE : View.GONE
                dataShowNewCornerVisibility = ((dataShowNewCorner) ? (View.VISIBLE) : (View.GONE));
                // read data.showHaveCorner ? View.VISIBLE : View.GONE
                dataShowHaveCornerVisibility = ((dataShowHaveCorner) ? (View.VISIBLE) : (View.GONE));
                // read data.validDayType != 0 ? View.VISIBLE : View.GONE
                dataValidDayTypeVisibility = ((dataValidDayType != 0) ? (View.VISIBLE) : (View.GONE));
                // read data.option == 1 ? View.GONE : View.VISIBLE
                dataOptionOneInfoVisibility = ((dataOptionOne) ? (View.GONE) : (View.VISIBLE));
                // read data.showGetCorner ? View.VISIBLE : View.GONE
                dataShowGetCornerVisibility = ((dataShowGetCorner) ? (View.VISIBLE) : (View.GONE));
                // read data.option == 1 ? View.VISIBLE : View.GONE
                dataOptionOneMoneyLayoutVisibility = ((dataOptionOne) ? (View.VISIBLE) : (View.GONE));
        }

        // Views are written only inside the same 0x3 gate, so a pass with no dirty bits leaves
        // them untouched.
        if ((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setText(this.info, dataDesc);
                this.info.setVisibility(dataOptionOneInfoVisibility);
                ViewBindingAdapter.setBackground(this.itemContainerLayout, dataClickBackground);
                // The coin icon is loaded from a URL string through the app's own image adapter,
                // not from a drawable resource.
                CommonBindingAdapter.setImgUrl(this.moneyIcon, dataCionDataIcon);
                this.moneyLayout.setVisibility(dataOptionOneMoneyLayoutVisibility);
                TextViewBindingAdapter.setText(this.moneyPrice, dataPrice);
                TextViewBindingAdapter.setText(this.name, dataName);
                this.newIcon.setVisibility(dataShowNewCornerVisibility);
                this.stateGetLayout.setVisibility(dataShowGetCornerVisibility);
                this.stateLayout.setVisibility(dataShowHaveCornerVisibility);
                this.timeIcon.setVisibility(dataValidDayTypeVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
