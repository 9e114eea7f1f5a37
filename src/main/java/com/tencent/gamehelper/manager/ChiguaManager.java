/*
 * Shows a two-button confirmation dialog that asks for a group to be created for a feed post, and
 * handles requests to join an existing group. showBuildChiguaDialog keeps the dialog in a
 * singleton field so its button listeners can dismiss it. On confirm, it either sends a
 * create-group scene for the feed or just shows a toast, then reports the click. applyJoinGroup is
 * static: it sends a join request and reacts to the returned status by showing a toast, opening
 * the chat or joining directly.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;
import android.view.View;

import com.tencent.common.ui.dialog.BuildChiguaDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.SendCreateGossipgiScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class ChiguaManager {

    private static volatile ChiguaManager mInstance;
    /**
     * Holds the most recently shown dialog. The listeners read it at click time, so they dismiss
     * whichever dialog was shown last.
     */
    private BuildChiguaDialog mChiguaDialog;

    public static ChiguaManager getInstance(){
        if(mInstance == null){
            synchronized (ChiguaManager.class){
                if(mInstance == null){
                    mInstance = new ChiguaManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * isRequestIncrease decides whether confirming sends the network request or only shows the
     * sent toast. The click report is made in both cases.
     */
    public void showBuildChiguaDialog(Context context, final int reportId, final FeedItem item, final boolean isRequestIncrease){
        View.OnClickListener cancelListener = view -> mChiguaDialog.dismiss();
        View.OnClickListener confirmListener = view -> {
            mChiguaDialog.dismiss();
            if(isRequestIncrease){
                sendBuildChiguaRequest(item);
            }else {
                TGTToast.showToast("已发送请求");
            }
            if (reportId == 103015) { // 吃瓜列表页使用栏目上报信息
                // Both branches report with the same fixed ids; only the extension payload taken
                // from the item differs.
                DataReportManager.reportModuleLogData(reportId, 200465, 2, 3, 22,
                        item.getColumnReport());
            } else {
                DataReportManager.reportModuleLogData(reportId, 200465, 2, 3, 22,
                        item.getReportExt());
            }
        };

        DoubleButtonConfig doubleButtonConfig = new DoubleButtonConfig(
                "不了",
                "发送请求",
                cancelListener,
                confirmListener);

        BuildChiguaDialog.ChiguaDialogBuilder builder = new BuildChiguaDialog.ChiguaDialogBuilder(context);
        builder.setTitle("请求楼主建群吃瓜");
        builder.setDesc("楼主建群后将通知你入群吃瓜哦~");
        builder.setBtnConfig(doubleButtonConfig);

        // Assigned after the listeners are built, but they can only run after show, so the field
        // is set by the time they read it.
        mChiguaDialog = builder.show();
        mChiguaDialog.setCancelable(true);
    }

    /**
     * A null item sends nothing. Otherwise the request carries only the item's feed id.
     */
    private void sendBuildChiguaRequest(FeedItem item){
        if(item == null){
            return;
        }
        SendCreateGossipgiScene sendCreateGossipgiScene = new SendCreateGossipgiScene(item.f_feedId);
        SceneCenter.getInstance().doScene(sendCreateGossipgiScene);
    }


    /**
     * Works asynchronously: sendMsg sends the request, and the reply arrives later in onRecvMsg.
     */
    public static void applyJoinGroup(final Context context, final String sessionId){
        //1.申请入群
        PGSimpleAccess access = new PGSimpleAccess(4029){
            @Override
            public void onRecvMsg(int result, String message, JSONObject data) {
                // A nonzero result shows the server's message. A zero result with no data, or with
                // an unknown status, shows a generic failure toast.
                if (result == 0) {
                    if (data != null) {
                        int status = data.optInt("status");

                        if (status == 0) {
                            //1.1 申请已发送
                            TGTToast.showToast("已发送入群申请，群主通过后即可入群");
                        } else if (status == 1) {
                            //1.2 已加入
                            TGTToast.showToast("已加入群聊");
                            ChatActivity.startGameChat(context,sessionId);
                        } else if (status == 3) {
                            //1.3 直接加入群聊

                            SessionHelper.joinGroupChat(context,sessionId);
                        } else {
                            TGTToast.showToast("申请失败，请重试");
                        }
                    } else {
                        TGTToast.showToast("申请失败，请重试");
                    }
                } else {
                    TGTToast.showToast(message);
                }
            }
        };
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("sessionId", sessionId);
            // The token is added only when platform account info exists. A JSON error is printed,
            // and the message is still sent with whatever fields were already set.
            sendData.put("userId", AccountMgr.getInstance().getMyselfUserId());
            AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (platformAccountInfo != null) {
                sendData.put("token", platformAccountInfo.token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        access.sendMsg(sendData);
    }

}
