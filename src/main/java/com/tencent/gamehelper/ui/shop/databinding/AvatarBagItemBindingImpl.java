/*
 * Binds one AvatarShopItemBean to the views of an avatar bag item. The constructor maps the
 * inflated view tree into a 12-slot array, hands the views to the superclass, and marks everything
 * dirty. setData or setVariable store the bean, set a dirty bit and request a rebind.
 * executeBindings later takes the dirty bits under the lock, reads the bean's fields once, works
 * out visibility, alpha, text colour, text and background, and writes them to the views.
 * mDirtyFlags is the state shared by these calls, and every access to it synchronizes on the
 * binding itself.
 */
package com.tencent.gamehelper.ui.shop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.shop.BR;
import com.tencent.gamehelper.ui.shop.R;

public class AvatarBagItemBindingImpl extends AvatarBagItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only these two ImageViews are registered by id, placing them at slots 10 and 11; no
        // value from the bean is ever written to them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar_state_bg, 10);
        sViewsWithIds.put(R.id.avatar_state_get_bg, 11);
    }

    public AvatarBagItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the length of the bindings array that mapBindings fills; the private constructor
        // reads slots 0 to 11, and slot 0 is the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AvatarBagItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The tags that mapBindings used to locate each bound view are cleared once the view sits
        // in its field.
        this.avatarImg.setTag(null);
        this.avatarImgUse.setTag(null);
        this.avatarInfo.setTag(null);
        this.avatarName.setTag(null);
        this.avatarNew.setTag(null);
        this.avatarSex.setTag(null);
        this.avatarStateGetLayout.setTag(null);
        this.avatarStateLayout.setTag(null);
        this.avatarTimeLimit.setTag(null);
        this.itemContainerLayout.setTag(null);
        setRootTag(root);
        // Binding runs once at construction even before any bean is set, so the views start from
        // the null-data defaults computed in executeBindings.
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

    @Override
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

    @Override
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long dataValidDayRemainTime = 0;
        boolean dataShowGetCorner = false;
        boolean dataIsNew = false;
        boolean dataBgDescYello = false;
        float avatarInfoAndroidAlphaDataValidDayRemainTimeLong11Float03Float10 = (float) 0;
        boolean dataShowHaveCorner = false;
        boolean dataClick = false;
        int dataShowHaveCornerViewGONEViewVISIBLE = 0;
        java.lang.String dataName = null;
        boolean dataInUseInt1 = false;
        android.graphics.drawable.Drawable itemContainerLayoutAndroidBackgroundDataClickRadius2BlackA4BorderBgRadius2BlackA4Bg = null;
        int dataIsNewViewGONEViewVISIBLE = 0;
        boolean dataValidDayRemainTimeLong11 = false;
        int dataSex = 0;
        com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean data = mData;
        int dataInUse = 0;
        int avatarInfoAndroidTextColorDataBgDescYelloColorCgOrange600ColorBlackA45 = 0;
        java.lang.String dataBgDesc = null;
        int dataValidDayType = 0;
        boolean dataValidDayTypeInt0 = false;
        boolean dataInUseInt1DataValidDayRemainTimeLong11 = false;
        float avatarImgAndroidAlphaDataInUseFloat03Float10 = (float) 0;
        int dataInUseViewGONEViewVISIBLE = 0;
        int dataShowGetCornerViewGONEViewVISIBLE = 0;
        int dataValidDayTypeViewGONEViewVISIBLE = 0;

        // Mask 0x3 means the bean changed (0x1) or everything was invalidated (0x2); all reads and
        // view writes in this method depend on it.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null bean the locals keep their defaults (false, 0, null), and the view
                // updates still run with those values.
                if (data != null) {
                    // read data.showGetCorner
                    dataShowGetCorner = data.showGetCorner();
                    // read data.bgDescYello
                    dataBgDescYello = data.getBgDescYello();
                    // read data.showHaveCorner
                    dataShowHaveCorner = data.showHaveCorner();
                    // read data.isNew
                    dataIsNew = data.isNew();
                    // read data.validDayRemainTime
                    dataValidDayRemainTime = data.getValidDayRemainTime();
                    // read data.validDayType
                    dataValidDayType = data.getValidDayType();
                    // read data.sex
                    dataSex = data.getSex();
                    // read data.click
                    dataClick = data.getClick();
                    // read data.bgDesc
                    dataBgDesc = data.getBgDesc();
                    // read data.inUse
                    dataInUse = data.getInUse();
                    // read data.name
                    dataName = data.getName();
                }
            // The bits ORed in here and in the similar blocks below record which branch of each
            // condition was taken; only 0x4000 (inUse is not 1) is tested again later.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataClick) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                if (dataShowGetCorner) {
                    dataShowGetCornerViewGONEViewVISIBLE = 0;
                } else {
                    dataShowGetCornerViewGONEViewVISIBLE = 8;
                }
                if (dataBgDescYello) {
                    avatarInfoAndroidTextColorDataBgDescYelloColorCgOrange600ColorBlackA45 = getColorFromResource(avatarInfo, R.color.CgOrange_600);
                } else {
                    avatarInfoAndroidTextColorDataBgDescYelloColorCgOrange600ColorBlackA45 = getColorFromResource(avatarInfo, R.color.Black_A45);
                }
                if (dataShowHaveCorner) {
                    dataShowHaveCornerViewGONEViewVISIBLE = 0;
                } else {
                    dataShowHaveCornerViewGONEViewVISIBLE = 8;
                }
                if (dataIsNew) {
                    dataIsNewViewGONEViewVISIBLE = 0;
                } else {
                    dataIsNewViewGONEViewVISIBLE = 8;
                }
                // Only a remaining time of exactly -1 dims the info and name texts to alpha 0.3
                // below; any other value, including 0, keeps them at 1.
                if (dataValidDayRemainTime == -1) {
                    dataValidDayRemainTimeLong11 = true;
                } else {
                    dataValidDayRemainTimeLong11 = false;
                }
                // Any non-zero validDayType shows the time-limit icon; 0 hides it with GONE.
                if (dataValidDayType != 0) {
                    dataValidDayTypeInt0 = true;
                    dataValidDayTypeViewGONEViewVISIBLE = 0;
                } else {
                    dataValidDayTypeInt0 = false;
                    dataValidDayTypeViewGONEViewVISIBLE = 8;
                }
                // The clicked state only chooses between two drawables for the container
                // background, the bordered one when click is true.
                if (dataClick) {
                    itemContainerLayoutAndroidBackgroundDataClickRadius2BlackA4BorderBgRadius2BlackA4Bg = AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_border_bg);
                } else {
                    itemContainerLayoutAndroidBackgroundDataClickRadius2BlackA4BorderBgRadius2BlackA4Bg = AppCompatResources.getDrawable(itemContainerLayout.getContext(), R.drawable.radius2_black_a4_bg);
                }
                // Only an inUse value of exactly 1 counts as in use, so 0, 2 or a negative value
                // all hide the in-use label and leave the image undimmed unless the remaining time
                // is -1.
                if (dataInUse == 1) {
                    dataInUseInt1 = true;
                } else {
                    dataInUseInt1 = false;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataShowGetCorner) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataBgDescYello) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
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
                if(dataIsNew) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataValidDayRemainTimeLong11) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataValidDayTypeInt0) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataInUseInt1) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x4000L;
                }
            }

                if(dataValidDayRemainTimeLong11) {
                    avatarInfoAndroidAlphaDataValidDayRemainTimeLong11Float03Float10 = (float) 0.3;
                } else {
                    avatarInfoAndroidAlphaDataValidDayRemainTimeLong11Float03Float10 = (float) 1;
                }
                if(dataInUseInt1) {
                    dataInUseViewGONEViewVISIBLE = 0;
                } else {
                    dataInUseViewGONEViewVISIBLE = 8;
                }
        }

        // only evaluated when the item is not in use
        if ((dirtyFlags & 0x4000L) != 0) {
            // Bit 0x4000 is set only when inUse is not 1; here the remaining-time condition alone
            // decides the dimming. The next block covers inUse equal to 1.
            if(dataValidDayRemainTimeLong11) {
                dataInUseInt1DataValidDayRemainTimeLong11 = true;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            if(dataInUseInt1) {
                dataInUseInt1DataValidDayRemainTimeLong11 = true;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataInUseInt1DataValidDayRemainTimeLong11) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            // The combined flag is inUse == 1 OR remaining time == -1. For inUse 0 with remaining
            // -1 it is true, and the avatar image and sex icon get alpha 0.3. For inUse 1 it is
            // true whatever the time. For inUse 0 with remaining 5 it is false, and they get alpha
            // 1.
            if(dataInUseInt1DataValidDayRemainTimeLong11) {
                avatarImgAndroidAlphaDataInUseFloat03Float10 = (float) 0.3;
            } else {
                avatarImgAndroidAlphaDataInUseFloat03Float10 = (float) 1;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // View.setAlpha exists only from API 11, so on older devices the alpha values are
            // computed but never applied.
            if (getBuildSdkInt() >= 11) {
                this.avatarImg.setAlpha(avatarImgAndroidAlphaDataInUseFloat03Float10);
                this.avatarInfo.setAlpha(avatarInfoAndroidAlphaDataValidDayRemainTimeLong11Float03Float10);
                this.avatarName.setAlpha(avatarInfoAndroidAlphaDataValidDayRemainTimeLong11Float03Float10);
                this.avatarSex.setAlpha(avatarImgAndroidAlphaDataInUseFloat03Float10);
            }
                // The visibility ints are 0 and 8, View.VISIBLE and View.GONE; GONE also frees the
                // layout space, unlike INVISIBLE.
                this.avatarImgUse.setVisibility(dataInUseViewGONEViewVISIBLE);
                this.avatarInfo.setTextColor(avatarInfoAndroidTextColorDataBgDescYelloColorCgOrange600ColorBlackA45);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avatarInfo, dataBgDesc);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avatarName, dataName);
                this.avatarNew.setVisibility(dataIsNewViewGONEViewVISIBLE);
                com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setAvatarSex(this.avatarSex, dataSex);
                this.avatarStateGetLayout.setVisibility(dataShowGetCornerViewGONEViewVISIBLE);
                this.avatarStateLayout.setVisibility(dataShowHaveCornerViewGONEViewVISIBLE);
                this.avatarTimeLimit.setVisibility(dataValidDayTypeViewGONEViewVISIBLE);
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemContainerLayout, itemContainerLayoutAndroidBackgroundDataClickRadius2BlackA4BorderBgRadius2BlackA4Bg);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
