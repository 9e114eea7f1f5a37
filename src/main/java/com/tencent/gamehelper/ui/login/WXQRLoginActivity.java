/*
 * Runs WeChat QR code login. It fetches an SDK ticket from the server, signs it and starts the
 * WeChat diff-device OAuth flow, which delivers a QR image to display. Once the code is scanned
 * and approved, the auth code goes back to the caller through setResult and the activity finishes.
 * A failed ticket fetch shows a toast and closes the screen, while a cancelled auth only shows a
 * toast.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.login.R;
import com.tencent.gamehelper.ui.LoginHelperApi;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.tlog.b;

public class WXQRLoginActivity extends BaseActivity {

    private static final String TAG = "WXQRLoginActivity";

    public static final int QR_CODE_LOGIN = 1;

    private OAuthListener authListener = new OAuthListener() {

        @Override
        public void onAuthGotQrcode(String s, byte[] bytes) {
            // The layout is set only here, once the QR bytes arrive, so the screen has no content
            // view while the ticket and QR code are being fetched.
            initView(bytes);
            b.a(TAG, "get qrcode success");
        }

        @Override
        public void onQrcodeScanned() {
            b.a(TAG, "qrcode scanned");
        }

        @Override
        public void onAuthFinish(OAuthErrCode oAuthErrCode, String s) {
            b.b(TAG, "qrcode auth finish. errCode: %d",
                    oAuthErrCode.getCode());
            // Only OK returns the code; error codes other than cancel leave the screen open with
            // no message.
            if (oAuthErrCode == OAuthErrCode.WechatAuth_Err_OK) {
                Intent data = new Intent();
                data.putExtra("authCode", s);
                setResult(RESULT_OK, data);
                finish();

            } else if (oAuthErrCode == OAuthErrCode.WechatAuth_Err_Cancel) {
                TGTToast.showToast("用户取消");
            }
        }
    };

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        initData();
    }

    /**
     * 获取微信的 sdk ticket
     */
    private void initData() {
        DataApiService.INSTANCE.createApi(LoginHelperApi.class)
                .getWXSDKTicket().enqueue(new NetCallback<String>() {
            @Override
            public void onFail(int i) {
                TGTToast.showToast("获取二维码失败!");
                // runOnUiThread makes finish run on the main thread.
                runOnUiThread(() -> {
                    finish();
                });
            }

            @Override
            public void onSuccessful(@NonNull Result<String> result) {
                IDiffDevOAuth api = DiffDevOAuthFactory.getDiffDevOAuth();
                // One millisecond timestamp serves as both the nonce and the timestamp, in the
                // signed string and in the auth call, so the signature matches the values sent.
                String timeStamp = System.currentTimeMillis() + "";
                // The parameters appear in alphabetical key order: appid, noncestr, sdk_ticket,
                // timestamp.
                String input = "appid=" + PGProtocol.getLoginProtocol().
                        getWXAppId() + "&noncestr=" + timeStamp + "&sdk_ticket=" + result.getData()
                        + "&timestamp=" + timeStamp;
                String sdkSha1 = DataUtil.getSHA1(input);
                // Stops any auth already running on this instance before starting the new request.
                api.stopAuth();
                api.auth(PGProtocol.getLoginProtocol().getWXAppId(), "snsapi_userinfo", timeStamp, timeStamp, sdkSha1, authListener);
            }
        });
    }


    public void initView(byte[] bytes) {
        setContentView(R.layout.wx_qr_code_dialog);
        ImageView qrCode = findViewById(R.id.qr_code);
        GlideUtil.with(this).load(bytes).into(qrCode);
    }


}
