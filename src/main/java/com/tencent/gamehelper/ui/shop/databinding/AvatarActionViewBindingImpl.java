/*
 * Binds one AvatarActionBarBean to an action bar layout. Calls to setData or invalidateAll set
 * bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under
 * the object's lock, reads the bean and pushes texts, image URLs and visibilities into the views.
 * Each info panel is shown only when infoState equals its own value (1, 2, 3, 4, 5 or 8), so at
 * most one panel is visible. Views that have no binding expression are found through an id table
 * and a 34-slot bindings array that is filled before the constructor body runs.
 */
package com.tencent.gamehelper.ui.shop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.ui.shop.BR;
import com.tencent.gamehelper.ui.shop.R;

public class AvatarActionViewBindingImpl extends AvatarActionViewBinding {

    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found only by their id are given fixed slots 22 to 33 in the bindings array;
     * mapBindings fills the lower slots from the tagged views it finds under the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatarActionBar, 22);
        sViewsWithIds.put(R.id.info3_text_pre, 23);
        sViewsWithIds.put(R.id.info4_text, 24);
        sViewsWithIds.put(R.id.info4_text3, 25);
        sViewsWithIds.put(R.id.info5_text, 26);
        sViewsWithIds.put(R.id.info5_text3, 27);
        sViewsWithIds.put(R.id.button_layout, 28);
        sViewsWithIds.put(R.id.action_button_layout, 29);
        sViewsWithIds.put(R.id.action_button_icon, 30);
        sViewsWithIds.put(R.id.action_button_text, 31);
        sViewsWithIds.put(R.id.action_button2_icon, 32);
        sViewsWithIds.put(R.id.action_button2_text, 33);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bit 0x1 marks a new data object and bit 0x2 a full invalidate; executeBindings acts when
     * either is set (mask 0x3). The starting value of all bits set is replaced by 0x2 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public AvatarActionViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and returns an array of 34 slots, which
        // the private constructor then casts into typed view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private AvatarActionViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the view type the layout holds at that position; if the layout
        // changes a view's type, these casts throw ClassCastException when the binding is created.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            );
        // The tags that mapBindings used to find these views are cleared, so they do not stay on
        // the views after binding.
        this.actionButton2.setTag(null);
        this.actionButton2Price.setTag(null);
        this.actionButtonPrice.setTag(null);
        this.btn2ImageView.setTag(null);
        this.imageView15.setTag(null);
        this.info1.setTag(null);
        this.info1Text.setTag(null);
        this.info2.setTag(null);
        this.info2Renewal.setTag(null);
        this.info2Text.setTag(null);
        this.info2Text2.setTag(null);
        this.info3.setTag(null);
        this.info3Text.setTag(null);
        this.info4.setTag(null);
        this.info4Text2.setTag(null);
        this.info5.setTag(null);
        this.info5Text2.setTag(null);
        this.info5Text4.setTag(null);
        this.info8.setTag(null);
        this.info8Text.setTag(null);
        // Slot 0 is the layout's root ConstraintLayout, whose visibility is driven by the bean's
        // show flag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        // Storing this binding on the root lets a later bind or getBinding call on the same view
        // return it instead of building a new one.
        setRootTag(root);
        // Setting the invalidate bit here makes sure the first executeBindings pass fills every
        // view, even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The pending bits are replaced rather than OR-ed, but 0x2 lies inside the 0x3
                // mask, so the next pass still refreshes every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that setData and executeBindings use, so it sees
        // their latest writes.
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
        // Only the data variable is accepted; any other id returns false so the caller knows the
        // variable does not belong to this layout. A value of the wrong type throws
        // ClassCastException in the cast.
        if (BR.data == variableId) {
            setData((com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean Data) {
        // The reference is stored before the dirty bit is set, so the pass triggered by the bit
        // reads the new bean.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding's data property are notified, then requestRebind schedules
        // executeBindings rather than running it right away.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only a new setData call or invalidateAll leads to a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setData call that arrives during
        // this pass sets fresh bits and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean data = mData;
        java.lang.String dataTitle = null;
        java.lang.String dataPrice = null;
        java.lang.String dataInfoText1 = null;
        java.lang.String dataInfoText2 = null;
        java.lang.String dataInfoText3 = null;
        java.lang.String dataCionDataIcon = null;
        int rootVisibility = 0;
        int info2RenewalVisibility = 0;
        int obtainWayVisibility = 0;
        int info1Visibility = 0;
        int info2Visibility = 0;
        int info3Visibility = 0;
        int info4Visibility = 0;
        int info5Visibility = 0;
        int info8Visibility = 0;
        int actionButtonPriceVisibility = 0;
        int actionButton2Visibility = 0;

        // Values are read only when the data was replaced or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean dataShow = false;
            int dataShowTimeText = 0;
            com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo dataCionData = null;
            int dataObtainWayOpt = 0;
            int dataInfoState = 0;
            int dataButtonState = 0;
            int dataShowRenewal = 0;

                // With a null bean the defaults stay: strings null, numbers 0 and show false. The
                // root is then gone, no info panel matches state 0, and every text is set to null.
                if (data != null) {
                    dataShow = data.getShow();
                    dataShowTimeText = data.getShowTimeText();
                    dataCionData = data.getCionData();
                    dataObtainWayOpt = data.getObtainWayOpt();
                    dataInfoText2 = data.getInfoText2();
                    dataTitle = data.getTitle();
                    dataInfoState = data.getInfoState();
                    dataPrice = data.getPrice();
                    dataButtonState = data.getButtonState();
                    dataShowRenewal = data.getShowRenewal();
                    dataInfoText1 = data.getInfoText1();
                    dataInfoText3 = data.getInfoText3();
                }

                // These comparisons decide each view's visibility. For example, infoState 5 makes
                // only the info5 panel visible, and buttonState 3 shows the first button's price
                // and icon.
                boolean dataShowTimeTextInt1 = dataShowTimeText == 1;
                boolean dataObtainWayOptInt1 = dataObtainWayOpt == 1;
                boolean dataInfoStateInt2 = dataInfoState == 2;
                boolean dataInfoStateInt3 = dataInfoState == 3;
                boolean dataInfoStateInt4 = dataInfoState == 4;
                boolean dataInfoStateInt8 = dataInfoState == 8;
                boolean dataInfoStateInt5 = dataInfoState == 5;
                boolean dataInfoStateInt1 = dataInfoState == 1;
                boolean dataButtonStateInt3 = dataButtonState == 3;
                boolean dataShowRenewalInt1 = dataShowRenewal == 1;

                if((dirtyFlags & 0x3L) != 0) {
                    if(dataShow) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataShowTimeTextInt1) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataObtainWayOptInt1) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataInfoStateInt2) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataInfoStateInt3) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataInfoStateInt4) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataInfoStateInt8) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataInfoStateInt5) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataInfoStateInt1) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataButtonStateInt3) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataShowRenewalInt1) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

            // read data.cionData == null ? null : data.cionData.icon
            dataCionDataIcon = dataCionData != null ? dataCionData.getIcon() : null;
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden view also gives up its space in
            // the layout.
            rootVisibility = (dataShow) ? (0) : (8);
            info2RenewalVisibility = (dataShowTimeTextInt1) ? (0) : (8);
            obtainWayVisibility = (dataObtainWayOptInt1) ? (0) : (8);
            info2Visibility = (dataInfoStateInt2) ? (0) : (8);
            info3Visibility = (dataInfoStateInt3) ? (0) : (8);
            info4Visibility = (dataInfoStateInt4) ? (0) : (8);
            info8Visibility = (dataInfoStateInt8) ? (0) : (8);
            info5Visibility = (dataInfoStateInt5) ? (0) : (8);
            info1Visibility = (dataInfoStateInt1) ? (0) : (8);
            actionButtonPriceVisibility = (dataButtonStateInt3) ? (0) : (8);
            actionButton2Visibility = (dataShowRenewalInt1) ? (0) : (8);
        }

        // The same price and currency icon go to both buttons. The first pair shows only when
        // buttonState is 3 and the second pair only when obtainWayOpt is 1, so either, both or
        // neither can be visible.
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionButton2.setVisibility(actionButton2Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton2Price, dataPrice);
            this.actionButton2Price.setVisibility(obtainWayVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButtonPrice, dataPrice);
            this.actionButtonPrice.setVisibility(actionButtonPriceVisibility);
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.btn2ImageView, dataCionDataIcon);
            this.btn2ImageView.setVisibility(obtainWayVisibility);
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.imageView15, dataCionDataIcon);
            this.imageView15.setVisibility(actionButtonPriceVisibility);
            this.info1.setVisibility(info1Visibility);
            // infoText1 feeds the main text of every panel, so changing infoState only switches
            // which panel is visible. infoText2 fills info2Text2 and info5Text4, and infoText3
            // fills the renewal text, which shows only when showTimeText is 1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info1Text, dataInfoText1);
            this.info2.setVisibility(info2Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info2Renewal, dataInfoText3);
            this.info2Renewal.setVisibility(info2RenewalVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info2Text, dataInfoText1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info2Text2, dataInfoText2);
            this.info3.setVisibility(info3Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info3Text, dataInfoText1);
            this.info4.setVisibility(info4Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info4Text2, dataInfoText1);
            this.info5.setVisibility(info5Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info5Text2, dataInfoText1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info5Text4, dataInfoText2);
            this.info8.setVisibility(info8Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info8Text, dataInfoText1);
            // When show is false the whole layout is gone, whatever the per-view visibilities say.
            this.mboundView0.setVisibility(rootVisibility);
            // The title is set on every pass through this block, even when the root is hidden.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, dataTitle);
        }
    }
}
