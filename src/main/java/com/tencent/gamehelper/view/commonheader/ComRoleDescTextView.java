/*
 * Renders a user's role information as a single text line. Each updateView overload reduces its
 * source (a CommonHeaderItem, an AppContact, a UserInfo or raw fields) to a user id, a
 * certification style and text. The four-argument overload then chooses between hiding the view,
 * the unauthorized placeholder, the certification text or the role text. The checkHide and
 * showUnAuth flags are read at update time, so set them first.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.UserAuthManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.moment2.comment.UserInfo;

public class ComRoleDescTextView extends AppCompatTextView {
    private boolean checkHide = true;
    private boolean showUnAuth = false;

    public ComRoleDescTextView(Context context) {
        this(context, null);
    }

    public ComRoleDescTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComRoleDescTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCheckHide(boolean checkHide) {
        this.checkHide = checkHide;
    }

    public void setShowUnAuth(boolean showUnAuth) {
        this.showUnAuth = showUnAuth;
    }

    public void updateView(CommonHeaderItem item) {
        updateView(item.userId, item.certStyle, item.certDesc, item.roleName, item.roleDesc);
    }

    public void updateView(AppContact appContact) {
        updateView(appContact.f_userId, appContact.f_certStyle, appContact.f_certDesc, appContact.f_mainRoleName, appContact.f_mainRoleDesc);
    }

    public void updateView(UserInfo userInfo) {
        updateView(userInfo.userId, userInfo.certStyle, userInfo.certDesc, userInfo.desc);
    }

    /**
     * Joins role name and description with two spaces only when both are non-empty. For example,
     * "Mage" and "Lv 30" give "Mage  Lv 30", while an empty name gives just "Lv 30".
     */
    public void updateView(long userId, int certStyle, String certDesc, String roleName, String desc) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(roleName)) {
            builder.append(roleName);
        }

        if (!TextUtils.isEmpty(desc)) {
            if (builder.length() > 0) {
                builder.append("  ");
            }
            builder.append(desc);
        }
        updateView(userId, certStyle, certDesc, builder);
    }

    public void updateView(long userId, int certStyle, String certDesc, CharSequence desc) {
        // A zero user id always takes the hidden branch. The UserAuthManager check applies only
        // when certStyle is zero and checkHide is on.
        if (userId == 0 || (certStyle == 0 && checkHide && UserAuthManager.getInstance().isHideRoleInfo(userId))) {
            if (showUnAuth) {
                setText("未授权游戏角色");
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.VISIBLE);
            // A non-zero certStyle shows certDesc in place of the role text.
            if (certStyle != 0) {
                setText(certDesc);
            } else {
                setText(desc);
            }
        }
    }

    /**
     * Unlike the other overloads, this one ignores certification and adds the account-type icon
     * beside the text.
     */
    public void updateView(long userId, String desc, int accountType) {
        if (checkHide && UserAuthManager.getInstance().isHideRoleInfo(userId)) {
            if (showUnAuth) {
                setText("未授权游戏角色");
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.VISIBLE);
            setText(desc);
            updateAccountType(accountType);
        }
    }

    private void updateAccountType(int accountType) {
        Drawable drawable = null;
        // 1: QQ, 2: 微信
        if (accountType == 1) {
            drawable = getResources().getDrawable(R.drawable.cg_social_qq_12);
        } else if (accountType == 2){
            drawable = getResources().getDrawable(R.drawable.cg_social_wechat_12);
        }

        if (drawable != null) {
            int size = (int) getTextSize(); // 图标大小与文字大小一致
            setCompoundDrawablePadding(DeviceUtils.dp2px(getContext(), 2.0f));
            // Bounds are required because setCompoundDrawables draws with the drawable's current
            // bounds; using the text size in pixels gives a square icon.
            drawable.setBounds(0, 0, size, size);
            setCompoundDrawables(drawable, null, null, null);
        } else {
            // Clears any icon left from an earlier update when the type is neither 1 nor 2.
            setCompoundDrawables(null, null, null, null);
        }
    }
}
