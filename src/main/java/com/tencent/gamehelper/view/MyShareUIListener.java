package com.tencent.gamehelper.view;

import android.text.TextUtils;

import com.tencent.app.sharereport.ShareReporter;
import com.tencent.base.ui.Callback2;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.tlog.TLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Share result listener. On success it shows a toast, posts ON_STG_SHARE_SUCCESS with source, id
 * and action, runs the callback registered for the share id, and reports statistics by reportType.
 */
public class MyShareUIListener implements IUiListener {

    private final static String TAG = "MyShareUIListener";

    private ShareInfo mShareInfo;
    private Map<String, Callback2<Object>> mMap = new HashMap();

    public MyShareUIListener() {
    }

    public void onClick() {
    }

    @Override
    public void onComplete(Object response) {
        Map<String, Object> map = new HashMap<>();
        final ShareUtil.ShareSource source = ShareUtil.getInstance().getShareSource();
        if (source != null) {
            map.put("source", source.getValue());
        }
        TGTToast.showToast(R.string.share_succeeded);
        // The toast is already shown by this point. Without a ShareInfo, nothing else happens: no
        // event, no callback, no report.
        if (mShareInfo == null) return;
        map.put("id", mShareInfo.shareId);

        // Writes the default action name back into the ShareInfo itself, so later reads see the
        // same value.
        if (TextUtils.isEmpty(mShareInfo.actionName)) {
            mShareInfo.actionName = mShareInfo.shareAction.getName();
        }
        map.put("action", mShareInfo.actionName);

        // mShareInfo is read when the runnable runs on the UI thread. Replacing it before then
        // changes which id's callback is looked up.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMap.containsKey(mShareInfo.shareId)) {
                    Callback2<Object> callback = mMap.get(mShareInfo.shareId);
                    if (callback != null) {
                        callback.onCallback(source);
                    }
                }
            }
        });
        EventCenter.getInstance().postEvent(EventId.ON_STG_SHARE_SUCCESS, map);
        TLog.i(TAG, "MyShareUIListener onComplete, source=" + mShareInfo.shareAction.name());
        // Reports only when reportType is positive and the source is known. A source outside this
        // switch reports an empty string.
        if (mShareInfo.reportType > 0 && source != null) {
            String reportSource = "";
            switch (source) {
                case SHARE_SOURCE_QQ:
                    reportSource = "qqfriends";
                    break;
                case SHARE_SOURCE_QZONE:
                    reportSource = "qqzone";
                    break;
                case SHARE_SOURCE_WX:
                    reportSource = "wechatfriends";
                    break;
                case SHARE_SOURCE_PYQ:
                    reportSource = "wechatmoments";
                    break;
                case SHARE_SOURCE_MOMENT:
                    reportSource = "moments";
                    break;
                default:
                    break;
            }
            ShareReporter.getInstance().reportShare(mShareInfo.reportType, reportSource, mShareInfo.reportInfoId, mShareInfo.extendInfo);
            if (mShareInfo.reportType == 2) {
                // Any exception here is printed and the module report is skipped, including when
                // reportExtInfo was never set.
                try {
                    mShareInfo.reportExtInfo.put("ext1", String.valueOf(source.getValue()));
                    DataReportManager.reportModuleLogData(103004, 10301005, 2, 3, 22, mShareInfo.reportExtInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mShareInfo.reportType == 5) {
                DataReportManager.reportModuleLogData(104021, 400022, 4, 4, 22, null);
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        TLog.e(TAG, "MyShareUIListener onError");
    }

    @Override
    public void onCancel() {
        TLog.i(TAG, "MyShareUIListener onCancel");
    }

    @Override
    public void onWarning(int i) {
        // Only warning -19 is logged; every other warning is ignored.
        if (i == -19) {
            TLog.e(TAG, "请授权手Q访问分享的文件的读取权限!");
        }
    }

    public void setShareInfo(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
    }

    /**
     * One callback per share id. A later call with the same id replaces it, and entries are never
     * removed.
     */
    public void setSuccessCallback(String shareId, Callback2<Object> callback) {
        mMap.put(shareId, callback);
    }

    /**
     * 分享信息，用来上报统计
     */
    public static class ShareInfo {
        public ShareUtil.ShareAction shareAction = ShareUtil.ShareAction.SHARE_ACTION_NULL;
        public String shareId = "";
        public String extendInfo = "";
        public int reportType = 0;
        public String reportInfoId = "";
        public String reportUserId = "";
        public int reportInfoType = 0;
        public String actionName; // 分享的模块
        public Map<String, String> reportExtInfo; // 服务端埋点扩展信息
    }
}
