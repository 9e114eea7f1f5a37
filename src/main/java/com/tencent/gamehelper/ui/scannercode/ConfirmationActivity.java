/*
 * Shows the scanned account's avatar and nickname with a message taken from the scan data, and on
 * confirm closes the scanned code through WtloginHelper.CloseCode. The appidType extra picks the
 * path. With 2, the default, a successful close returns RESULT_OK and finishes. With 1, the
 * helper's GUID and the QR content are first sent through the shared GameLogin, and the screen
 * then waits for a push of type 0 before handing over to OfflineConfirmationActivity. A failed
 * close restores the button and either opens LoginActivity or shows a toast. onPgCreate reads the
 * intent before filling the views, because setValue uses the account and message it sets.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.util.Logger;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GlobalConstants;
import com.tencent.gamehelper.ui.login.LoginActivity;

import gameloginsdk.CallbackPushStruct;
import gameloginsdk.GameLogin;
import gameloginsdk.IGameLoginCallback;

import java.io.Serializable;
import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.util;

public class ConfirmationActivity extends BaseActivity {
    private ImageView mAvatarView;
    private TextView mNickNameView;
    private TextView mGameText;

    /**
     * Code bytes from the scanner_code extra; when null, the confirm click only changes the button
     * and sends nothing.
     */
    private byte[] mCode;
    /**
     * Scan data list: the first entry supplies the shown message, and the whole list goes to
     * CloseCode and to the offline screen.
     */
    private List<byte[]> mData;
    private String mAccount;
    /**
     * Request code used when ret 15 or 16 opens LoginActivity.
     */
    private int REQUEST_CODE_NOADD = 1002;

    private String mContentMsg;
    /**
     * Path selector read in closeCode and OnCloseCode; 2 when the extra is absent.
     */
    private int appidType;

    /**
     * Set only on the appidType 1 path, then sent with the login info and forwarded to
     * OfflineConfirmationActivity.
     */
    private byte[] wtloginGuid;

    private GameLogin mGameLogin;
    private String qrcodeContent;

    private int gameId;
    private String scannerAppName;

    /**
     * Button caption saved before any click, so a failed close can restore it after the
     * in-progress text replaced it.
     */
    private CharSequence mConfirmText;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.Layout.scanner_code_confirmation);
        handlerIntent();
        initView();
        setValue();
        // The callback is set on the GameLogin shared through GameLoginUtil, so it replaces any
        // callback another screen set on that instance.
        initGameLogin();
    }

    private void initGameLogin() {
        mGameLogin = GameLoginUtil.getInstance(this).getmGameLogin();
        mGameLogin.setNetworkCallback(new IGameLoginCallback() {

            @Override
            public void onRespCallback(int ret, int retCode, int seq, Object arg3) {
                // Response data is not used; results are handled in onPush
            }

            @Override
            public void onPush(int pushType, Object data) {
                Logger.debug("onpush");
                // mGameLogin is nulled after a successful appidType 2 close, so later pushes are
                // ignored by this screen.
                if (mGameLogin == null) {
                    Logger.debug("mGameLogin==null");
                    return;
                }

                switch (pushType) {
                    // A type 0 push with data carries the game session details, which are passed
                    // on with the GUID, account and scan data to the offline confirmation before
                    // this screen closes.
                    case 0:
                        if (data != null) {
                            CallbackPushStruct callBack = (CallbackPushStruct) data;
                            Intent intent = new Intent();
                            intent.setClass(ConfirmationActivity.this, OfflineConfirmationActivity.class);
                            intent.putExtra("world", callBack.world);
                            intent.putExtra("gameName", callBack.gameName);
                            intent.putExtra("expirtTime", callBack.expirtTime);
                            intent.putExtra("wtloginGuid", wtloginGuid);
                            intent.putExtra("account", mAccount);
                            // The cast holds because mData was itself read with
                            // getSerializableExtra.
                            intent.putExtra("scanner_data", (Serializable) mData);
                            startActivity(intent);
                            finish();
                        }
                        break;

                    default:
                        break;
                }

            }
        });
    }

    @SuppressWarnings("unchecked")
    private void handlerIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            appidType = intent.getIntExtra("appidType", 2);
            gameId = intent.getIntExtra("gameId",0);
            mCode = intent.getByteArrayExtra("scanner_code");
            mAccount = intent.getStringExtra("account");
            mData = (List<byte[]>) intent.getSerializableExtra("scanner_data");
            qrcodeContent = intent.getStringExtra("qrcodeContent");
            scannerAppName = intent.getStringExtra("scannerAppName");
            // Uses the first entry decoded with the platform default charset and keeps the text
            // before the first full-width comma, cut to start at the first '将' if there is one.
            // For example 'A将B，C' gives 'A将B' and then '将B'. An exception leaves whatever had been
            // assigned before it.
            if (mData != null && mData.size() > 0) {
                try {
                    mContentMsg = new String(mData.get(0));
                    mContentMsg = mContentMsg.split("，")[0];
                    System.out.println("mContentMsg:" + mContentMsg);
                    int index = mContentMsg.indexOf("将");
                    if (index != -1) {
                        mContentMsg = mContentMsg.substring(index);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void initView() {
        setTitle("扫码确认");
        mAvatarView = (ImageView) this.findViewById(AppResources.Id.tgt_id_scanner_avatar);
        mNickNameView = (TextView) this.findViewById(AppResources.Id.tgt_id_scanner_name);
        mGameText = (TextView) this.findViewById(AppResources.Id.tgt_id_scanner_gametext);
        findViewById(AppResources.Id.tgt_id_scanner_conform).setOnClickListener(mOnClickListener);
        mConfirmText = ((Button) findViewById(AppResources.Id.tgt_id_scanner_conform)).getText();
    }

    private void setValue() {
        WtloginHelper mloginHelper = new WtloginHelper(getApplicationContext());
        WloginSimpleInfo info = new WloginSimpleInfo();
        // Fills info with the stored nickname and avatar URL for mAccount; both byte fields are
        // decoded with the default charset.
        mloginHelper.GetBasicUserInfo(mAccount, info);
        ImageLoader.getInstance().displayImage(new String(info._img_url), mAvatarView);
        mNickNameView.setText(new String(info._nick));
        mGameText.setText(mContentMsg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            int id = arg0.getId();
            if (id == AppResources.Id.tgt_id_scanner_conform) {
                // Selected state and in-progress caption stay after a success; OnCloseCode reverts
                // both only on failure.
                findViewById(AppResources.Id.tgt_id_scanner_conform).setSelected(true);
                ((Button) findViewById(AppResources.Id.tgt_id_scanner_conform)).setText("登录中");
                if (mCode != null) {
                    closeCode(mAccount, mCode, mData);
                }
            }
        }
    };

    private void closeCode(String aAccount, byte[] code, List<byte[]> dataList) {
        WtloginHelper mloginHelper = new WtloginHelper(getApplicationContext());
        // The CloseCode result comes back through mListener.OnCloseCode.
        mloginHelper.SetListener(mListener);
        if (appidType == 1) {
            wtloginGuid = mloginHelper.GetGuid();
            Logger.debug("mGameLogin====" + (mGameLogin==null));
            if (mGameLogin != null) {
                mGameLogin.sendGameLoginInfo(aAccount, wtloginGuid, qrcodeContent);
            }
        }
            // CloseCode is issued for every appidType, after the login info on the 1 path.
            mloginHelper.CloseCode(aAccount, GlobalConstants.appId, code, 1, dataList, null);
    }

    private WtloginListener mListener = new WtloginListener() {

        @Override
        public void OnCloseCode(String userAccount, byte[] appName, long time, WUserSigInfo puin,
                                byte[] errMsg, int ret) {
            System.out.println("userAccount:" + userAccount);
            System.out.println("appName:" + util.buf_to_string(appName));
            System.out.println("time:" + time);
            System.out.println("errMsg:" + new String(errMsg));
            System.out.println("ret:" + ret);

            // Success finishes here only for appidType 2; on the 1 path the screen stays open
            // until onPush opens the offline confirmation.
            if (ret == 0) {
                if (appidType == 2) {
                    setResult(RESULT_OK);
                    mGameLogin=null;
                    finish();
                }
            } else {
                findViewById(AppResources.Id.tgt_id_scanner_conform).setSelected(false);
                ((Button) findViewById(AppResources.Id.tgt_id_scanner_conform)).setText(mConfirmText);
                // Codes 15 and 16 open LoginActivity with REQUEST_TYPE 7 and the account, and 32,
                // 33 and 40 show fixed toasts. Any other code shows errMsg as text.
                switch (ret) {
                    case 15:
                    case 16:
                        Intent intent = new Intent(ConfirmationActivity.this, LoginActivity.class);
                        intent.putExtra("REQUEST_TYPE", 7);
                        intent.putExtra("login_account", userAccount);
                        startActivityForResult(intent, REQUEST_CODE_NOADD);
                        break;
                    case 33:
                        showToast("帐号是黑名单");
                        break;
                    case 32:
                        showToast("帐号冻结");
                        break;
                    case 40:
                        showToast("封号禁止登录");
                        break;
                    default:
                        showToast(new String(errMsg));
                        break;
                }
            }

            super.OnCloseCode(userAccount, appName, time, puin, errMsg, ret);
        }
    };
}
