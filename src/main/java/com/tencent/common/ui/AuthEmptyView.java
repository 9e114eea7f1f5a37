/*
 * Placeholder for missing authorization: a click on goto_auth opens an AuthDialog filled from the
 * current platform account, and a successful result calls LogoutHelper.loginState30003(false).
 */
package com.tencent.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.login.LogoutHelper;
import com.tencent.gamehelper.ui.login.authdialog.AuthDialog;

/**
 * 封装未授权空布局
 */
public class AuthEmptyView extends FrameLayout {


    public AuthEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public AuthEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.auth_nothing, this);
        // Clickable so taps on the empty area are consumed here instead of reaching views beneath
        // it.
        setClickable(true);
        view.findViewById(R.id.goto_auth).setOnClickListener(v -> {
            AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
            AuthDialog dialog = new AuthDialog(context);
            // loginType 2 uses the account uin as openId with the WX token stored for it;
            // loginType 1 reads openid and access_token from config. Any other type shows the
            // dialog with no callback set.
            if (info.loginType == 2) {
                String openId = info.uin;
                String accessToken = ConfigManager.getInstance().getWXAccountAccessToken(info.uin);
                dialog.setCallback(authCallback, "wx", accessToken, openId, "");
            } else if (info.loginType == 1) {
                String openId = ConfigManager.getInstance().getStringConfig("openid");
                String accessToken = ConfigManager.getInstance().getStringConfig("access_token");
                dialog.setCallback(authCallback, "qqconnect", accessToken, openId, "");
            }
            dialog.showDialog();
        });
    }


    /**
     * Field initializers run before the constructor body, so this is set before any click. args[0]
     * must be a Boolean; a null would fail on unboxing.
     */
    private Callback authCallback = args -> {
        boolean success = (Boolean)args[0];
        if (success) {
            LogoutHelper.INSTANCE.loginState30003(false);
        }
    };
}
