/*
 * Receives callbacks from the WeChat open SDK. On creation the launching intent is handed to the
 * SDK, which calls back onReq for requests coming from WeChat and onResp for results of login,
 * share and mini-program calls. Each callback dispatches by type code to a private handler and
 * then finishes the activity. Login results go to listeners held in a static list shared by all
 * instances, which callers fill through regWxAuthCallback and which is emptied after each login
 * response. Share results reach the share UI listener, the event center and a toast.
 */
package com.tencent.gamehelper.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.push.PendingIntentHandleActivity;
import com.tencent.gamehelper.ui.login.IWxAuthCallback;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.share.ShareResult;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.SDKConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发者需要继承自该类
 */
public class BaseWXEntryActivity extends TranslucentBaseActivity implements IWXAPIEventHandler{

    /**
     * Static, so registrations outlive any single activity instance, and each registration serves
     * one login response only, because handleAuthResult empties the list after notifying.
     */
    protected static List<IWxAuthCallback> mAuthCallback = new ArrayList<>();

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // Errors from creating the API or handling the intent are only printed, so the base class
        // setup below still runs even when the intent can't be handled.
        try {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, SDKConfig.getWXAppId(), false);
            Intent intent = getIntent();
            iwxapi.handleIntent(intent, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onPgCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case 4:
                // 从微信启动应用
                handleShowMsgReqFromWechat(baseReq);
                break;
            default:
                break;
        }
        // Closes the activity whatever the request type, including types that fall to the default
        // branch.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.getType()) {
            case 1:
                // 登录
                handleAuthResult(baseResp);
                break;
            case 2:
                // 分享
                handleShareResult(baseResp.errCode);
                break;
            case 19:
                // 启动小程序
                handleOpenMiniProgramResult(baseResp);
                break;
            default:
                break;
        }

        finish();
    }

    /**
     * 处理微信分享结果
     */
    private void handleShareResult(int errCode) {
        // Only ERR_OK notifies the share listener and posts ON_SHARE_RESULT. Every other code just
        // shows a matching toast, and unknown codes get the generic failure message.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (ShareUtil.getInstance().getShareUIListener() != null) {
                    ShareUtil.getInstance().getShareUIListener().onComplete(null);
                }
                ShareResult result = new ShareResult();
                result.isSuccesss = true;
                result.mShareType = 1;
                EventCenter.getInstance().postEvent(EventId.ON_SHARE_RESULT, result);

                showToast(getString(R.string.share_succeeded));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showToast(getString(R.string.share_cancel));
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                showToast(getString(R.string.share_rejected));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                showToast(getString(R.string.share_authorization_failed));
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                showToast(getString(R.string.share_type_unsuppported));
                break;
            default:
                showToast(getString(R.string.share_failed));
                break;
        }
    }

    /**
     * 处理微信登录授权结果
     */
    private void handleAuthResult(BaseResp baseResp) {
        // A response of another class returns here, before the clear at the end, so registered
        // callbacks stay for the next response.
        if (!(baseResp instanceof SendAuth.Resp)) {
            return;
        }
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            // 授权失败
            if (mAuthCallback != null && mAuthCallback.size() > 0) {
                for (IWxAuthCallback cb : mAuthCallback) {
                    cb.onWxAuthFailed(resp);
                }
            }
        } else {
            // 授权成功
            if (mAuthCallback != null && mAuthCallback.size() > 0) {
                for (IWxAuthCallback cb : mAuthCallback) {
                    cb.onWxAuthSuccess(resp);
                }
            }
        }
        // Clears after notifying, on success and failure alike, so a callback registered once
        // hears exactly one result.
        if (mAuthCallback != null) mAuthCallback.clear();
    }

    public static void regWxAuthCallback(IWxAuthCallback callback) {
        // Null callbacks are ignored, but the same callback added twice is kept twice and notified
        // twice.
        if (mAuthCallback != null && callback != null) {
            mAuthCallback.add(callback);
        }
    }

    private void handleOpenMiniProgramResult(BaseResp baseResp) {
        if (!(baseResp instanceof WXLaunchMiniProgram.Resp)) {
            return;
        }

        // Success is silent, and only failures show a toast.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            showToast(getString(R.string.open_mini_program_failed));
        }
    }

    /**
     * 处理微信启动应用操作
     */
    private void handleShowMsgReqFromWechat(BaseReq baseReq) {
        if (baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = req.message;
            if (wxMsg != null) {
                // The extra text is saved to config only when non-empty, so an empty one leaves
                // any earlier stored value in place.
                if (!TextUtils.isEmpty(wxMsg.messageExt)) {
                    //从微信启动应用携带参数
                    ConfigManager.getInstance().putStringConfig("KEY_START_APP_FROM_WECHAT_CONFIG", req.message.messageExt);
                }

                // Clears cached fragments before launching PendingIntentHandleActivity with
                // launch_desktop false. When the message is null, nothing is launched and onReq
                // still finishes the activity.
                FragmentFactory.getInstance().clearFragmentCache();
                Intent startAppIntent = new Intent(this, PendingIntentHandleActivity.class);
                startAppIntent.putExtra("launch_desktop",false);
                startActivity(startAppIntent);

                finish();
            }
        }
    }
}
