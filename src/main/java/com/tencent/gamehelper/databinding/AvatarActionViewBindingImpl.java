/*
 * Keeps the views of an avatar action bar layout in step with one AvatarActionBarBean. setData
 * stores the bean, sets bit 0x1 in mDirtyFlags and asks the data binding library to rebind, while
 * invalidateAll sets bit 0x2 instead. When the rebind runs, executeBindings takes and clears those
 * flags under the object's lock and reads the bean once. It then turns the bean's numeric states
 * into View.VISIBLE or View.GONE for panels and buttons, and copies its strings into TextViews.
 * The views themselves are located once, in the constructor, from the inflated root.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;

public class AvatarActionViewBindingImpl extends AvatarActionViewBinding {

    /**
     * No other layouts are included, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, keyed by view id to their slot in the
     * bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // These take slots 21 to 33, after the 21 views with binding expressions in slots 0 to 20.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatarActionBar, 21);
        sViewsWithIds.put(R.id.info3_text_pre, 22);
        sViewsWithIds.put(R.id.info4_text, 23);
        sViewsWithIds.put(R.id.info4_text3, 24);
        sViewsWithIds.put(R.id.info5_text, 25);
        sViewsWithIds.put(R.id.info5_text3, 26);
        sViewsWithIds.put(R.id.button_layout, 27);
        sViewsWithIds.put(R.id.action_button_layout, 28);
        sViewsWithIds.put(R.id.action_button_icon, 29);
        sViewsWithIds.put(R.id.action_button_text, 30);
        sViewsWithIds.put(R.id.action_button2_icon, 31);
        sViewsWithIds.put(R.id.btn2_imageView, 32);
        sViewsWithIds.put(R.id.action_button2_text, 33);
    }
    /**
     * Slot 0 of the bindings array; its visibility follows data.show, so it can hide the whole
     * bar.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Sizes the bindings array at 34, one slot for each view numbered 0 to 33, and fills it by
     * walking the view tree under root.
     */
    public AvatarActionViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * Hands each view from the filled array, cast to its widget type, to the parent constructor; a
     * view of another type in a slot would throw ClassCastException here.
     */
    private AvatarActionViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable objects watched, which matches onFieldChange never
        // reporting a change.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            );
        // The 21 views with binding expressions were found by mapBindings through their tags, and
        // those tags are cleared once the views are held in fields.
        this.actionButton2.setTag(null);
        this.actionButton2Price.setTag(null);
        this.actionButtonPrice.setTag(null);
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
        // The root is held only here, not by the parent class, because executeBindings sets its
        // visibility.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        // Links root to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Runs last, after every field is set, and schedules the first bind; until setData is
        // called the bean is null and every bound view, root included, ends up GONE.
        invalidateAll();
    }

    /**
     * Replaces any pending flags with bit 0x2 rather than adding to them; executeBindings tests
     * the mask 0x3, so either bit causes a full rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setData or invalidateAll until executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the BR.data id and returns false for any other id without changing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            // The value must be an AvatarActionBarBean or null, or this cast throws
            // ClassCastException.
            setData((com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean Data) {
        // The bean is stored before bit 0x1 is set, so the rebind that follows reads the new
        // value; null hides every bound view on the next bind.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding's own properties that data changed.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * No observable objects are registered, so there is never a field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setData that arrives during a bind sets fresh
        // bits and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when data is null: strings null, numbers 0 and booleans
        // false, which makes every visibility below GONE.
        java.lang.String dataInfoText2 = null;
        java.lang.String dataInfoText1 = null;
        java.lang.String dataTitle = null;
        java.lang.String dataButtonPrice = null;
        java.lang.String dataInfoText3 = null;
        boolean dataShow = false;
        int dataShowTimeText = 0;
        int dataButtonState = 0;
        int dataInfoState = 0;
        int dataShowRenewal = 0;
        boolean dataShowTimeTextInt1 = false;
        boolean dataInfoStateInt1 = false;
        boolean dataInfoStateInt2 = false;
        boolean dataInfoStateInt3 = false;
        boolean dataInfoStateInt4 = false;
        boolean dataInfoStateInt5 = false;
        boolean dataInfoStateInt8 = false;
        boolean dataButtonStateInt3 = false;
        boolean dataShowRenewalInt1 = false;
        int dataShowViewVISIBLEViewGONE = 0;
        int dataShowTimeTextInt1ViewVISIBLEViewGONE = 0;
        int dataInfoStateInt1ViewVISIBLEViewGONE = 0;
        int dataInfoStateInt2ViewVISIBLEViewGONE = 0;
        int dataInfoStateInt3ViewVISIBLEViewGONE = 0;
        int dataInfoStateInt4ViewVISIBLEViewGONE = 0;
        int dataInfoStateInt5ViewVISIBLEViewGONE = 0;
        int dataInfoStateInt8ViewVISIBLEViewGONE = 0;
        int dataButtonStateInt3ViewVISIBLEViewGONE = 0;
        int dataShowRenewalInt1ViewVISIBLEViewGONE = 0;
        // Read once into a local, so the whole pass uses one bean even if setData runs meanwhile.
        com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean data = mData;

        // Bit 0x1 (setData) or 0x2 (invalidateAll) both lead to recomputing every value; the bean
        // is not watched for partial changes.
        if ((dirtyFlags & 0x3L) != 0) {

                // Each getter is called once per bind, so later changes inside the bean show only
                // after another setData or invalidateAll.
                if (data != null) {
                    // read data.show
                    dataShow = data.getShow();
                    // read data.infoText2
                    dataInfoText2 = data.getInfoText2();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.infoState
                    dataInfoState = data.getInfoState();
                    // read data.price
                    dataButtonPrice = data.getPrice();
                    // read data.infoText1
                    dataInfoText1 = data.getInfoText1();
                    // read data.infoText3
                    dataInfoText3 = data.getInfoText3();
                    // read data.showTimeText
                    dataShowTimeText = data.getShowTimeText();
                    // read data.buttonState
                    dataButtonState = data.getButtonState();
                    // read data.showRenewal
                    dataShowRenewal = data.getShowRenewal();
                }


                // read data.showTimeText == 1
                dataShowTimeTextInt1 = ((dataShowTimeText) == (1));
                // read data.infoState == 2
                dataInfoStateInt2 = ((dataInfoState) == (2));
                // read data.infoState == 3
                dataInfoStateInt3 = ((dataInfoState) == (3));
                // read data.infoState == 4
                dataInfoStateInt4 = ((dataInfoState) == (4));
                // read data.infoState == 8
                dataInfoStateInt8 = ((dataInfoState) == (8));
                // read data.infoState == 5
                dataInfoStateInt5 = ((dataInfoState) == (5));
                // read data.infoState == 1
                dataInfoStateInt1 = ((dataInfoState) == (1));
                // read data.buttonState == 3
                dataButtonStateInt3 = ((dataButtonState) == (3));
                // read data.showRenewal == 1
                dataShowRenewalInt1 = ((dataShowRenewal) == (1));

            // The outcome of each of the ten conditions is recorded in the local dirtyFlags as one
            // of a pair of bits, from 0x4 up to 0x200000; for example show sets 0x20000 when true
            // and 0x10000 when false.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShow) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowTimeTextInt1) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataInfoStateInt2) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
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
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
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
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

                // Each condition becomes VISIBLE or GONE; GONE, unlike INVISIBLE, also frees the
                // space the view would take.
                dataShowViewVISIBLEViewGONE = ((dataShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                dataShowTimeTextInt1ViewVISIBLEViewGONE = ((dataShowTimeTextInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                dataInfoStateInt2ViewVISIBLEViewGONE = ((dataInfoStateInt2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                dataInfoStateInt3ViewVISIBLEViewGONE = ((dataInfoStateInt3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                dataInfoStateInt4ViewVISIBLEViewGONE = ((dataInfoStateInt4) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                dataInfoStateInt8ViewVISIBLEViewGONE = ((dataInfoStateInt8) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                dataInfoStateInt5ViewVISIBLEViewGONE = ((dataInfoStateInt5) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                dataInfoStateInt1ViewVISIBLEViewGONE = ((dataInfoStateInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                dataButtonStateInt3ViewVISIBLEViewGONE = ((dataButtonStateInt3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                dataShowRenewalInt1ViewVISIBLEViewGONE = ((dataShowRenewalInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // All views are written together whenever either dirty bit was set.
        if ((dirtyFlags & 0x3L) != 0) {

            // showRenewal of 1 shows the second action button; any other value, such as 0 or 2,
            // hides it.
            this.actionButton2.setVisibility(dataShowRenewalInt1ViewVISIBLEViewGONE);
            // The same price string goes into both price views, whatever the button and renewal
            // states.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton2Price, dataButtonPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButtonPrice, dataButtonPrice);
            // Only buttonState 3 shows actionButtonPrice and imageView15, always together; states
            // such as 0, 1 or 2 hide both.
            this.actionButtonPrice.setVisibility(dataButtonStateInt3ViewVISIBLEViewGONE);
            this.imageView15.setVisibility(dataButtonStateInt3ViewVISIBLEViewGONE);
            // infoState picks at most one of six panels: 1, 2, 3, 4, 5 or 8 shows info1, info2,
            // info3, info4, info5 or info8 and hides the other five, while a value such as 0 or 6
            // hides all six. Example: infoState 5 shows info5, with infoText1 in info5Text2 and
            // infoText2 in info5Text4.
            this.info1.setVisibility(dataInfoStateInt1ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info1Text, dataInfoText1);
            this.info2.setVisibility(dataInfoStateInt2ViewVISIBLEViewGONE);
            // infoText3 is written even while hidden; info2Renewal shows only when showTimeText is
            // 1, whatever infoState is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info2Renewal, dataInfoText3);
            this.info2Renewal.setVisibility(dataShowTimeTextInt1ViewVISIBLEViewGONE);
            // infoText1 is written into a text view in every panel, so changing infoState alone
            // switches which copy is seen.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info2Text, dataInfoText1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info2Text2, dataInfoText2);
            this.info3.setVisibility(dataInfoStateInt3ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info3Text, dataInfoText1);
            this.info4.setVisibility(dataInfoStateInt4ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info4Text2, dataInfoText1);
            this.info5.setVisibility(dataInfoStateInt5ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info5Text2, dataInfoText1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info5Text4, dataInfoText2);
            this.info8.setVisibility(dataInfoStateInt8ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info8Text, dataInfoText1);
            // When show is false the root itself is GONE, which hides everything above regardless
            // of the other states.
            this.mboundView0.setVisibility(dataShowViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, dataTitle);
        }
    }
    /**
     * Bit 0x1 marks a new bean and bit 0x2 a full invalidate; the all-ones start value is
     * overwritten with 0x2 by the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
