/*
 * Short-lived activity that runs when an offline push notification is opened. It stores the launch
 * intent in the static netData, where it outlives this activity, after adding the Huawei ext
 * payload to the intent when the Huawei business id matches. It then starts WelcomeActivity with
 * the intent's extras, reports the phone manufacturer once, and finishes at once. GetofflineData
 * runs before the launch so that extras it adds through putExtras are already on the intent.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.g4p.stat.G4pStatManager;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.tencent.gamehelper.pg.offlinepushSDK.huawei.HUAWEIPushMessageReceiverV2;
import com.tencent.gamehelper.router.PushPlatformConfig;
import com.tencent.tlog.TLog;

/*
*离线push处理界面*/
public class OfflinePushActivity extends BaseActivity {
    private static final String          TAG = "OfflinePushActivity_TAG";
    /**
     * Per-instance guard so TlogReport reports at most once for this activity.
     */
    private              boolean         mReportedTlog;

    /**
     * Static holder shared across launches: it is created once and overwritten with each new
     * offline-push intent.
     */
    public static OfflinePushNetData netData;

    public static class OfflinePushNetData {
        public Intent           intent;         // 离线通知的Intent

        OfflinePushNetData() {}
    }

    @Override
    protected void onPgCreate(@Nullable Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        TLog.info(TAG, "onCreate");

        Intent intent = this.getIntent();
        this.GetofflineData(intent);
        WelcomeActivity.launchWelcomeActivity(this, getIntent().getExtras());
        TlogReport();
        this.finish();
    }


    @Override
    protected void onResume() {
        TLog.info(TAG, "onResume");
        super.onResume();
    }

    private void GetofflineData(Intent intent) {
        TLog.info(TAG, "GetofflineData intent = " + intent);

        if (null == netData) {
            netData = new OfflinePushNetData();
        }

        // Each offline open resets the shared push platform type and clears its token.
        PushPlatformConfig.platformType = 2;
        PushPlatformConfig.platformToken = "";
        // 华为推送
        if (PGOpenClientPushMessage.getInstance().isManufacturer(PGOpenClientPushMessage.SUPPORT_MANUFACTURER.HUAWEI) &&
                PGOpenClientPushMessage.getInstance().getBuzId(this) == 9813L) {
            //ext字段需要单独从HUAWEIPushMessageReceiverV2.getHuaweiExt()获取
            TLog.debug(TAG, "HUAWEI_PUSH_BUZID_V2");
            // For this Huawei business id, the ext payload comes from the receiver's static
            // accessor, not from the intent.
            String sExt = HUAWEIPushMessageReceiverV2.getHuaweiExt();
            TLog.debug(TAG, "sExt  = " + sExt);

            if (!TextUtils.isEmpty(sExt)) {
                Bundle bundle = intent.getExtras();
                // An intent with no extras gets a new bundle holding only ext, attached through
                // putExtras.
                if (bundle == null) {
                    bundle = new Bundle();
                    bundle.putString("ext", sExt);
                    intent.putExtras(bundle);
                    TLog.info(TAG, "huaweibundle new set ext:" + sExt);
                } else {
                    bundle.putString("ext", sExt);
                    TLog.info(TAG, "huaweibundle set ext:" + sExt);
                }
            } else {
                TLog.info(TAG, "huawei ext is empty now..");
            }
        }

        netData.intent = intent;
    }

    /*
    *tlog上报离线push*/
    public void TlogReport() {
        // A repeated call on the same instance only logs and returns.
        if(mReportedTlog) {
            Log.i(TAG, "TlogReport done, mReportedTlog:" + mReportedTlog);
            return;
        }
        TLog.info(TAG ,"TlogReport" + ", mReportedTlog:" + mReportedTlog);
        PGOpenClientPushMessage.SUPPORT_MANUFACTURER support = PGOpenClientPushMessage.getInstance().detectManufacturer();
        // Unsupported phones return without setting the flag; a manufacturer not listed below
        // reports nothing but still sets it.
        if(support == PGOpenClientPushMessage.SUPPORT_MANUFACTURER.NO_SUPPORT) {
            //手机厂商不支持
            TLog.info(TAG ,"TlogReport:NO_SUPPORT");
            return;
        } else if (support == PGOpenClientPushMessage.SUPPORT_MANUFACTURER.VIVO) {
            TLog.info(TAG ,"TlogReport:VIVO");
            // Each manufacturer reports with the same first two arguments and its own event id.
            G4pStatManager.getInstance().report(10, 2, 11002001,null);
        } else if (support == PGOpenClientPushMessage.SUPPORT_MANUFACTURER.OPPO) {
            TLog.info(TAG ,"TlogReport:OPPO");
            G4pStatManager.getInstance().report(10, 2, 11002002,null);
        } else if (support == PGOpenClientPushMessage.SUPPORT_MANUFACTURER.HUAWEI) {
            TLog.info(TAG ,"TlogReport:HUAWEI");
            G4pStatManager.getInstance().report(10, 2, 11002003,null);
        } else if (support == PGOpenClientPushMessage.SUPPORT_MANUFACTURER.XIAOMI) {
            TLog.info(TAG ,"TlogReport:XIAOMI");
            G4pStatManager.getInstance().report(10, 2, 11002004,null);
        } else if (support == PGOpenClientPushMessage.SUPPORT_MANUFACTURER.MEIZU) {
            TLog.info(TAG ,"TlogReport:MEIZU");
            G4pStatManager.getInstance().report(10, 2, 11002005,null);
        }else if (support == PGOpenClientPushMessage.SUPPORT_MANUFACTURER.GOOGLE) {
            TLog.info(TAG ,"TlogReport:GOOGLE");
            G4pStatManager.getInstance().report(10, 2, 11002007,null);
        }
        mReportedTlog = true;
    }
}
