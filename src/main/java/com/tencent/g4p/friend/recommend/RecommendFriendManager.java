/*
 * Keeps a per-account paging cursor and uses it to fetch recommended friends ten at a time,
 * delivering each result on the UI thread through LoadCallback. It also sends a "no" feedback
 * request for a friend and shows the scrollable dialog that explains how recommendations are made.
 * All callers share a single lazily created instance.
 */
package com.tencent.g4p.friend.recommend;

import android.content.Context;
import android.view.Gravity;

import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.SingleButtonConfig;
import com.tencent.g4p.friend.recommend.model.RecommendFriend;
import com.tencent.g4p.friend.recommend.model.RecommendFriendInfo;
import com.tencent.g4p.friend.recommend.netscene.FeedbackNetScene;
import com.tencent.g4p.friend.recommend.netscene.RecommendListNetScene;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecommendFriendManager {
    /**
     * Maps each AccountMgr user id to the cursor for that user's next request, so switching
     * accounts does not carry one user's paging over to another.
     */
    private final Map<String, Integer> cursors = new HashMap<>();

    private static volatile RecommendFriendManager instance;

    private RecommendFriendManager() {
    }

    public static RecommendFriendManager getInstance() {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // ensure that only one instance is created, even when several threads race here.
        if (instance == null) {
            synchronized (RecommendFriendManager.class) {
                if (instance == null) {
                    instance = new RecommendFriendManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取推荐列表
     */
    public void loadRecommendFriends(int source, LoadCallback callback) {
        int cursor = getCursor();
        // The stored cursor is sent as the request's skip value, and 10 is the page size.
        RecommendListNetScene netScene = new RecommendListNetScene(cursor, 10, source);
        netScene.setCallback((errorCode, errorType, errorMsg, responseData, scene) -> {
            RecommendFriendInfo info;
            if (errorCode == 0 && errorType == 0) {
                JSONObject jo = responseData.optJSONObject("data");
                if (jo != null) {
                    boolean hasMore = jo.optBoolean("hasMore");
                    int newCursor = jo.optInt("cursor");
                    // 没有更多时游标归零
                    saveCursor(hasMore ? newCursor : 0);
                    List<RecommendFriend> friends = RecommendFriend.parseList(jo);
                    // The info carries the cursor that was sent with this request, not the new
                    // cursor from the response.
                    info = new RecommendFriendInfo(cursor, friends);
                } else {
                    // A success code with no data object is treated the same as a failure, and
                    // only errorType is passed on.
                    info = new RecommendFriendInfo(errorType);
                }
            } else {
                info = new RecommendFriendInfo(errorType);
            }
            // The callback is always posted to the UI thread, whichever thread runs the network
            // callback.
            ThreadPool.runUITask(() -> {
                callback.onResult(info);
            });
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * 反馈不想被推荐该好友
     */
    public void dislikeFriend(RecommendFriend friend) {
        if (friend == null) {
            return;
        }
        long userId = friend.appContact.f_userId;
        // This is fire-and-forget: no callback is set, and nothing is reported back to the caller.
        FeedbackNetScene netScene = new FeedbackNetScene(userId, "no");
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * 弹出推荐说明
     */
    public void showDescriptionDialog(Context context) {
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(context);
        builder.setTitle("推荐说明");
        builder.setDesc(getDescriptionText());
        builder.setScrollDesc(true);
        builder.setTitleMarginTop(DeviceUtils.dp2px(context, 8.0F));
        builder.setBtnConfig(new SingleButtonConfig("我知道了", null));
        CommonCenterDialog dialog = builder.build();
        dialog.show();
        dialog.setDescTextGravity(Gravity.LEFT | Gravity.START);
    }

    private String getDescriptionText() {
        return "为帮助你结识更多可能认识的伙伴，我们将基于以下信息为你推荐好友：\n" +
                "1、你在营地绑定的游戏账号中已添加的游戏好友关联人脉\n" +
                "2、你与其他玩家在游戏内的互动记录（如组队、协作等）\n" +
                "3、你在营地中关注的用户及被关注关系\n" +
                "4、与你游戏活跃时段、频率等情况相似的玩家群体\n" +
                "我们所使用的所有数据，均来源于您明确授权的信息及公开场景下的合规信息，且仅用于好友推荐功能，全程严格遵循个人信息保护规范，保障你的信息安全。\n" +
                "若你不希望被推荐给其他用户，或不想接收此类推荐，可前往【我 - 设置 - 隐私设置】页面，自主调整相关权限开关。";
    }

    public void saveCursor(int cursor) {
        // Values are keyed by the current account, so a cursor saved while one user is logged in
        // is not seen by another.
        cursors.put(AccountMgr.getUserId(), cursor);
    }

    private int getCursor() {
        Integer value = cursors.get(AccountMgr.getUserId());
        // A user with no saved cursor starts at 0, which is the same value a finished list resets
        // to.
        return value == null ? 0 : value;
    }

    public interface LoadCallback {
        void onResult(RecommendFriendInfo value);
    }
}
