/*
 * Sends team room requests to the server. Each request method builds a PGBaseAccess from a command
 * number and a callback, then fills a request object, turns it into JSON and sends it. When a
 * reply comes back with code 0, most handlers parse it and write the result into the
 * ChatTeamManager singleton (my team info, the config model or the team option) before anything
 * else happens. When a reply fails with an empty message, most handlers swap in the shared network
 * error text. The caller's callback, if there is one, runs last, so it sees the manager state that
 * was just updated. getOption turns the chosen option configs into the id-only form that the
 * create and update requests carry.
 */
package com.tencent.gamehelper.ui.chatteam.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.chat.pgaccess.PGBaseAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCommonCallback;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamConfigModel;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamOption;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamOptionInfo;
import com.tencent.gamehelper.ui.chatteam.net.CreateChatTeamReq;
import com.tencent.gamehelper.ui.chatteam.net.CreateChatTeamRsp;
import com.tencent.gamehelper.ui.chatteam.net.GetChatTeamConfigReq;
import com.tencent.gamehelper.ui.chatteam.net.GetChatTeamConfigRsp;
import com.tencent.gamehelper.ui.chatteam.net.GetChatTeamInfoReq;
import com.tencent.gamehelper.ui.chatteam.net.GetChatTeamInfoRsp;
import com.tencent.gamehelper.ui.chatteam.net.GetSelfChatTeamInfoReq;
import com.tencent.gamehelper.ui.chatteam.net.GetSelfChatTeamInfoRsp;
import com.tencent.gamehelper.ui.chatteam.net.JoinChatTeamReq;
import com.tencent.gamehelper.ui.chatteam.net.JoinChatTeamRsp;
import com.tencent.gamehelper.ui.chatteam.net.KickoutChatTeamReq;
import com.tencent.gamehelper.ui.chatteam.net.LeaveChatTeamReq;
import com.tencent.gamehelper.ui.chatteam.net.RefreshChatTeamReq;
import com.tencent.gamehelper.ui.chatteam.net.SendChatTeamMsgReq;
import com.tencent.gamehelper.ui.chatteam.net.SendChatTeamMsgRsp;
import com.tencent.gamehelper.ui.chatteam.net.UpdateChatTeamReq;
import com.tencent.gamehelper.utils.ContextHolder;

import org.json.JSONObject;

public class ChatTeamNetUtil {

    /**
     * An outgoing message whose f_type equals this value is sent with the 15-second timeout below;
     * every other message passes 0 as the timeout.
     */
    private static final int TYPE_IMG = 11;
    private static final int TIMEOUT_IMG = 15 * 1000;

    /**
     * 获取房间配置
     */
    public static ChatTeamOption getOption(ChatTeamOptionInfo option) {
        // Always returns a new non-null object. A null option, or a config that is null, leaves
        // the matching id at its default field value instead of failing.
        ChatTeamOption chatTeamOption = new ChatTeamOption();
        if (option != null) {
            if (option.declarationCfg != null) {
                chatTeamOption.declarationId = option.declarationCfg.getId();
            }
            if (option.modeCfg != null) {
                chatTeamOption.modeId = option.modeCfg.getId();
            }
            if (option.mapCfg != null) {
                chatTeamOption.mapId = option.mapCfg.getId();
            }
            if (option.divLimitCfg != null) {
                chatTeamOption.limitDivId = option.divLimitCfg.getId();
            }
            // Copied whenever option is non-null, even if all four configs are missing.
            chatTeamOption.isPromotionMatch = option.isPromotionMatch;
        }
        return chatTeamOption;
    }

    /**
     * 发送准备房间内消息
     */
    public static void sendChatTeamMsg(final MsgInfo msgInfo, final PGCallback callback) {
        // Command 6058. On success, the reply's msgBody is written back into the same msgInfo
        // before the caller's callback runs, so the caller already sees the updated message. This
        // handler keeps an empty failure message as it is and does not swap in the error text.
        PGSimpleAccess access = new PGBaseAccess(6058, new PGCallback() {
            @Override
            public void onRecvMsg(int code, String msg, JSONObject data) {
                if (code == 0) {
                    // On code 0, data is parsed without a null check.
                    SendChatTeamMsgRsp sendMsgRsp = JsonUtils.fromJson(data.toString(), SendChatTeamMsgRsp.class);
                    MsgHelper.modifyMsgByRsp(msgInfo, sendMsgRsp.msgBody);
                }
                if (callback != null) {
                    callback.onRecvMsg(code, msg, data);
                }
            }
        });

        SendChatTeamMsgReq sendMsgReq = new SendChatTeamMsgReq();
        sendMsgReq.teamId = msgInfo.teamId;
        sendMsgReq.msgBody = MsgHelper.buildIMMsgBody(msgInfo);
        // Example: an image message with f_type 11 is sent with a 15000 ms timeout, and a message
        // of any other type is sent with 0.
        access.sendMessage(JsonUtils.toJson(sendMsgReq), msgInfo.f_type == TYPE_IMG ? TIMEOUT_IMG : 0);
    }

