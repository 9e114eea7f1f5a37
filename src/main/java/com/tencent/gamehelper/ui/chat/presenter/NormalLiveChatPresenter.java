/*
 * Drives the chat list and danmaku overlay of a normal live room. initFetchBarrage starts one
 * BarrageClient; each incoming barrage becomes a ChatItem on the UI thread, is appended to the
 * inherited mChatItemList and is pushed to the chat view. sendTextMsg adds the user's own message
 * locally at once, sends it through a LiveSendBarrageScene, and reports success or failure to
 * NormalLiveActivity. onStop stops fetching and detaches the view, after which callbacks find
 * mChatView null and skip all UI work.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import android.content.Context;
import android.util.Log;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.g4p.normallive.socket.BarrageClient;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.LiveSendBarrageScene;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class NormalLiveChatPresenter extends BaseChatPresenter {
    private final String TAG = NormalLiveChatPresenter.class.getSimpleName();

    private BarrageClient mFetchBarrageManager;
    /**
     * This flag guards initFetchBarrage and is only ever set, never cleared, even by onStop, so
     * one presenter starts fetching at most once.
     */
    private boolean misInitFetchBarrage = false;

    public NormalLiveChatPresenter(BaseChatFragment chatView) {
        super(chatView);
    }

    /**
     * The view reference is cleared after the base detach, so later barrage and send callbacks
     * skip their UI updates.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (mChatView != null) {
            mChatView = null;
        }
    }

    /**
     * 设置弹幕拉取
     */
    public void initFetchBarrage(long liveId, String pid, String playInfo) {
        if (misInitFetchBarrage) {
            return;
        }

        //设置弹幕拉取
        mFetchBarrageManager = new BarrageClient(liveId, pid, playInfo);
        mFetchBarrageManager.setListener(new BarrageClient.BarrageListener() {
            @Override
            public void onBarrageReceived(final long userId, final String nickName,
                                       final String barrageInfo, final int timestamp,
                                       final String barrageJson, final boolean isSender) {
                // Barrages marked as sent by this user are dropped because sendTextMsg has already
                // added them to the list locally.
                if (isSender) {
                    // 发送者无需显示弹幕
                    return;
                }

                // List and view updates are posted to the main thread with runOnUiThread.
                if (mChatView != null && mChatView.getActivity() != null) {
                    mChatView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This is checked again because onStop can null mChatView between
                            // posting the runnable and running it.
                            if (mChatView != null && mChatView.getActivity() != null) {
                                Log.d(TAG, "***** received barrage ***** nickname:[" + nickName + "] barrageInfo:[" + barrageInfo + "] timestamp:[" + timestamp + "】");
                                MsgInfo msgInfo = new MsgInfo();
                                msgInfo.f_fromUserId = userId;
                                msgInfo.f_content = barrageInfo;
                                msgInfo.f_data = barrageJson;
                                msgInfo.f_fromRoleName = nickName;
                                // The barrage timestamp becomes both the item time and the message
                                // time; type 46 is the same item type that sendTextMsg uses for
                                // its own items.
                                ChatItem chatItem = new ChatItem(msgInfo, timestamp);
                                chatItem.mType = 46;
                                chatItem.time = timestamp;
                                msgInfo.f_createTime = timestamp;
                                chatItem.mIsSender = isSender;
                                mChatItemList.add(chatItem);
                                // The list is refreshed up to the new last index; for example, a
                                // size of 5 after the add gives index 4.
                                mChatView.updateListView(0, mChatItemList.size() - 1, 0);
                                // After the early return above, isSender is false here, so label
                                // resolves to 1, while sendTextMsg passes 2 for the user's own
                                // messages.
                                int label = isSender? 2:1;
                                mChatView.updateDanmakuView(msgInfo, label);
                            }
                        }
                    });
                }
            }
        });
        misInitFetchBarrage = true;
        mFetchBarrageManager.startFetch();
    }

    /**
     * Stops and releases the client, then detaches the view. A null client, one never initialised
     * or already stopped, is skipped, so a repeated call only detaches again.
     */
    public void onStop(){
        if (mFetchBarrageManager != null) {
            mFetchBarrageManager.stopFetch();
            mFetchBarrageManager = null;
        }
        detachView();
    }

    /**
     * The message is shown immediately as a sender item before any network result. The server
     * outcome only drives the report and the error toast, and the item stays in the list either
     * way.
     */
    public void sendTextMsg(final Context context, final long liveId, String pid, String playInfo, final String barrageMsg, String extra) {
        final MsgInfo msgInfo = new MsgInfo();
        msgInfo.f_content = barrageMsg;
        // Own messages get a fixed local display name and the account's own user id.
        msgInfo.f_fromRoleName = "我";
        msgInfo.f_fromUserId = (AccountMgr.getInstance().getMyselfUserId());

        // Local items use the current time in milliseconds, whereas received items take the int
        // timestamp carried by the barrage.
        long time = System.currentTimeMillis();
        ChatItem chatItem = new ChatItem(msgInfo, time);
        chatItem.mType = 46;
        chatItem.time = time;
        msgInfo.f_createTime = time;
        chatItem.mIsSender = true;
        mChatItemList.add(chatItem);

        BaseNetScene sendBarrageScene = new LiveSendBarrageScene(liveId, pid, playInfo, barrageMsg, extra);
        sendBarrageScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int retCode, int errCode, String errMsg, JSONObject data, Object obj) {
                // Success needs both codes to be 0. The report passes "1" on success and "0"
                // otherwise, and it is sent only when the context is a NormalLiveActivity.
                if (retCode == 0 && errCode == 0) {
                    if (context != null && context instanceof NormalLiveActivity) {
                        ((NormalLiveActivity) context).reportBarrageResult(barrageMsg, "1");
                    }
                } else {
                    if (context != null && context instanceof NormalLiveActivity) {
                        ((NormalLiveActivity) context).reportBarrageResult(barrageMsg, "0");
                    }
                    // Concatenating with "" turns a null errMsg into the text "null" instead of
                    // passing null to the toast.
                    TGTToast.showToast(errMsg + "");
                }
            }
        });
        SceneCenter.getInstance().doScene(sendBarrageScene);

        // Without a view the item is still kept in the list and the scene is still sent; only the
        // on-screen update is skipped.
        if (mChatView == null) {
            return;
        }
        mChatView.updateListView(0, mChatItemList.size() - 1, 0);
        mChatView.updateDanmakuView(msgInfo, 2);
    }


    @Override
    public boolean isBelongToAdmin() {
        return false;
    }
}
