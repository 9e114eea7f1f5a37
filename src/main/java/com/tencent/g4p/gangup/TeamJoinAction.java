package com.tencent.g4p.gangup;

import android.content.Context;
import android.view.View;

import com.tencent.base.ui.Callback;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team action on another player: invite a free player into the own team (request 3004) or ask to
 * join the team the player is in (request 3008). The callback gets the result code (0 for success)
 * on the main thread.
 */
public class TeamJoinAction {
    private Context context;
    private long userId;
    private boolean invite;
    private Callback<Integer> callback;

    public TeamJoinAction(Context context, long userId, boolean invite) {
        this.context = context;
        this.userId = userId;
        this.invite = invite;
    }

    public void setCallback(Callback<Integer> callback) {
        this.callback = callback;
    }

    public void execute(View view) {
        PGSimpleAccess access = new PGSimpleAccess(invite ? 3004 : 3008) {
            @Override
            public void onRecvMsg(final int code, final String msg, JSONObject jsonData) {
                MainThreadHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            TGTToast.showToast(invite ? "已向玩家发送邀请" : "发送入队请求");
                        } else {
                            TGTToast.showToast(msg + "");
                        }
                        if (callback != null) {
                            callback.onCallback(code);
                        }
                    }
                });
            }
        };
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        access.sendMsg(obj);
    }
}