    /**
     * 发送创建队伍请求
     */
    public static void sendReqCreateTeam(ChatTeamOptionInfo option, final PGCallback callback) {
        // Command 6051. On success, the returned team becomes my team in the manager, and then a
        // tip message built from a string resource is added. Both steps finish before the callback
        // runs.
        PGSimpleAccess access = new PGBaseAccess(6051, new PGCallback() {
            @Override
            public void onRecvMsg(int code, String msg, JSONObject data) {
                if (code == 0) {
                    CreateChatTeamRsp createChatTeamRsp = JsonUtils.fromJson(data.toString(), CreateChatTeamRsp.class);
                    ChatTeamInfo info = createChatTeamRsp.teamInfo;
                    ChatTeamManager.getInstance().setMyTeamInfo(info);
                    Context context = ContextHolder.getApplicationContext();
                    ChatTeamManager.getInstance().addTipMsg(context.getString(R.string.create_team_tips_msg));
                } else {
                    // TextUtils.isEmpty also treats a null msg as empty, so on failure the
                    // callback always receives some text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ChatTeamConstant.NET_ERROR_TIPS;
                    }
                }
                if (callback != null) {
                    callback.onRecvMsg(code, msg, data);
                }
            }
        });

        CreateChatTeamReq createChatTeamReq = new CreateChatTeamReq();
        // The team is created for the account's current role.
        createChatTeamReq.appRoleId = AccountMgr.getInstance().getCurrentRoleId();
        createChatTeamReq.option = getOption(option);
        access.sendMessage(JsonUtils.toJson(createChatTeamReq));
    }

    /**
     * 获取自己队伍信息
     */
    public static void sendReqGetSelfTeamInfo(final PGCallback callback) {
        // Command 6060. On success, my team info is replaced with whatever teamInfo the reply
        // holds. Nothing here filters out a null teamInfo.
        PGSimpleAccess access = new PGBaseAccess(6060, new PGCallback() {
            @Override
            public void onRecvMsg(int code, String msg, JSONObject data) {
                if (code == 0) {
                    GetSelfChatTeamInfoRsp selfChatTeamInfoRsp = JsonUtils.fromJson(data.toString(), GetSelfChatTeamInfoRsp.class);
                    ChatTeamManager.getInstance().setMyTeamInfo(selfChatTeamInfoRsp.teamInfo);
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = ChatTeamConstant.NET_ERROR_TIPS;
                    }
                }
                if (callback != null) {
                    callback.onRecvMsg(code, msg, data);
                }

            }
        });
        GetSelfChatTeamInfoReq getSelfChatTeamInfoReq = new GetSelfChatTeamInfoReq();
        access.sendMessage(JsonUtils.toJson(getSelfChatTeamInfoReq));
    }

    /**
     * 获取派对队伍游戏配置项
     */
    public static void sendReqGetTeamConfig(final PGCallback callback) {
        // Command 6050. On success, the reply's teamConfigList is wrapped in a new
        // ChatTeamConfigModel, which replaces the model held by the manager.
        PGSimpleAccess access = new PGBaseAccess(6050, new PGCallback() {
            @Override
            public void onRecvMsg(int code, String msg, JSONObject data) {
                if (code == 0) {
                    GetChatTeamConfigRsp getChatTeamConfigRsp = JsonUtils.fromJson(data.toString(), GetChatTeamConfigRsp.class);
                    ChatTeamConfigModel chatTeamConfigModel = new ChatTeamConfigModel(getChatTeamConfigRsp.teamConfigList);
                    ChatTeamManager.getInstance().setConfigModel(chatTeamConfigModel);
                } else {
                    if(TextUtils.isEmpty(msg)) {
                        msg = ChatTeamConstant.NET_ERROR_TIPS;
                    }
                }
                if (callback != null) {
                    callback.onRecvMsg(code, msg, data);
                }
            }
        });
        GetChatTeamConfigReq getChatTeamConfigReq = new GetChatTeamConfigReq();
        // The client version code goes with the request.
        getChatTeamConfigReq.cClientVersionCode = TGTServer.getInstance().getVersionCode();
        access.sendMessage(JsonUtils.toJson(getChatTeamConfigReq));
    }

    /**
     * 获取派对队伍信息
     */
    public static void sendReqGetTeamInfo(final long teamId, final PGCommonCallback<ChatTeamInfo> callback) {
        // Command 6052. Unlike the other handlers, this one parses data before it checks the code,
        // and it passes the typed teamInfo to a PGCommonCallback instead of the raw JSON. It does
        // not store anything in the manager, so looking at another team does not change my team.
        PGSimpleAccess access = new PGBaseAccess(6052, new PGCallback() {
            @Override
            public void onRecvMsg(int code, String msg, JSONObject data) {
                GetChatTeamInfoRsp getChatTeamInfoRsp = JsonUtils.fromJson(data.toString(), GetChatTeamInfoRsp.class);
                if (code != 0) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = ChatTeamConstant.NET_ERROR_TIPS;
                    }
                }
                if (callback != null) {
                    callback.onRecvMsg(code, msg, getChatTeamInfoRsp.teamInfo);
                }
            }
        });
        GetChatTeamInfoReq chatTeamInfoReq = new GetChatTeamInfoReq();
        chatTeamInfoReq.teamId = teamId;
        access.sendMessage(JsonUtils.toJson(chatTeamInfoReq));
    }

    /**
     *加入房间
     */
    public static void sendReqJoinTeam(final long teamId, final PGCallback callback) {
        // Command 6054. On success, my team is set only when both the parsed reply and its
        // teamInfo are non-null.
        PGSimpleAccess access = new PGBaseAccess(6054, new PGCallback() {
            @Override
            public void onRecvMsg(int code, String msg, JSONObject data) {
                if (code == 0) {
                    JoinChatTeamRsp chatTeamRsp = JsonUtils.fromJson(data.toString(), JoinChatTeamRsp.class);
                    if (chatTeamRsp != null && chatTeamRsp.teamInfo != null) {
                        ChatTeamManager.getInstance().setMyTeamInfo(chatTeamRsp.teamInfo);
                    }
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = ChatTeamConstant.NET_ERROR_TIPS;
                    }
                }
                if (callback != null) {
                    // The callback always gets null data here, so a caller learns only the code
                    // and message and has to read the joined team from the manager.
                    callback.onRecvMsg(code, msg, null);
                }
            }
        });
        JoinChatTeamReq joinChatTeamReq = new JoinChatTeamReq();
        // The join is made as the account's current role, the same way create is.
        joinChatTeamReq.appRoleId = AccountMgr.getInstance().getCurrentRoleId();
        joinChatTeamReq.teamId = teamId;
        access.sendMessage(JsonUtils.toJson(joinChatTeamReq));
    }

    /**
     * 踢出玩家
     */
    public static void sendReqKickOutTeam(final long teamId, final long userId, final PGCallback callback) {
        // Command 6056. This handler changes no manager state and only reports the result.
        PGSimpleAccess access = new PGBaseAccess(6056, new PGCallback() {
            @Override
            public void onRecvMsg(int code, String msg, JSONObject data) {
                if (code != 0) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = ChatTeamConstant.NET_ERROR_TIPS;
                    }
                }
                if (callback != null) {
                    callback.onRecvMsg(code, msg, data);
                }
            }
        });
        KickoutChatTeamReq kickoutChatTeamReq = new KickoutChatTeamReq();
        kickoutChatTeamReq.teamId = teamId;
        kickoutChatTeamReq.targetUserId = userId;
        access.sendMessage(JsonUtils.toJson(kickoutChatTeamReq));
    }

    /**
     * 离开队伍
     */
    public static void sendReqLeaveTeam(final long teamId, final PGCallback callback) {
        // Command 6055. On success, my team info is cleared to null, so later reads of my team
        // through the manager find no team.
        PGSimpleAccess access = new PGBaseAccess(6055, new PGCallback() {
            @Override
            public void onRecvMsg(int code, String msg, JSONObject data) {
                if (code == 0) {
                    ChatTeamManager.getInstance().setMyTeamInfo(null);
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = ChatTeamConstant.NET_ERROR_TIPS;
                    }
                }
                if (callback != null) {
                    callback.onRecvMsg(code, msg, data);
                }
            }
        });
        LeaveChatTeamReq leaveChatTeamReq = new LeaveChatTeamReq();
        leaveChatTeamReq.teamId = teamId;
        access.sendMessage(JsonUtils.toJson(leaveChatTeamReq));
    }

    /**
     * 刷新房间
     */
    public static void sendReqRefreshTeam(final long teamId) {
        // Command 6059. It is sent with a null callback, so nothing here handles the reply.
        PGSimpleAccess access = new PGBaseAccess(6059, null);
        RefreshChatTeamReq refreshChatTeamReq = new RefreshChatTeamReq();
        refreshChatTeamReq.teamId = teamId;
        access.sendMessage(JsonUtils.toJson(refreshChatTeamReq));
    }

    /**
     * 更新队伍信息
     */
    public static void sendReqUpdateTeam(final long teamId, final ChatTeamOptionInfo chatTeamOptionInfo, final PGCallback callback) {
        // Command 6053. The new option is applied to the local team only after the server returns
        // code 0, and it uses the same ChatTeamOptionInfo object the caller passed in.
        PGSimpleAccess access = new PGBaseAccess(6053, new PGCallback() {
            @Override
            public void onRecvMsg(int code, String msg, JSONObject data) {
                if (code == 0) {
                    ChatTeamManager.getInstance().updateTeamOption(teamId, chatTeamOptionInfo);
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = ChatTeamConstant.NET_ERROR_TIPS;
                    }
                }
                if (callback != null) {
                    callback.onRecvMsg(code, msg, data);
                }
            }
        });
        UpdateChatTeamReq updateChatTeamReq = new UpdateChatTeamReq();
        updateChatTeamReq.teamId = teamId;
        // The option is converted to ids the same way as for create.
        updateChatTeamReq.option = getOption(chatTeamOptionInfo);
        access.sendMessage(JsonUtils.toJson(updateChatTeamReq));
    }
}
