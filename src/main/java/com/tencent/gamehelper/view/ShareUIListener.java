/*
 * Receives share results from the Tencent SDK and turns a successful share into an app event, an
 * optional per-id callback, statistics reports and a success toast. Callers fill in the action,
 * id, report fields and callbacks through the setters before sharing, and onComplete reads them
 * when the share finishes. onClick is called separately when sharing starts. It bumps the
 * server-side share count for report types 1 and 3.
 */
package com.tencent.gamehelper.view;

import android.text.TextUtils;

import com.tencent.base.ui.ResultCallback;
import com.tencent.common.log.TLog;
import com.tencent.g4p.report.ActionReporter;
import com.tencent.g4p.report.ShareReporter;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.netscene.IncrShareTimes;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享监听器
 */
public class ShareUIListener implements IUiListener {

    private static final String TAG = ShareUIListener.class.getSimpleName();

    /**
     * Callbacks are keyed by share id, and only the one matching the current id fires. Calling put
     * again with the same id replaces the earlier callback.
     */
    private Map<String, ResultCallback<Object>> mMap = new HashMap<String, ResultCallback<Object>>();
    private ShareUtil.ShareAction mShareAction = ShareUtil.ShareAction.SHARE_ACTION_NULL;
    private String mActionName;
    private String id = "";
    private String reportInfoId = ""; //目标ID，如：帖子ID
    private String reportUserId = ""; //分享者ID
    private int reportInfoType = 0; //类型
    private String extendInfo = ""; //扩展信息，见ShareReporter
    private int reportType = 0; //上报类型，0(不上报)
    private Map<String, String> extMap;

    public void setShareAction(ShareUtil.ShareAction shareAction) {
        this.mShareAction = shareAction;
    }
    /**
     * An explicit name set here takes precedence over the enum in onComplete.
     */
    public void setShareAction(String actionName) {
        mActionName = actionName;
    }
    public void setShareId(String id) {
        this.id = id;
    }
    /**
     * Any value above 0 enables channel reporting in onComplete. A value of 2 adds the moment
     * reports, and 1 or 3 enable the share-count increment in onClick.
     */
    public void setReportType(int pReportType) {
        reportType = pReportType;
    }
    public void setExtendInfo(String pExtendInfo) {
        extendInfo = pExtendInfo;
    }
    public void setReportExtInfo(Map<String, String> ext){
        // The map is stored by reference, and onComplete later writes "ext1" into this same map.
        extMap = ext;
    }

    //设置分享统计信息
    public void setReportInfoId(String pReportInfoId) {
        reportInfoId = pReportInfoId;
    }
    public void setReportInfoId(String pReportInfoId, String pUserId, int pType) {
        reportInfoId = pReportInfoId;
        reportUserId = pUserId;
        reportInfoType = pType;
    }

    public void setSuccessCallback(String id, ResultCallback<Object> resultCallback) {
        mMap.put(id, resultCallback);
    }

    @Override
    public void onCancel() {
        // Cancel is only logged. No callback, event or toast follows.
        TLog.d(TAG, "MyShareUIListener onCancel");
    }

    @Override
    public void onComplete(Object response) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The channel is read from the ShareUtil singleton, not from the SDK response.
        ShareUtil.ShareSource source = ShareUtil.getInstance().getShareSource();
        if (source != null) {
            map.put("source", source.getValue());
        }
        map.put("id", id);

        // The name is derived only when none was set. Once derived, it stays in mActionName, so
        // later completions reuse it even if the enum changes.
        if (TextUtils.isEmpty(mActionName)) {
            if (ShareUtil.ShareAction.SHARE_ACTION_INFO.equals(mShareAction)) {
                mActionName = ShareUtil.ShareAction.SHARE_ACTION_INFO.getName();
            } else if (ShareUtil.ShareAction.SHARE_ACTION_VIDEO.equals(mShareAction)) {
                mActionName = ShareUtil.ShareAction.SHARE_ACTION_VIDEO.getName();
            } else if (ShareUtil.ShareAction.SHARE_ACTION_BATTLE.equals(mShareAction)) {
                mActionName = ShareUtil.ShareAction.SHARE_ACTION_BATTLE.getName();
            } else if (ShareUtil.ShareAction.SHARE_ACTION_WEB.equals(mShareAction)) {
                mActionName = ShareUtil.ShareAction.SHARE_ACTION_WEB.getName();
            } else {
                mActionName = ShareUtil.ShareAction.SHARE_ACTION_NULL.getName();
            }
        }

        map.put("action" , mActionName);

        // The callback receives the ShareSource, which may be null.
        if(mMap.containsKey(id)){
            ResultCallback<Object> cb = mMap.get(id);
            if(cb!=null) {
                cb.onCallback(source);
            }
        }
        // The event map always carries id and action, and carries source only when it is known.
        EventDispatcher.getInstance().sendEvent(EventId.ON_STG_SHARE_SUCCESS, map);
        TLog.d(TAG, "MyShareUIListener onComplete, source=" + mShareAction.name());

        // Reports need both reporting enabled and a known source.
        if (reportType > 0 && source != null) {
            //分享渠道名称
            String channelID = "";
            // A source not listed here leaves channelID as the empty string.
            switch (source) {
                case SHARE_SOURCE_WX:
                    channelID = "wechatfriends";
                    break;
                case SHARE_SOURCE_PYQ:
                    channelID = "wechatmoments";
                    break;
                case SHARE_SOURCE_QQ:
                    channelID = "qqfriends";
                    break;
                case SHARE_SOURCE_QZONE:
                    channelID = "qqzone";
                    break;
                case SHARE_SOURCE_MOMENT:
                    channelID = "moments";
                    break;
            }

            ShareReporter.getInstance().reportShare(reportType, channelID, reportInfoId, extendInfo);

            // Type 2 adds moment reports. Any exception inside is caught and printed, so the toast
            // below still shows.
            if(reportType==2) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("userId", reportUserId);
                    obj.put("momentId", reportInfoId);
                    obj.put("type", reportInfoType);

                    ActionReporter.getInstance().reportOnce(3, 1, 10301005, obj.toString());
                    // ext1 carries the source's numeric value.
                    extMap.put("ext1",String.valueOf(source.getValue()));
                    DataReportManager.reportEvent(103004, 10301005, 2, 3, 1, extMap);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        // The toast is shown on every completion, whether or not anything was reported.
        TGTToast.showToast(AppResources.StringIds.share_succeeded);
    }

    @Override
    public void onError(UiError error) {
        // Errors are only logged, with no callback or event.
        TLog.e(TAG, "MyShareUIListener onError");
    }

    public void onClick() {
        // This runs on the click, independent of whether the share later succeeds.
        if (1 == reportType || 3 == reportType) {
            IncrShareTimes incrShareTimes = new IncrShareTimes(reportInfoId);
            NetSceneQueue.getInstance().enqueue(incrShareTimes);
        }
    }
}
