/*
 * A header view that combines avatar, nickname, role-description and extra-description groups from
 * one inflated layout. Most public methods forward a single display setting to one child group
 * after a null check, so a layout without that child simply ignores the call. updateView hands a
 * CommonHeaderItem to all four children in order. Text written through showRoleNameView or
 * showAttrDescView goes straight into the role group, where a later updateView may replace it.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;

/**
 * 显示头像，昵称，游戏角色信息
 */

public class CommonLeftView extends RelativeLayout implements IUpdateListener {
    protected ComAvatarViewGroup mComAvatarGroup;
    protected ComNickNameGroup mNickNameGroup;
    protected ComRoleDescGroup mCommonRoleDescGroup;
    private ComExtraDescGroup mCommonExtraDescGroup;
    private ImageView mAdminImage;

    public CommonLeftView(Context context) {
        this(context, null);
    }

    public CommonLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This overridable layout id is read inside the constructor, before subclass fields are
     * initialized, so an override should return a constant.
     */
    public int getLayoutId() {
        return R.layout.common_left_view;
    }
    public CommonLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    public void initView() {
        mComAvatarGroup = findViewById(R.id.common_avatar_view);
        mNickNameGroup = findViewById(R.id.common_nickname_view);
        mCommonRoleDescGroup = findViewById(R.id.common_role_desc);
        mCommonExtraDescGroup = findViewById(R.id.common_extra_desc);
        // The admin image is looked up inside the nickname group rather than this view. Because
        // initView dereferences mNickNameGroup, the layout must include that group.
        mAdminImage = mNickNameGroup.findViewById(R.id.img_admin);
    }

    public void setHeaderViewSize(int w, int h) {
        if (mComAvatarGroup == null) {
            return;
        }
        mComAvatarGroup.setHeaderViewSize(w, h);
    }

    public void setBorderVisible(int border) {
        if (mComAvatarGroup == null) {
            return;
        }
        mComAvatarGroup.setBorderVisible(border);
    }

    public void setNickNameMaxWidth(int maxWidth) {
        if (mNickNameGroup == null) {
            return;
        }
        mNickNameGroup.setNickNameMaxWidth(maxWidth);
    }

    public void setRoleNameMaxWidth(int maxWidth) {
        if (mCommonRoleDescGroup == null) {
            return;
        }
        mCommonRoleDescGroup.setRoleNameMaxWidth(maxWidth);
    }

    public void showAdmin(int version, int type, int style, String barName) {
        if (mNickNameGroup == null) {
            return;
        }
        mNickNameGroup.showAdmin(version, type, style, barName);
    }

    public void hideAdmin() {
        if (mNickNameGroup == null) {
            return;
        }
        mNickNameGroup.hideAdmin();
    }

    public void setAdminPadding(int left, int top, int right, int bottom) {
        if (mNickNameGroup == null) {
            return;
        }
        mNickNameGroup.setAdminPadding(left, top, right, bottom);
    }

    public void showNickNameView(String text) {
        if (mNickNameGroup == null) {
            return;
        }
        mNickNameGroup.showNickNameView(text);
    }

    public void setNickNameTextColor(int color) {
        if (mNickNameGroup == null) {
            return;
        }
        mNickNameGroup.setNickNameTextColor(color);
    }

    public void setNickNameSize(int unit, float size) {
        if (mNickNameGroup == null) {
            return;
        }
        mNickNameGroup.setNickNameSize(unit, size);
    }

    public void setNickNameKeyColor(int color, String key) {
        if (mNickNameGroup == null) {
            return;
        }
        mNickNameGroup.setNickNameKeyColor(color, key);
    }

    /**
     * Writes directly into the role group, so a later updateView with an item may replace this
     * text.
     */
    public void showAttrDescView(String text) {
        if (mCommonRoleDescGroup == null) {
            return;
        }
        mCommonRoleDescGroup.showAttrDescView(text);
    }

    public void showRoleNameView(String text) {
        if (mCommonRoleDescGroup == null) {
            return;
        }
        mCommonRoleDescGroup.showRoleNameView(text);
    }

    public void setHeaderViewEnable(boolean enable) {
        if (mComAvatarGroup == null) {
            return;
        }
        mComAvatarGroup.setHeaderViewEnable(enable);
    }

    /**
     * There is no null check here, so this relies on the avatar group being present in the layout.
     */
    public void setAvatarClickListener(ComAvatarViewGroup.OnHandleClickReportListener onLongClickListener) {
        mComAvatarGroup.setOnHandleClickReportListener(onLongClickListener);
    }

    /**
     * Toggles the admin image directly, separately from the nickname group's showAdmin and
     * hideAdmin; true maps to VISIBLE, otherwise GONE.
     */
    public void showAdminImage(boolean visible) {
        if (mAdminImage == null) {
            return;
        }
        mAdminImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideAdminImage() {
        if (mAdminImage == null) {
            return;
        }
        mAdminImage.setVisibility(View.GONE);
    }

    /**
     * Changes only the description's text size; the role name size is left as it is.
     */
    public void setRoleDescSize(int unit, float size) {
        if (mCommonRoleDescGroup == null) {
            return;
        }
        mCommonRoleDescGroup.setRoleDescViewSize(unit, size);
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public void setUserLevelViewVisibility(int visibility) {
        if (mNickNameGroup != null) {
            mNickNameGroup.setUserLevelViewVisibility(visibility);
        }
    }

    public void setOnlineLayoutVisibility(int visibility) {
        if (mNickNameGroup != null) {
            mNickNameGroup.setOnlineLayoutVisibility(visibility);
        }
    }

    public void setPhotoWallMarkVisible(boolean visible) {
        if (mNickNameGroup == null) {
            return;
        }
        mNickNameGroup.setPhotoWallMarkVisible(visible);
    }

    /**
     * Each non-null listener is updated in argument order with the same context and item.
     */
    public void updateView(Context context, CommonHeaderItem item, IUpdateListener... listeners) {
        for (IUpdateListener listener : listeners) {
            if (listener != null) {
                listener.updateView(context, item);
            }
        }
    }

    @Override
    public void updateView(Context context, CommonHeaderItem item) {
        // A null item leaves every child as it was.
        if (item == null) {
            return;
        }
        updateView(context, item, mComAvatarGroup, mNickNameGroup, mCommonRoleDescGroup, mCommonExtraDescGroup);
    }
}
