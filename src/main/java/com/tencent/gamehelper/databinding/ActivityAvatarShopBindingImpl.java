/*
 * Concrete binding for activity_avatar_shop that pushes one AvatarMainBean into the avatar,
 * avatarFrame and avatarSex views. The constructor maps the layout's views into a 16-slot array,
 * hands them to the base class, resets the tags and calls invalidateAll. setData and invalidateAll
 * each set a bit in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the lock and, when bit 0x1 or 0x2 is set, reads the bean and updates the images and
 * visibility.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;

public class ActivityAvatarShopBindingImpl extends ActivityAvatarShopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slots 0 to 3 hold the root and the three
        // views fed from data, which are not listed here, so the listed ids start at slot 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatarBlurBg, 4);
        sViewsWithIds.put(R.id.avatarBg, 5);
        sViewsWithIds.put(R.id.actionbar, 6);
        sViewsWithIds.put(R.id.actionbarLeft, 7);
        sViewsWithIds.put(R.id.actionbarTitle, 8);
        sViewsWithIds.put(R.id.actionbarRightIcon, 9);
        sViewsWithIds.put(R.id.actionbarRight, 10);
        sViewsWithIds.put(R.id.exceptionLayout, 11);
        sViewsWithIds.put(R.id.constraintLayout15, 12);
        sViewsWithIds.put(R.id.shaopLayout, 13);
        sViewsWithIds.put(R.id.shopIndicator, 14);
        sViewsWithIds.put(R.id.shopViewpager, 15);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityAvatarShopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size, one slot for each index 0 to 15 read in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityAvatarShopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects at that position; for
        // example, slot 6 becomes actionbar and slot 1 becomes avatar.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.tencent.gamehelper.view.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.tencent.gamehelper.widget.ExceptionLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator) bindings[14]
            , (androidx.viewpager.widget.ViewPager) bindings[15]
            );
        // Resets the tags of the four views not listed in sViewsWithIds, leaving each with no tag.
        this.avatar.setTag(null);
        this.avatarFrame.setTag(null);
        this.avatarSex.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so every field is set before the first bind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags, replacing the all-ones start value; 0x2
                // alone is enough, since executeBindings rebinds whenever 0x1 or 0x2 is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the one from invalidateAll, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id leaves the binding unchanged and returns false.
        if (BR.data == variableId) {
            setData((com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks the bean as changed; ORing keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the base was given 0 observable local fields, so no field change
        // here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setData during binding sets a
            // new bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean data = mData;
        int dataAvatarSex = 0;
        int dataUserSex = 0;
        String dataFrameUrl = null;
        boolean dataAvatarSexBoolean = false;
        java.lang.String dataAvatar = null;
        android.graphics.drawable.Drawable AvatarSexAndroidGraphicsDrawableDrawableNullable = null;
        boolean dataUserSexJavaLangObjectNullableBoolean16 = false;
        int dataAvatarSexBooleanDataUserSexJavaLangObjectNullableBoolean16 = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // With null data the defaults stay: both sex values 0 and both URLs null.
                if (data != null) {
                    // read data.avatarSex
                    dataAvatarSex = data.getAvatarSex();
                    // read data.userSex
                    dataUserSex = data.getUserSex();
                    // read data.frameUrl
                    dataFrameUrl = data.getFrameUrl();
                    // read data.avatar
                    dataAvatar = data.getAvatar();
                }


                // read data.avatarSex == 3
                dataAvatarSexBoolean = (dataAvatarSex) == (3);
                // read data.userSex == 1
                dataUserSexJavaLangObjectNullableBoolean16 = (dataUserSex) == (1);
            // Records the chosen branch in the local flag copy, using the bits listed in the flag
            // mapping below.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataAvatarSexBoolean) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataUserSexJavaLangObjectNullableBoolean16) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read data.avatarSex == 3 ? View.VISIBLE : View.GONE
                dataAvatarSexBooleanDataUserSexJavaLangObjectNullableBoolean16 = ((dataAvatarSexBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read data.userSex == 1 ? @drawable/cg_icon_changesex_female : @drawable/cg_icon_changesex_male
                AvatarSexAndroidGraphicsDrawableDrawableNullable = ((dataUserSexJavaLangObjectNullableBoolean16) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(avatarSex.getContext(), R.drawable.cg_icon_changesex_female)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(avatarSex.getContext(), R.drawable.cg_icon_changesex_male)));
        }
        // Applies all four results together. Example: avatarSex 3 and userSex 1 give a visible
        // avatarSex view showing cg_icon_changesex_female; null data gives GONE with
        // cg_icon_changesex_male, and null URLs are passed to setImgUrl.
        if ((dirtyFlags & 0x3L) != 0) {

            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.avatar, dataAvatar);
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.avatarFrame, dataFrameUrl);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.avatarSex, AvatarSexAndroidGraphicsDrawableDrawableNullable);
            this.avatarSex.setVisibility(dataAvatarSexBooleanDataUserSexJavaLangObjectNullableBoolean16);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): data.avatarSex == 3 ? View.VISIBLE : View.GONE
        flag 3 (0x8L): data.avatarSex == 3 ? View.VISIBLE : View.GONE
        flag 4 (0x10L): data.userSex == 1 ? @drawable/cg_icon_changesex_female : @drawable/cg_icon_changesex_male
        flag 5 (0x20L): data.userSex == 1 ? @drawable/cg_icon_changesex_female : @drawable/cg_icon_changesex_male
    flag mapping end*/
}
