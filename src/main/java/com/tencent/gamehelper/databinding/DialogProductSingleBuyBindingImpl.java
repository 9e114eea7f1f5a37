/*
 * Binds a ProductBean to a purchase dialog layout of 39 mapped views and copies the bean's text,
 * numbers and flags into those views on each rebind. setData stores the bean and sets dirty bit
 * 0x1, and invalidateAll sets bit 0x2; both then request a rebind. executeBindings takes and
 * clears the bits under the object lock and, when either bit is set, reads every getter once and
 * applies all results together. Pay type picks which of two unnamed TextViews is shown and which
 * drawable the two money icons get. addShow and subtractShow drive whether the plus and minus
 * buttons can be clicked and which artwork they show.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;

public class DialogProductSingleBuyBindingImpl extends DialogProductSingleBuyBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to their slots in the bindings array,
     * here 17 to 38. Slots 0 to 16 are filled from the views' binding tags, which the constructor
     * later clears. mapBindings puts each view at the index given here, so every bindings[n] cast
     * in the constructor depends on these numbers.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 17);
        sViewsWithIds.put(R.id.close, 18);
        sViewsWithIds.put(R.id.account_layout, 19);
        sViewsWithIds.put(R.id.constraintLayout41, 20);
        sViewsWithIds.put(R.id.constraintLayout43, 21);
        sViewsWithIds.put(R.id.buy_icon, 22);
        sViewsWithIds.put(R.id.view4, 23);
        sViewsWithIds.put(R.id.constraintLayout44, 24);
        sViewsWithIds.put(R.id.roleName, 25);
        sViewsWithIds.put(R.id.changeRole, 26);
        sViewsWithIds.put(R.id.imageView2, 27);
        sViewsWithIds.put(R.id.textView83, 28);
        sViewsWithIds.put(R.id.view5, 29);
        sViewsWithIds.put(R.id.limitLayout, 30);
        sViewsWithIds.put(R.id.textView74, 31);
        sViewsWithIds.put(R.id.constraintLayout46, 32);
        sViewsWithIds.put(R.id.limi_layout, 33);
        sViewsWithIds.put(R.id.view6, 34);
        sViewsWithIds.put(R.id.textView88, 35);
        sViewsWithIds.put(R.id.imageView47, 36);
        sViewsWithIds.put(R.id.buy_button, 37);
        sViewsWithIds.put(R.id.totalName, 38);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;

    /**
     * Allocates 39 slots, enough for indices 0 to 38, and lets mapBindings walk the tree under
     * root once to fill them before the private constructor casts the entries.
     */
    public DialogProductSingleBuyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    /**
     * Each bindings[n] is cast to the type the layout has at that slot and passed in the parent's
     * parameter order. Reordering the arguments or the sViewsWithIds indices sends a view to the
     * wrong field or throws ClassCastException. The 0 is the number of observable local fields,
     * which matches onFieldChange having no cases.
     */
    private DialogProductSingleBuyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (android.widget.TextView) bindings[15]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.ImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[38]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[34]
            );
        // Clears the binding tags on the tagged views so the markers used to find them during
        // mapping do not stay on the views.
        this.accountText.setTag(null);
        this.add.setTag(null);
        this.balanceNum.setTag(null);
        this.buyButtonMoney.setTag(null);
        this.buyInfo.setTag(null);
        this.buyNum.setTag(null);
        this.buyNumberTitle.setTag(null);
        this.buyTitle.setTag(null);
        this.dialogRoot.setTag(null);
        this.imageView48.setTag(null);
        this.limiNum.setTag(null);
        this.limitText.setTag(null);
        // Slots 11 and 12 have no id and no public field in the parent, so this class keeps them
        // privately; executeBindings switches their visibility by pay type.
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.rolePhone.setTag(null);
        this.subtract.setTag(null);
        this.totalIcon.setTag(null);
        // setRootTag links this binding to the root view. invalidateAll then forces a first pass
        // even before setData is called, and that pass binds the defaults of a null bean.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, which also replaces the all-ones starting value of mDirtyFlags.
        // Bit 0x2 is the one the 0x3 mask in executeBindings tests next to the data bit 0x1.
        // requestRebind only schedules executeBindings; it does not run it here.
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so the answer stays true after any setData or
        // invalidateAll until executeBindings has swapped the flags to zero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.data is accepted, and its value is cast to ProductBean, so a value of another type
     * throws ClassCastException. Any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.tencent.gamehelper.ui.product.model.ProductBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written before the flag, so the pass triggered by this flag sees the new bean.
     * notifyPropertyChanged informs callbacks registered on this binding, and requestRebind
     * schedules the pass. Null is allowed and binds the defaults described in executeBindings.
     */
    public void setData(@Nullable com.tencent.gamehelper.ui.product.model.ProductBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so a setData that arrives while this
        // pass runs sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals are read only by the apply step, which is guarded by the same mask as the
        // block that fills them.
        java.lang.String dataRoleName = null;
        boolean dataIsAddShow = false;
        java.lang.String dataMaxBuyNumberDataText = null;
        int dataMaxBuyNumberDataShowVisibility = 0;
        boolean dataIsSubtractClick = false;
        int dataInfoInEmptyVisibility = 0;
        java.lang.String dataBalanceStringValue = null;
        android.graphics.drawable.Drawable addDrawable = null;
        java.lang.String dataRoleInfoText = null;
        android.graphics.drawable.Drawable subtractDrawable = null;
        java.lang.String dataLimitTitle = null;
        java.lang.String dataTitle = null;
        android.graphics.drawable.Drawable totalIconDrawable = null;
        android.graphics.drawable.Drawable imageView48Drawable = null;
        java.lang.String dataSingleTotalDataStringValue = null;
        java.lang.String dataAccountName = null;
        java.lang.String dataInfoText = null;
        java.lang.String dataBuyProductNumberStringValue = null;
        int payTypeOneVisibility = 0;
        int payTypeTwoVisibility = 0;
        // Reads mData once, so the whole pass uses one bean even if setData replaces it in the
        // meantime.
        com.tencent.gamehelper.ui.product.model.ProductBean data = mData;

        // The 0x3 mask covers both the data bit and the full-invalidate bit, so either one
        // recomputes every value; no single property is tracked on its own.
        if ((dirtyFlags & 0x3L) != 0) {
                boolean dataIsMaxBuyNumberDataShow = false;
                boolean dataIsInfoInEmpty = false;
                // These stay 0 when data is null, so balance, total and quantity then show the
                // text "0".
                long dataBalance = 0;
                long dataSingleTotalData = 0;
                int dataBuyProductNumber = 0;
                int dataPayType = 0;

                // Each getter is called once per pass. With a null bean none is called, every
                // boolean stays false and pay type stays 0.
                if (data != null) {
                    dataRoleName = data.getRoleName();
                    dataIsAddShow = data.addShow();
                    dataIsMaxBuyNumberDataShow = data.getMaxBuyNumberDataShow();
                    dataIsSubtractClick = data.subtractShow();
                    dataIsInfoInEmpty = data.infoInEmpty();
                    dataBalance = data.getBalance();
                    dataMaxBuyNumberDataText = data.getMaxBuyNumberData();
                    dataRoleInfoText = data.getRoleInfo();
                    dataLimitTitle = data.getLimitTitle();
                    dataTitle = data.getTitle();
                    dataSingleTotalData = data.getSingleTotalData();
                    dataAccountName = data.getAccountName();
                    dataInfoText = data.getInfo();
                    dataBuyProductNumber = data.getBuyProductNumber();
                    dataPayType = data.payType();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataIsMaxBuyNumberDataShow) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataIsInfoInEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // maxBuyNumberDataShow true shows limiNum and false sets it GONE. infoInEmpty is
                // inverted, so true hides buyInfo and the default false keeps it VISIBLE.
                boolean dataIsNotAddShow = !dataIsAddShow;
                dataMaxBuyNumberDataShowVisibility = dataIsMaxBuyNumberDataShow ? android.view.View.VISIBLE : android.view.View.GONE;
                boolean dataIsNotSubtractClick = !dataIsSubtractClick;
                dataInfoInEmptyVisibility = dataIsInfoInEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                // String.valueOf gives plain decimal text with no grouping or currency sign, e.g.
                // a balance of 1500 becomes "1500" and -5 becomes "-5".
                dataBalanceStringValue = java.lang.String.valueOf(dataBalance);
                dataSingleTotalDataStringValue = java.lang.String.valueOf(dataSingleTotalData);
                dataBuyProductNumberStringValue = java.lang.String.valueOf(dataBuyProductNumber);
                // Only the exact values 1 and 2 count. Pay type 1 shows the slot-11 TextView and
                // gives both money icons icon_handbook_dialog_pre_money. Pay type 2 shows the
                // slot-12 TextView and gives the icons the other drawable. Any other value,
                // including the 0 of a null bean, hides both TextViews and also gets the other
                // drawable.
                boolean dataPayTypeIsTwo = dataPayType == 2;
                boolean dataPayTypeIsOne = dataPayType == 1;

                if((dirtyFlags & 0x3L) != 0) {
                    if(dataIsNotAddShow) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataIsNotSubtractClick) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataPayTypeIsTwo) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataPayTypeIsOne) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                }

                // !data.addShow() ? R.drawable.cg_sliders_plus_disabled : R.drawable.cg_sliders_plus
                addDrawable = dataIsNotAddShow
                    ? androidx.appcompat.content.res.AppCompatResources.getDrawable(add.getContext(), R.drawable.cg_sliders_plus_disabled)
                    : androidx.appcompat.content.res.AppCompatResources.getDrawable(add.getContext(), R.drawable.cg_sliders_plus);
                // !data.subtractShow() ? R.drawable.cg_sliders_minus_disabled : R.drawable.cg_sliders_minus
                subtractDrawable = dataIsNotSubtractClick
                    ? androidx.appcompat.content.res.AppCompatResources.getDrawable(subtract.getContext(), R.drawable.cg_sliders_minus_disabled)
                    : androidx.appcompat.content.res.AppCompatResources.getDrawable(subtract.getContext(), R.drawable.cg_sliders_minus);
                // data.payType() == 2 ? View.VISIBLE : View.GONE
                payTypeTwoVisibility = dataPayTypeIsTwo ? android.view.View.VISIBLE : android.view.View.GONE;
                // data.payType() == 1 ? R.drawable.icon_handbook_dialog_pre_money : R.drawable.icon_handbook_dialog_pre_money_jyb
                totalIconDrawable = dataPayTypeIsOne
                    ? androidx.appcompat.content.res.AppCompatResources.getDrawable(totalIcon.getContext(), R.drawable.icon_handbook_dialog_pre_money)
                    : androidx.appcompat.content.res.AppCompatResources.getDrawable(totalIcon.getContext(), R.drawable.icon_handbook_dialog_pre_money_jyb);
                // data.payType() == 1 ? View.VISIBLE : View.GONE
                payTypeOneVisibility = dataPayTypeIsOne ? android.view.View.VISIBLE : android.view.View.GONE;
                // data.payType() == 1 ? R.drawable.icon_handbook_dialog_pre_money : R.drawable.icon_handbook_dialog_pre_money_jyb
                imageView48Drawable = dataPayTypeIsOne
                    ? androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView48.getContext(), R.drawable.icon_handbook_dialog_pre_money)
                    : androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView48.getContext(), R.drawable.icon_handbook_dialog_pre_money_jyb);
        }
        // batch finished

        if ((dirtyFlags & 0x3L) != 0) {
            // Applies every computed value in one batch, and nothing is touched when neither flag
            // bit was set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountText, dataAccountName);
            // Clickability comes from addShow and subtractShow directly, while the drawables were
            // chosen from the negated flags. A button that cannot be clicked is therefore also
            // drawn with its disabled artwork.
            this.add.setClickable(dataIsAddShow);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.add, addDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.balanceNum, dataBalanceStringValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyButtonMoney, dataSingleTotalDataStringValue);
            // The text is applied even when the view is GONE, so the view already holds current
            // content if a later pass makes it visible.
            this.buyInfo.setVisibility(dataInfoInEmptyVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyInfo, dataInfoText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyNum, dataBuyProductNumberStringValue);
            // buyNumberTitle receives the role name, and rolePhone (below) receives getRoleInfo.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyNumberTitle, dataRoleName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyTitle, dataTitle);
            // imageView48 and totalIcon get the same pay-type drawable, each loaded through
            // AppCompatResources with its own view's context.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView48, imageView48Drawable);
            this.limiNum.setVisibility(dataMaxBuyNumberDataShowVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.limiNum, dataMaxBuyNumberDataText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.limitText, dataLimitTitle);
            // The two unnamed TextViews never show together: pay type 1 shows one, pay type 2
            // shows the other, and any other value hides both.
            this.mboundView11.setVisibility(payTypeOneVisibility);
            this.mboundView12.setVisibility(payTypeTwoVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rolePhone, dataRoleInfoText);
            this.subtract.setClickable(dataIsSubtractClick);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.subtract, subtractDrawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.totalIcon, totalIconDrawable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
