/*
 * Binds a ProductBean to seven text views of the dialog_product_buy layout. The constructor
 * collects the layout's 25 views into an array, hands them to the base class and schedules a first
 * bind. setData and invalidateAll set bits in mDirtyFlags under the object's lock and then request
 * a rebind. executeBindings later takes and clears those bits and, if either of the two is set,
 * copies the bean's values into the text views. No observable fields are tracked, so a change
 * inside the bean shows only after setData or invalidateAll is called again.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.product.model.ProductBean;

public class DialogProductBuyBindingImpl extends DialogProductBuyBinding  {

    /**
     * The layout has no included layouts, so this stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots of the bindings array, covering slots 8 to 24. Slots 0 to 7 are the
     * views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.close, 9);
        sViewsWithIds.put(R.id.account_layout, 10);
        sViewsWithIds.put(R.id.constraintLayout41, 11);
        sViewsWithIds.put(R.id.constraintLayout43, 12);
        sViewsWithIds.put(R.id.buy_icon, 13);
        sViewsWithIds.put(R.id.view4, 14);
        sViewsWithIds.put(R.id.constraintLayout44, 15);
        sViewsWithIds.put(R.id.roleName, 16);
        sViewsWithIds.put(R.id.textView83, 17);
        sViewsWithIds.put(R.id.view5, 18);
        sViewsWithIds.put(R.id.textView88, 19);
        sViewsWithIds.put(R.id.imageView47, 20);
        sViewsWithIds.put(R.id.imageView48, 21);
        sViewsWithIds.put(R.id.buy_button, 22);
        sViewsWithIds.put(R.id.totalIcon, 23);
        sViewsWithIds.put(R.id.totalName, 24);
    }

    public DialogProductBuyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns a 25-slot array with one entry
        // per view the base constructor takes. This constructor then forwards that array to the
        // private one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private DialogProductBuyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the base parameter type in parameter order. For example, slot 10
        // becomes accountLayout, and slot 0, the root RelativeLayout, becomes dialogRoot. The
        // local field count is 0 because nothing is observed.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.TextView) bindings[7]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[18]
            );
        // Resets the tag of the eight views that mapBindings found by tag (slots 0 to 7), so that
        // those tags no longer hold the lookup markers.
        this.accountText.setTag(null);
        this.balanceNum.setTag(null);
        this.buyButtonMoney.setTag(null);
        this.buyInfo2.setTag(null);
        this.buyNumberTitle.setTag(null);
        this.buyTitle.setTag(null);
        this.dialogRoot.setTag(null);
        this.rolePhone.setTag(null);
        // Stores this binding on the root view, which is how DataBindingUtil.getBinding can find
        // it later.
        setRootTag(root);
        // Sets the 0x2 bit so that the first executeBindings fills the views even if setData is
        // never called. In that case every text field shows null text and the two amounts show
        // "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against a concurrent setData. The views themselves are only
        // updated later, once requestRebind has scheduled a bind.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the 0x2 left by the constructor before the first bind, means the
        // views are stale.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.data is accepted. For any other id nothing changes and false is returned, so the
        // caller learns that this binding has no such variable.
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.tencent.gamehelper.ui.product.model.ProductBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable ProductBean Data) {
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
        // The flags are copied and cleared in one locked step. A setData that arrives during this
        // bind therefore sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataRoleInfo = null;
        java.lang.String dataTitles = null;
        java.lang.String javaLangStringOfDataAllTotalData = null;
        java.lang.String dataAccountName = null;
        java.lang.String javaLangStringOfDataBalance = null;
        com.tencent.gamehelper.ui.product.model.ProductBean data = mData;
        java.lang.String dataProductNum = null;
        java.lang.String dataRoleName = null;
        long dataAllTotalData = 0;
        long dataBalance = 0;

        // Mask 0x3 covers both the data bit and the invalidate bit, so either path reads the bean.
        if ((dirtyFlags & 0x3L) != 0) {



                // When data is null, the strings stay null and both longs stay 0, so the text
                // views are cleared while the two amounts still read "0". String.valueOf turns the
                // long values into text for the CharSequence setter; for example, a balance of
                // 1500 becomes "1500".
                if (data != null) {
                    // read data.roleInfo
                    dataRoleInfo = data.getRoleInfo();
                    // read data.titles
                    dataTitles = data.getTitles();
                    // read data.productNum
                    dataProductNum = data.getProductNum();
                    // read data.roleName
                    dataRoleName = data.getRoleName();
                    // read data.allTotalData
                    dataAllTotalData = data.getAllTotalData();
                    // read data.accountName
                    dataAccountName = data.getAccountName();
                    // read data.balance
                    dataBalance = data.getBalance();
                }


                // read String.valueOf(data.balance)
                javaLangStringOfDataBalance = java.lang.String.valueOf(dataBalance);
                // read String.valueOf(data.allTotalData)
                javaLangStringOfDataAllTotalData = java.lang.String.valueOf(dataAllTotalData);
        }
        // Uses the same mask as the read step, so views are written exactly when values were read.
        // accountText gets accountName, balanceNum gets balance, buyButtonMoney gets allTotalData,
        // buyInfo2 gets productNum, buyNumberTitle gets roleName, buyTitle gets titles and
        // rolePhone gets roleInfo.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountText, dataAccountName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.balanceNum, javaLangStringOfDataBalance);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyButtonMoney, javaLangStringOfDataAllTotalData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyInfo2, dataProductNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyNumberTitle, dataRoleName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyTitle, dataTitles);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rolePhone, dataRoleInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
