/*
 * Loads the current role's pending friend applications and sends replies to them, posting each
 * outcome to a LiveData field for the UI to observe. Each call builds a one-off PGSimpleAccess
 * whose onRecvMsg callback turns the reply into a result, then sends a JSON body. The list
 * request, on success, clears the stored unread-apply count and parses the JSON array into
 * FriendApplyInfo items. A reply request echoes its own arguments back in a ReplyResult, so an
 * observer can tell which target and action a result belongs to. The two requests share no state
 * beyond the two LiveData fields.
 */
package com.tencent.gamehelper.ui.chat.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.chat.model.other.FriendApplyInfo;
import com.tencent.tlog.b;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友申请消息 ViewModel
 */
public class FriendApplyViewModel extends ViewModel {
    private static final String TAG = "FriendApplyVM";

    // replyFriendApply op 的三种取值: 0 = 忽略, 1 = 同意, 2 = 拉黑
    public static final int OP_IGNORE = 0;
    public static final int OP_ACCEPT = 1;
    public static final int OP_BLOCK = 2;

    /** 好友申请列表 */
    public MutableLiveData<DataResource<ArrayList<FriendApplyInfo>>> applyListData = new MutableLiveData<>();

    /** 同意/忽略/拉黑 操作结果 */
    public MutableLiveData<ReplyResult> replyResultData = new MutableLiveData<>();

    /** 好友申请已被处理的错误码 */
    public static final int ERROR_ALREADY_HANDLED = 12011;

    /** replyFriendApply 结果携带上下文 */
    public static class ReplyResult {
        /**
         * All four fields are filled in replyFriendApply's callback: the first two from that
         * call's arguments, the last two from the server's reply.
         */
        public long targetAppRoleId;
        public int op;        // 0=ignore, 1=accept, 2=block
        public int retCode;
        public String retMsg;
    }

    /**
     * 获取好友申请列表
     */
    public void getFriendApplyList(long appRoleId) {
        b.a(TAG, "getFriendApplyList appRoleId=" + appRoleId);
        // The callback only uses postValue, which works from any thread, so it does not depend on
        // which thread onRecvMsg runs on.
        PGSimpleAccess simpleAccess = new PGSimpleAccess(7000) {
            @Override
            public void onRecvMsg(int retCode, String retMsg, JSONObject responseBody) {
                b.a(TAG, "getFriendApplyList rsp: " + (responseBody != null ? responseBody.toString() : "null"));
                // Any non-zero retCode ignores the body and posts a fixed error message, so the
                // server's retMsg is never shown to the user.
                if (retCode == 0) {
                    // 拉取成功后清零好友申请未读数, version 沿用当前值
                    MessageTipManager.getInstance().resetFriendApplyCount(0,
                            MessageTipManager.getInstance().getFriendApplyVersion());

                    ArrayList<FriendApplyInfo> list = new ArrayList<>();
                    JSONArray friendApplyList = null;
                    if (responseBody != null) {
                        friendApplyList = responseBody.optJSONArray("friendApplyList");
                    }
                    if (friendApplyList != null) {
                        for (int i = 0; i < friendApplyList.length(); i++) {
                            JSONObject item = friendApplyList.optJSONObject(i);
                            // optJSONObject gives null for an entry that is not an object, and any
                            // item for which build returns null is dropped. For example, three
                            // entries with one unparseable give a list of two.
                            FriendApplyInfo info = FriendApplyInfo.build(item);
                            if (info != null) {
                                list.add(info);
                            }
                        }
                    }
                    // An empty result, from a missing array or from every item being dropped, is
                    // posted as nothing rather than as an empty success.
                    if (list.isEmpty()) {
                        applyListData.postValue(DataResource.nothing(null));
                    } else {
                        applyListData.postValue(DataResource.success(list, false));
                    }
                } else {
                    applyListData.postValue(DataResource.error("网络不佳，请重新加载", null));
                }
            }
        };

        JSONObject body = new JSONObject();
        // If put throws, the exception is only printed, and the request is still sent with
        // whatever fields were added.
        try {
            body.put("appRoleID", appRoleId);
            body.put("isRefreshLastViewTime", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        simpleAccess.sendMsg(body);
    }

    /**
     * 回复好友申请（同意 / 忽略 / 拉黑）。结果通过 {@link #replyResultData} 回报。
     *
     * @param op         OP_IGNORE(0) / OP_ACCEPT(1) / OP_BLOCK(2)
     */
    public void replyFriendApply(long appRoleId, long targetAppRoleId, int op) {
        b.a(TAG, "replyFriendApply target=" + targetAppRoleId + " op=" + op);
        PGSimpleAccess simpleAccess = new PGSimpleAccess(7002) {
            @Override
            public void onRecvMsg(int retCode, String retMsg, JSONObject responseBody) {
                b.a(TAG, "replyFriendApply rsp: retCode=" + retCode);
                // targetAppRoleId and op are the method's parameters, captured by the anonymous
                // class. This lets the result name its request even when several replies are in
                // flight.
                ReplyResult result = new ReplyResult();
                result.targetAppRoleId = targetAppRoleId;
                result.op = op;
                result.retCode = retCode;
                result.retMsg = retMsg;
                replyResultData.postValue(result);
            }
        };

        JSONObject body = new JSONObject();
        try {
            body.put("appRoleId", appRoleId);
            body.put("targetAppRoleId", targetAppRoleId);
            body.put("op", op);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        simpleAccess.sendMsg(body);
    }
}
