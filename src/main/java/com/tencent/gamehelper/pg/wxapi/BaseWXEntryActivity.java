/*
 * Receives callbacks from the WeChat open SDK, turns them into app actions, then closes itself.
 * onPgCreate hands the launching intent to the SDK's handleIntent with this activity as handler.
 * The SDK then calls onReq for requests WeChat sends in, or onResp for results of requests the app
 * sent out. Responses are routed by command type to login callbacks, share listeners and events,
 * or a failure toast. Login callbacks live in a static list that regWxAuthCallback fills and that
 * is emptied after each auth response; both onReq and onResp finish the activity after handling.
 */
package com.tencent.gamehelper.pg.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.push.PendingIntentHandleActivity;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.ui.login.IWxAuthCallback;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.share.ShareResult;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class BaseWXEntryActivity extends TranslucentBaseActivity implements IWXAPIEventHandler {
    /**
     * Static, so callbacks registered before this activity exists are still present when the auth
     * response arrives. It is shared by every instance and cleared by handleAuthResult after each
     * auth response, so a registration covers one authorization.
     */
    protected static List<IWxAuthCallback> mAuthCallback = new ArrayList<>();

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        try {
            // handleIntent parses the intent and invokes onReq or onResp on this activity; any
            // throwable is only printed, so a malformed intent still lets creation go on.
            WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(this.getIntent(), this);
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }
        // The superclass setup runs after the SDK has already dispatched the callback and its
        // finish call.
        super.onPgCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
        final int type = req.getType();
        // Only show-message requests get handling; any other request type simply closes the
        // activity.
        if(type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX){
            handleShowMsgReqFromWechat(req);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        final int type = resp.getType();
        // Command types other than these three get no handling beyond the finish call below.
        switch(type){
            case ConstantsAPI.COMMAND_SENDAUTH:
                handleAuthResult(resp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                //分享
                handleShareResult(resp.errCode);
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                //打开小程序返回
                handleOpenMiniProgramResult(resp);
                break;
        }
        finish();
    }

    /**
     * Null callbacks are ignored; a callback added twice sits in the list twice and is notified
     * twice.
     */
    public static void regWxAuthCallback(IWxAuthCallback wxAuthCallback){
        if(mAuthCallback != null && wxAuthCallback != null){
            mAuthCallback.add(wxAuthCallback);
        }
    }

    private void handleShowMsgReqFromWechat(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req wxReq = (ShowMessageFromWX.Req) req;
            if (wxReq.message != null) {
                // Non-empty extra data is stored under a fixed config key; null or empty text
                // leaves any earlier stored value unchanged.
                if (!TextUtils.isEmpty(wxReq.message.messageExt)) {
                    ConfigManager.getInstance().putStringConfig("KEY_START_APP_FROM_WECHAT_CONFIG", wxReq.message.messageExt);
                }
                // Cached fragments are dropped before PendingIntentHandleActivity is started with
                // launch_desktop set to false.
                FragmentFactory.getInstance().clearFragmentCache();
                Intent intent = new Intent(this, PendingIntentHandleActivity.class);
                intent.putExtra("launch_desktop", false);
                startActivity(intent);
                finish();
            }
        }
    }

    private void handleAuthResult(BaseResp resp){
        // A response of another class returns early, so registered callbacks stay in the list.
        if(!(resp instanceof SendAuth.Resp)){
            return;
        }
        SendAuth.Resp authResp = (SendAuth.Resp)resp;
        // Any code other than ERR_OK, including a user cancel or denial, reports failure to each
        // callback with the same response object.
        if(resp.errCode != BaseResp.ErrCode.ERR_OK){
            if(mAuthCallback != null && mAuthCallback.size() > 0){
                for(IWxAuthCallback wxAuthCallback : mAuthCallback){
                    wxAuthCallback.onWxAuthFailed(authResp);
                }
            }
        }else{
            if(mAuthCallback != null && mAuthCallback.size() > 0){
                for(IWxAuthCallback wxAuthCallback : mAuthCallback){
                    wxAuthCallback.onWxAuthSuccess(authResp);
                }
            }
        }
        // Clearing after notification means a later login must register its callbacks again.
        if(mAuthCallback != null){
            mAuthCallback.clear();
        }
    }

    //外链分享结果处理
    private void handleShareResult(int errCode){
        // Only ERR_OK notifies listeners and posts ON_SHARE_RESULT; each listed error code maps to
        // its own toast text, and any other code gets the generic failure text.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (ShareUtil.getInstance().getShareUIListener() != null) {
                    ShareUtil.getInstance().getShareUIListener().onComplete(null);
                    // The ShareUtil listener is reset after one call so it fires for a single
                    // share, while the SocialHelper listener is left in place.
                    ShareUtil.getInstance().resetShareUIListener();
                }
                if (SocialHelper.getInstance().getWxResultListener() != null) {
                    SocialHelper.getInstance().getWxResultListener().onComplete(null);
                }
                ShareResult result = new ShareResult();
                result.isSuccesss = true;
                result.mShareType = 1;
                EventCenter.getInstance().postEvent(EventId.ON_SHARE_RESULT, result);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showToast(getString(R.string.share_cancel));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                showToast(getString(R.string.share_authorization_failed));
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                showToast(getString(R.string.share_type_unsuppported));
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                showToast(getString(R.string.share_rejected));
                break;
            default:
                showToast(getString(R.string.share_failed));
                break;
        }
    }

    private void handleOpenMiniProgramResult(BaseResp resp){
        if(!(resp instanceof WXLaunchMiniProgram.Resp)){
            return;
        }
        // Success needs no action; any other code shows one failure toast.
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                break;
            default:
                showToast(getString(R.string.open_mini_program_failed));
                break;
        }
    }
}
