package com.tencent.gamehelper.ui.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.shop.BR;
import com.tencent.gamehelper.ui.shop.R;

/**
 * Finds the views of activity_avatar_shop: by id where the id exists, by binding_N tag for the
 * rest (slots 0 to 32, 0 the root). The layout has no binding expressions; setData keeps the bean
 * for getData, and the activity fills the views itself.
 */
public class ActivityAvatarShopBindingImpl extends ActivityAvatarShopBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionbar, 1);
        sViewsWithIds.put(R.id.actionbarLeft, 2);
        sViewsWithIds.put(R.id.actionbarRight, 3);
        sViewsWithIds.put(R.id.actionbarRightIcon, 4);
        sViewsWithIds.put(R.id.actionbarTitle, 5);
        sViewsWithIds.put(R.id.anchor_sex_view, 6);
        sViewsWithIds.put(R.id.avatar, 7);
        sViewsWithIds.put(R.id.avatar2, 8);
        sViewsWithIds.put(R.id.avatarBg, 9);
        sViewsWithIds.put(R.id.avatarBlurBg, 10);
        sViewsWithIds.put(R.id.avatar_frame, 11);
        sViewsWithIds.put(R.id.avatar_sex, 12);
        sViewsWithIds.put(R.id.barrier, 13);
        sViewsWithIds.put(R.id.constraintLayout15, 14);
        sViewsWithIds.put(R.id.desc, 15);
        sViewsWithIds.put(R.id.exceptionLayout, 16);
        sViewsWithIds.put(R.id.ic_auth_mark, 17);
        sViewsWithIds.put(R.id.left_avatar, 18);
        sViewsWithIds.put(R.id.online_state, 24);
        sViewsWithIds.put(R.id.right_avatar, 25);
        sViewsWithIds.put(R.id.shaopLayout, 29);
        sViewsWithIds.put(R.id.shopIndicator, 30);
        sViewsWithIds.put(R.id.shopViewpager, 31);
        sViewsWithIds.put(R.id.user_name, 32);
    }

    public ActivityAvatarShopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityAvatarShopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.tencent.gamehelper.view.CircleImageView) bindings[7]
            , (com.tencent.gamehelper.view.CircleImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.Barrier) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (com.tencent.gamehelper.widget.ExceptionLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (com.tencent.gamehelper.view.CircleImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.tencent.gamehelper.ui.chat.widget.ChatFrameView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (com.tencent.gamehelper.view.CircleImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (com.tencent.gamehelper.ui.chat.widget.ChatFrameView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator) bindings[30]
            , (com.tencent.gamehelper.view.ParentViewPager) bindings[31]
            , (android.widget.TextView) bindings[32]
            );
        this.leftAvatarSex.setTag(null);
        this.leftChatFrameContainer.setTag(null);
        this.leftChatFrameView.setTag(null);
        this.linearLayoutChatFrame.setTag(null);
        this.linearLayoutCompat.setTag(null);
        this.rightAvatarSex.setTag(null);
        this.rightChatFrameContainer.setTag(null);
        this.rightChatFrameView.setTag(null);
        setRootTag(root);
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean Data) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
