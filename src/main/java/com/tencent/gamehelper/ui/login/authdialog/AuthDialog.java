/*
 * Bottom dialog that asks the user to accept or decline a personal authorization, sends the choice
 * to the server and reports it back. The caller must first pass the login credentials and a result
 * callback through setCallback. A tap on either button then builds a SetPersonalAuthRequest from
 * those stored values and enqueues it, and the dialog closes whether the request fails or
 * succeeds.
 */
package com.tencent.gamehelper.ui.login.authdialog;

import android.content.Context;
import android.view.View;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.login.R;
import com.tencent.gamehelper.network.CoreHelperApi;
import com.tencent.gamehelper.ui.login.net.SetPersonalAuthRequest;
import com.tencent.gamehelper.ui.login.net.SetPersonalAuthResponse;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;

public class AuthDialog extends BottomDialog {

    private String loginType;
    private String accessToken;
    private String openid;
    private String code;
    private Callback callback;

    public AuthDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.auth_dialog;
    }

    @Override
    public void initView() {
        // Outside taps do not dismiss the dialog, so it closes from the request callbacks below
        // once a button is chosen.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.auth).setOnClickListener(this);
        findViewById(R.id.unauth).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.auth) {
            setAuth(true);
        } else if (id == R.id.unauth) {
            setAuth(false);
        }
    }

    /**
     * Maps the choice to the server value, accepted to 2 and declined to 1, and sends it with the
     * credentials stored by setCallback; on success the callback receives the original boolean,
     * not the number.
     */
    public void setAuth(boolean isAuth) {
        int auth = 0;
        if (isAuth) {
            auth = 2;
        } else {
            auth = 1;
        }
        DataApiService.INSTANCE.createApi(CoreHelperApi.class)
            .setPersonalAuth(new SetPersonalAuthRequest(loginType, accessToken, openid, auth, code))
            .enqueue(new NetCallback<SetPersonalAuthResponse>() {
                @Override
                public void onFail(int i) {
                    TGTToast.showToast("营地鉴权失败，请稍候再试");
                    dismiss();
                }

                @Override
                public void onSuccessful(Result<SetPersonalAuthResponse> result) {
                    // callback is only assigned in setCallback, so that must run before any
                    // request can succeed.
                    callback.callback(isAuth);
                    dismiss();
                }
            });
    }

    public void setCallback(Callback callback, String loginType, String accessToken, String openid, String code) {
        this.callback = callback;
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.openid = openid;
        this.code = code;
    }
}
