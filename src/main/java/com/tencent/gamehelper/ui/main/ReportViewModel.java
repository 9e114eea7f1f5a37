/*
 * Backs a report screen. It holds the ReportInfo given to initData and the reason the user picked,
 * loads report reasons from the server into a cache, and sends the report request. initData must
 * run first, because loadReasonList, report and getGroupReportMap read reportInfo. loadReasonList
 * publishes the reasons for reportInfo.category through reasonListLD, and setSelectReason
 * publishes the pick through selectedReasonLD. report builds a ReportScene from both and hands it
 * to SceneCenter with the caller's callback. The reason cache is static, so every instance in the
 * process shares it and it outlives each ViewModel.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetReportReasonScene;
import com.tencent.gamehelper.netscene.ReportScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportViewModel extends AndroidViewModel {

    private static final String TAG = "ReportViewModel";

    public MutableLiveData<List<ReportActivity.ReportReason>> reasonListLD = new MutableLiveData<>();
    public MutableLiveData<ReportActivity.ReportReason> selectedReasonLD = new MutableLiveData<>();

    /**
     * Maps category to its reasons. It is filled by merging successful fetches, and loadReasonList
     * fetches only while it is empty, so later instances reuse the first result.
     */
    private static final Map<Integer, List<ReportActivity.ReportReason>> sReportReasonMap = new HashMap<>();

    private ReportActivity.ReportInfo reportInfo;

    private ReportActivity.ReportReason selectedReason;

    public ReportViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Reads {"data":[{"category","categoryDesc","list":[{"reason","text","forbiddenReasons"}]}]}
     * into a category map, copying each entry's categoryDesc into every reason under it. Null
     * data, a missing array or a non-object element is skipped, so the result can be empty but is
     * never null. A later entry with the same category replaces an earlier one.
     */
    private Map<Integer, List<ReportActivity.ReportReason>> parseReportReason(JSONObject data) {
        Map<Integer, List<ReportActivity.ReportReason>> reasonMap = new HashMap<>();
        if (data == null) {
            return reasonMap;
        }
        JSONArray dataList = data.optJSONArray("data");
        if (dataList == null) {
            return reasonMap;
        }
        for (int i = 0, len = dataList.length(); i < len; i++) {
            JSONObject reasonData = dataList.optJSONObject(i);
            if (reasonData == null) {
                continue;
            }
            // optInt yields 0 when "category" is missing, so such entries are stored under key 0.
            int category = reasonData.optInt("category");
            String categoryDesc = reasonData.optString("categoryDesc");

            JSONArray reasonList = reasonData.optJSONArray("list");
            if (reasonList == null) {
                continue;
            }

            List<ReportActivity.ReportReason> list = new ArrayList<>();

            for (int j = 0, reasonListLen = reasonList.length(); j < reasonListLen; j++) {
                JSONObject reasonObj = reasonList.optJSONObject(j);
                if (reasonObj == null) {
                    continue;
                }
                ReportActivity.ReportReason reason = new ReportActivity.ReportReason();
                reason.categoryDesc = categoryDesc;
                reason.reason = reasonObj.optInt("reason");
                reason.text = reasonObj.optString("text");

                JSONArray forbiddenReasons = reasonObj.optJSONArray("forbiddenReasons");
                if (forbiddenReasons != null) {
                    // forbiddenReasons is left unset when the key is absent; an empty array gives
                    // an empty list instead.
                    reason.forbiddenReasons = new ArrayList<>();
                    for (int k = 0, forbiddenReasonsLen = forbiddenReasons.length(); k < forbiddenReasonsLen; k++) {
                        reason.forbiddenReasons.add(forbiddenReasons.optString(k));
                    }
                }

                list.add(reason);
            }
            reasonMap.put(category, list);
        }
        return reasonMap;
    }

    public HashMap<String, String> getGroupReportMap() {
        return getGroupReportMap("");
    }

    /**
     * Builds the originKey used for group reports. For example, groupIds [1,2] and msgIds [7] give
     * {"reportGroupTypes":[1,2],"reportGroupMsgIds":[7]}. If put throws, the error is logged and
     * the string is returned with only the fields added so far.
     */
    public String getGroupSourceKey(List<Integer> groupIds, List<Integer> msgIds) {
        JSONObject originKey = new JSONObject();
        try {
            originKey.put("reportGroupTypes", new JSONArray(groupIds));
            originKey.put("reportGroupMsgIds", new JSONArray(msgIds));
        } catch (JSONException e) {
            b.g(TAG, e);
        }
        return originKey.toString();
    }

    /**
     * Returns a new empty list before initData. After that it returns the cached list for the
     * category, which is null while the cache has no entry for it, for example before the first
     * fetch completes.
     */
    public List<ReportActivity.ReportReason> getReasonList() {
        if (reportInfo == null) {
            return new ArrayList<>();
        }
        return sReportReasonMap.get(reportInfo.category);
    }

    /**
     * Gives the selected reason id as text, or an empty string when nothing is selected.
     */
    public String getSelectReasonId() {
        if (selectedReason == null) {
            return "";
        }
        return String.valueOf(selectedReason.reason);
    }

    public String getSessionId() {
        if (reportInfo != null) {
            return reportInfo.sessionId;
        }
        return "";
    }

    public void initData(ReportActivity.ReportInfo info) {
        reportInfo = info;
    }

    /**
     * Does nothing before initData. With an empty cache it requests the reasons; on success the
     * parsed map is merged into the cache and the category's list is posted. On any nonzero error
     * or sub-error code a retry toast is shown and nothing is posted. With a filled cache the list
     * is set at once.
     */
    public void loadReasonList() {
        if (reportInfo == null) {
            return;
        }
        if (sReportReasonMap.isEmpty()) {
            //加载数据
            BaseNetScene getReasonListScene = new GetReportReasonScene();
            getReasonListScene.setCallback((errCode, subErrCode, msg, data, extra) -> {
                if (errCode == 0 && subErrCode == 0) {
                    Map<Integer, List<ReportActivity.ReportReason>> reasonMap = parseReportReason(data);
                    sReportReasonMap.putAll(reasonMap);
                    reasonListLD.setValue(getReasonList());
                } else {
                    TGTToast.showToast(getApplication().getString(R.string.contest_retry));
                }
            });
            SceneCenter.getInstance().doScene(getReasonListScene);
        } else {
            reasonListLD.setValue(getReasonList());
        }

    }

    public void report(ArrayList<String> imgUrls, String desc, INetSceneCallback callback) {
        report(imgUrls, desc, null, null, callback);
    }

    /**
     * Requires initData, since it dereferences the reportInfo field without a null check. The text
     * passed as desc wins when non-empty; otherwise the selected reason's categoryDesc is used,
     * and with no selection desc stays unset. Image URLs are joined with "|", so [a.png, b.png]
     * becomes "a.png|b.png". A non-empty groupIds replaces the originKey copied from reportInfo
     * with getGroupSourceKey's output.
     */
    public void report(ArrayList<String> imgUrls, String desc, List<Integer> groupIds, List<Integer> msgIds, INetSceneCallback callback) {
        // This local variable shadows the field, so the field is reached through this.reportInfo
        // below.
        ReportScene.ReportSceneInfo reportInfo = new ReportScene.ReportSceneInfo();
        reportInfo.reportSessionId = this.reportInfo.sessionId;
        reportInfo.userId = this.reportInfo.userId;
        reportInfo.category = this.reportInfo.category;
        reportInfo.type = this.reportInfo.type;
        reportInfo.originKey = this.reportInfo.originKey;
        reportInfo.gameId = 20004;
        if (selectedReason != null) {
            reportInfo.reason = selectedReason.reason;
            reportInfo.desc = selectedReason.categoryDesc;
        }

        if (!TextUtils.isEmpty(desc)) {
            reportInfo.desc = desc;
        }

        if (imgUrls != null) {
            reportInfo.evidenceImgUrls = TextUtils.join("|", imgUrls);
        }
        if (groupIds != null && !groupIds.isEmpty()) {
            reportInfo.originKey = getGroupSourceKey(groupIds, msgIds);
        }

        BaseNetScene scene = new ReportScene(reportInfo);
        scene.setCallback(callback);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Keeps the choice for report and getSelectReasonId and publishes it; LiveData.setValue must
     * be called on the main thread.
     */
    public void setSelectReason(ReportActivity.ReportReason reason) {
        this.selectedReason = reason;
        selectedReasonLD.setValue(reason);
    }

    /**
     * Joins the numbers with no separator, so [1,23] gives "123". A null list throws
     * NullPointerException, and a null element appends "null".
     */
    public String transformString(List<Integer> intList) {
        StringBuilder sb = new StringBuilder();
        for (Integer i : intList) {
            sb.append(i);
        }
        return sb.toString();
    }

    /**
     * Builds group report parameters: the selected reason id, the given id, and the group and user
     * ids from reportInfo. It requires initData, because reportInfo is dereferenced. The
     * no-argument overload passes an empty string for ext1.
     */
    public HashMap<String, String> getGroupReportMap(String uinOpenId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", getSelectReasonId());
        map.put("ext1", uinOpenId);
        map.put("ext5", String.valueOf(reportInfo.groupId));
        map.put("ext6", String.valueOf(reportInfo.userId));
        return map;
    }
}
