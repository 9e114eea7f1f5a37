/*
 * Static helpers send team-play requests to the server and apply the replies to the shared
 * GangUpManager singleton. Each method builds an anonymous PGSimpleAccess for a numbered request,
 * overrides onRecvMsg to handle the reply, and then sends it, with an optional JSON body. On
 * success, replies replace label switches, the mode config or the current team data in the
 * manager; some also call a callback or send an EventDispatcher event. On failure, most replies
 * show the server message as a toast. The write requests first check the network and stop early,
 * and startGame also needs team data already held by the manager.
 */
package com.tencent.g4p.gangup;

import android.content.Context;

import com.tencent.base.ui.ResultCallback;
import com.tencent.common.log.TLog;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.gangup.model.GangUpTeamOptionData;
import com.tencent.g4p.gangup.model.LabelSwitchInfo;
import com.tencent.g4p.gangup.model.TeamModeCfgModel;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一起玩请求接口定义
 */
public class GangUpRequests {

    /**
     * 组队label的字段开关列表 4000
     */
    public static void requestLabelSwitchList() {
        // The reply arrives in the onRecvMsg override below; sendMsg is called with no body.
        PGSimpleAccess request = new PGSimpleAccess(4000) {
            @Override
            public void onRecvMsg(int errorCode, String errorMsg, JSONObject obj) {
                if (errorCode == 0) {
                    List<LabelSwitchInfo> list = new ArrayList<LabelSwitchInfo>();
                    JSONArray labelSwitchList = obj.optJSONArray("labelSwitchList");
                    // The try wraps the whole loop, so one malformed element stops parsing, and
                    // the elements parsed before it are still stored.
                    try {
                        for (int i = 0; labelSwitchList != null && i < labelSwitchList.length(); i++) {
                            list.add(new LabelSwitchInfo(labelSwitchList.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs after any parse error too, so a missing array or a failed first
                    // element stores an empty list.
                    GangUpManager.getInstance().setLabelSwitches(list);
                }
                else {
                    // On error only a toast is shown; the stored switches stay as they were.
                    TGTToast.showToast(errorMsg);
                }
            }
        };
        request.sendMsg();
    }
    /**
     * 一起玩 3000
     */
    public static void requestTeamModeCfg(ResultCallback<TeamModeCfgModel> callback) {
        PGSimpleAccess request = new PGSimpleAccess(3000) {
            @Override
            public void onRecvMsg(int errorCode, String errorMsg, JSONObject obj) {
                if (errorCode == 0 ) {
                    GangUpManager.getInstance().setTeamModeCfg(new TeamModeCfgModel(obj));
                    if (callback != null) {
                        // The callback gets the config read back from the manager after storing
                        // it, and it is never called on error.
                        callback.onCallback(GangUpManager.getInstance().getTeamModeCfg());
                    }
                }
                else {
                    TGTToast.showToast(errorMsg);
                }
            }
        };
        request.sendMsg();
    }

    /**
     * 请求队伍 3001
     */
    public static void requestTeamInfo() {
        // This has no callback and no error toast, so a failed or malformed reply leaves the team
        // data unchanged without telling the user.
        PGSimpleAccess request = new PGSimpleAccess(3001) {
            @Override
            public void onRecvMsg(int errorCode, String errorMsg, JSONObject obj) {
                if (errorCode == 0) {
                    try {
                        // getJSONObject throws when "team" is absent; the catch below then skips
                        // updateTeamData.
                        JSONObject gangData = obj.getJSONObject("team");
                        GangUpManager.getInstance().updateTeamData(new GangUpTeamData(gangData));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        request.sendMsg();
    }

    /**
     * 创建队伍 3002
     */
    public static void createTeam(GangUpTeamOptionData data, ResultCallback<GangUpTeamData> callback) {
        // The check uses the context held by PushRegistrar, not a caller's context; when offline
        // nothing is sent and the callback is never called.
        if (!NetworkUtil2.isNetworkAvailable(PushRegistrar.getInstance().getContext())) {
            TGTToast.showToast("网络不可用，请检查网络");
            return;
        }
        PGSimpleAccess access = new PGSimpleAccess(3002) {
            @Override
            public void onRecvMsg(int retCode, String retMsg, JSONObject rsp) {
                // Every reply is logged at error level, successes included.
                TLog.e(TAG, "retCode:%d, retMsg:%s, rsp:%s", retCode, retMsg, rsp);
                if (retCode == 0) {
                    // optJSONObject gives null when "team" is missing, and that null is passed to
                    // the constructor as is.
                    GangUpTeamData teamData = new GangUpTeamData(rsp.optJSONObject("team"));
                    if (teamData != null) {
                        // The manager is updated before the callback and the event, so listeners
                        // that read the manager see the new team.
                        GangUpManager.getInstance().updateTeamData(teamData);
                        if (callback != null) {
                            callback.onCallback(teamData);
                        }
                        //创建队伍通知
                        EventDispatcher.getInstance().sendEvent(EventId.ON_GANGUP_TEAM_CREATE, teamData);
                    }
                }
                else {
                    TGTToast.showToast(retMsg);
                }
            }
        };
        JSONObject obj = new JSONObject();
        try {
            // If data is null or toJson or put throws, the catch skips sendMsg, so nothing is sent
            // and the user sees no message.
            obj.put("option", data.toJson());
            access.sendMsg(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改队伍选项 3003
     */
    public static void changeTeamOption(GangUpTeamOptionData data) {
        if (!NetworkUtil2.isNetworkAvailable(PushRegistrar.getInstance().getContext())) {
            TGTToast.showToast("网络不可用，请检查网络");
            return;
        }
        // This mirrors createTeam but takes no callback; callers learn of the result through the
        // option-change event.
        PGSimpleAccess access = new PGSimpleAccess(3003) {
            @Override
            public void onRecvMsg(int retCode, String retMsg, JSONObject rsp) {
                TLog.e(TAG, "retCode:%d, retMsg:%s, rsp:%s", retCode, retMsg, rsp);
                if (retCode == 0) {
                    GangUpTeamData teamData = new GangUpTeamData(rsp.optJSONObject("team"));
                    if (teamData != null) {
                        GangUpManager.getInstance().updateTeamData(teamData);
                        //修改组队选项
                        EventDispatcher.getInstance().sendEvent(EventId.ON_GANGUP_TEAM_OPTION_CHANGE, teamData);
                    }
                }
                else {
                    TGTToast.showToast(retMsg);
                }
            }
        };
        JSONObject obj = new JSONObject();
        try {
            obj.put("option", data.toJson());
            access.sendMsg(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录成员 准备/取消准备 状态
     */
    public static void setReadyStatus(boolean state) {
        if (!NetworkUtil2.isNetworkAvailable(PushRegistrar.getInstance().getContext())) {
            TGTToast.showToast("网络不可用，请检查网络");
            return;
        }
        // The reply is only logged, so neither success nor error changes local state or shows a
        // toast.
        PGSimpleAccess access = new PGSimpleAccess(3016) {
            @Override
            public void onRecvMsg(int retCode, String retMsg, JSONObject rsp) {
                TLog.e(TAG, "retCode:%d, retMsg:%s, rsp:%s", retCode, retMsg, rsp);
            }
        };
        JSONObject obj = new JSONObject();
        try {
            // The server gets the flag as 1 for ready and 0 for not ready.
            obj.put("readyStatus", state?1:0);
            access.sendMsg(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知服务器启动游戏
     */
    public static void startGame(final Context context) {
        if (!NetworkUtil2.isNetworkAvailable(PushRegistrar.getInstance().getContext())) {
            TGTToast.showToast("网络不可用，请检查网络");
            return;
        }
        // The team is read once here, and its teamID goes in the body; the game is launched with
        // the captured context only after the server accepts.
        final GangUpTeamData data = GangUpManager.getInstance().getTeamData();
        if (data == null) {
            TGTToast.showToast("不在队伍里，无法开始游戏");
            return;
        }
        PGSimpleAccess access = new PGSimpleAccess(3017) {
            @Override
            public void onRecvMsg(int retCode, String retMsg, JSONObject rsp) {
                TLog.e(TAG, "retCode:%d, retMsg:%s, rsp:%s", retCode, retMsg, rsp);
                if (retCode == 0) {
                    GangUpManager.getInstance().launchGame(context);
                }
                else {
                    TGTToast.showToast(retMsg);
                }
            }
        };
        JSONObject obj = new JSONObject();
        try {
            obj.put("teamId", data.teamID);
            access.sendMsg(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This tag labels every log line written by the reply handlers above.
     */
    public static final String TAG = GangUpRequests.class.getSimpleName();
}
