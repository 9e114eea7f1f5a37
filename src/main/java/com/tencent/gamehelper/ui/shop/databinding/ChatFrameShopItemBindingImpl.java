/*
 * Binds one shop item bean to a row of views built around a chat frame. The row shows a name,
 * either a description or a price with a currency icon, corner badges, a time icon, and a
 * background that changes when the item is clicked. Callers hand the bean to setData or
 * setVariable, which mark the binding dirty and ask for a rebind. executeBindings later reads the
 * bean once, works out each view's visibility, text and background, and writes them. The
 * dirty-flag word is the only state shared between those calls, and it is read and written under
 * the instance lock.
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
import com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo;
import com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter;
import com.tencent.gamehelper.ui.shop.BR;
import com.tencent.gamehelper.ui.shop.R;

public class ChatFrameShopItemBindingImpl extends ChatFrameShopItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the chat frame view is looked up by its id and lands in slot 10 of the bindings
        // array; the other ten slots are filled by mapBindings without an id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_frame_view, 10);
    }

    /**
     * Bit 0x1 means the bean changed and bit 0x2 means a full refresh was asked for;
     * executeBindings redoes all of its work when either is set. The constructor's call to
     * invalidateAll replaces the all-ones start value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ChatFrameShopItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 sizes the view array that the private constructor then casts slot by slot
        // into the base class fields, so every slot must hold a view of the type cast to it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ChatFrameShopItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.tencent.gamehelper.ui.chat.widget.ChatFrameView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        // Clears the tags on the bound views now that they are held in fields; the chat frame view
        // is not touched because it was found by id.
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
        this.setRootTag(root);
        // Forces the first pass to bind every view before any bean is set, so a fresh row shows
        // the null-bean defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so any earlier pending bits are dropped; 0x2 alone is
                // still enough to run the full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction, or from any setData, until executeBindings zeroes the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable is known; any other id returns false and leaves state unchanged.
        // A value that is not the bean type fails the cast.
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
        // The field is written before the flag is raised, so the pass that clears bit 0x1 reads
        // the new bean.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its data property changed, then schedules a pass
        // instead of binding at once.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base class is 0, so there are no observed fields to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together under the lock, so a setData arriving during the
            // pass raises 0x1 again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AvatarShopItemBean data = mData;
        boolean dataClick = false;
        boolean dataShowGetCorner = false;
        boolean dataShowHaveCorner = false;
        java.lang.String dataDesc = null;
        boolean dataShowNewCorner = false;
        java.lang.String dataPrice = null;
        int dataValidDayType = 0;
        CurrencyInfo dataCionData = null;
        java.lang.String dataName = null;
        int dataOption = 0;
        java.lang.String dataCionDataIcon = null;
        Drawable itemContainerLayoutBackground = null;
        boolean dataValidDayTypeNotZero = false;
        boolean dataOptionIsOne = false;
        int infoVisibility = 0;
        int moneyLayoutVisibility = 0;
        int newIconVisibility = 0;
        int stateGetLayoutVisibility = 0;
        int stateLayoutVisibility = 0;
        int timeIconVisibility = 0;

        // Values are worked out only when the bean changed or a full refresh was asked for;
        // otherwise no view is touched. With a null bean every read keeps its default: not
        // clicked, no badges, valid-day type 0, option 0 and null texts.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (data != null) {
                        // read data.
                        dataClick = data.getClick();
                        dataShowGetCorner = data.showGetCorner();
                        dataShowHaveCorner = data.showHaveCorner();
                        dataDesc = data.getDesc();
                        dataShowNewCorner = data.showNewCorner();
                        dataPrice = data.getPrice();
                        dataValidDayType = data.getValidDayType();
                        dataCionData = data.getCionData();
                        dataName = data.getName();
                        dataOption = data.getOption();
                    }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataClick) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // the clicked item gets the bordered background
                    itemContainerLayoutBackground = AppCompatResources.getDrawable(itemContainerLayout.getContext(), (dataClick) ? (R.drawable.radius2_black_a4_border_bg) : (R.drawable.radius2_black_a4_bg));
                    // A valid-day type of 0 hides the time icon; any other value, negatives
                    // included, shows it.
                    dataValidDayTypeNotZero = dataValidDayType != 0;
                    // Only an option of exactly 1 counts. For example, option 2 behaves like
                    // option 0: the description is visible and the money row is gone.
                    dataOptionIsOne = dataOption == 1;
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
                    if(dataValidDayTypeNotZero) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataOptionIsOne) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }

                    // A missing currency leaves the icon URL null, and that null is still passed
                    // to the image adapter below.
                    if (dataCionData != null) {
                        dataCionDataIcon = dataCionData.getIcon();
                    }
                    // 0 and 8 are View.VISIBLE and View.GONE, so hidden badges take no room in the
                    // layout.
                    newIconVisibility = ((dataShowNewCorner) ? (0) : (8));
                    stateLayoutVisibility = ((dataShowHaveCorner) ? (0) : (8));
                    timeIconVisibility = ((dataValidDayTypeNotZero) ? (0) : (8));
                    // option 1 shows the price instead of the description
                    infoVisibility = ((dataOptionIsOne) ? (8) : (0));
                    stateGetLayoutVisibility = ((dataShowGetCorner) ? (0) : (8));
                    // Info and the money row always take opposite states: option 1 gives info GONE
                    // with the money row VISIBLE, and every other option gives the reverse.
                    moneyLayoutVisibility = ((dataOptionIsOne) ? (0) : (8));
        }
        // Every view is written in one block, again only for bit 0x1 or 0x2, using the values
        // worked out above.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.info, dataDesc);
            this.info.setVisibility(infoVisibility);
            ViewBindingAdapter.setBackground(this.itemContainerLayout, itemContainerLayoutBackground);
            // The currency icon reaches the app's image adapter as a URL string.
            CommonBindingAdapter.setImgUrl(this.moneyIcon, dataCionDataIcon);
            this.moneyLayout.setVisibility(moneyLayoutVisibility);
            TextViewBindingAdapter.setText(this.moneyPrice, dataPrice);
            TextViewBindingAdapter.setText(this.name, dataName);
            this.newIcon.setVisibility(newIconVisibility);
            this.stateGetLayout.setVisibility(stateGetLayoutVisibility);
            this.stateLayout.setVisibility(stateLayoutVisibility);
            this.timeIcon.setVisibility(timeIconVisibility);
        }
    }
}
