/*
 * Static helpers for the socket chat. They decode the "content" field of MsgInfoV2.data into
 * image, voice, battle-list and recruit models, and they build MsginfoWrapper objects for channel
 * or team messages. They also convert wrappers to and from JSON packets, with the message data
 * carried Base64-encoded on the wire, and send fixed-command DataPackets through PGAccessInstance.
 * A channelId of -1 marks a team message throughout this code, and the clearing helpers run their
 * work on the main thread.
 */
package com.tencent.g4p.chat;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.tencent.common.log.TLog;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.g4p.chat.floatingbar.ChatManager;
import com.tencent.g4p.chat.model.BaseMsgUserInfo;
import com.tencent.g4p.chat.model.ChatBattleModel;
import com.tencent.g4p.chat.model.ChatImgModel;
import com.tencent.g4p.chat.model.ChatVoiceMsgModel;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.g4p.chat.model.MsgInfoV2.ChannelUser;
import com.tencent.g4p.chat.model.MsgInfoV2.MsginfoWrapper;
import com.tencent.g4p.chat.model.RecruitMsgModel;
import com.tencent.g4p.chat.presenter.BaseSocketChatPresent.ChatForm;
import com.tencent.g4p.chat.presenter.ChannelSession;
import com.tencent.g4p.chat.presenter.HallChatPresent2;
import com.tencent.g4p.chat.presenter.TeamInviteChatPresenter;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.gangup.model.GangUpTeamMember;
import com.tencent.game.utils.GsonUtil;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.utils.FileTypeUtil;
import com.tencent.pgconnect.PGAccessInstance;
import com.tencent.pgconnect.packet.Packet;
import com.tencent.pgconnect.packet.DataPacket;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtils {
    /**
     * Expects msg.data to be a JSON object with a "content" key, the shape wrapContent builds. On
     * Android's org.json, getString returns a nested object or array as its JSON text, so Gson can
     * parse it. A null msg, bad JSON, a missing key or a Gson failure gives null.
     */
    public static ChatImgModel parseImgModel(MsgInfoV2 msg) {
        ChatImgModel bean = null;
        try {
            if (msg == null)
                return null;
            JSONObject jsonObject = new JSONObject(msg.data);
            bean = GsonUtil.fromJson(jsonObject.getString("content"), ChatImgModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Only the local path and pixel size are filled in, taking width from index 0 and height from
     * index 1 of FileTypeUtil's result. An empty or null path returns null before the file is
     * read.
     */
    public static ChatImgModel createLocalImgModel(String localPath) {
        if (TextUtils.isEmpty(localPath))
            return null;
        int[] imgSize = FileTypeUtil.getImageSize(localPath);
        ChatImgModel bean = new ChatImgModel();
        bean.width = imgSize[0];
        bean.height = imgSize[1];
        bean.local = localPath;
        return bean;
    }

    /**
     * Follows the same pattern as parseImgModel. Any parse failure is printed and null is
     * returned.
     */
    public static ChatVoiceMsgModel parseVoiceModel(MsgInfoV2 msg) {
        ChatVoiceMsgModel bean = null;
        try {
            if (msg == null)
                return null;
            JSONObject jsonObject = new JSONObject(msg.data);
            bean = GsonUtil.fromJson(jsonObject.getString("content"), ChatVoiceMsgModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Here "content" is a JSON array, format 1 in wrapContent. The TypeToken keeps the element
     * type so Gson builds InnerItem objects rather than generic maps.
     */
    public static List<ChatBattleModel.InnerItem> parseBattleItems(MsgInfoV2 msg) {
        List<ChatBattleModel.InnerItem> result = null;
        try {
            if (msg == null)
                return null;
            JSONObject jsonObject = new JSONObject(msg.data);
            String content = jsonObject.getString("content");
            Type type = new TypeToken<List<ChatBattleModel.InnerItem>>() {
            }.getType();
            result = (List<ChatBattleModel.InnerItem>) GsonUtil.fromJsonType(content, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Any failure returns null.
     */
    public static RecruitMsgModel parseRecruitModel(MsgInfoV2 msg) {
        RecruitMsgModel bean = null;
        try {
            if (msg == null)
                return null;
            JSONObject jsonObject = new JSONObject(msg.data);
            String content = jsonObject.getString("content");
            bean = GsonUtil.fromJson(content, RecruitMsgModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * The sender handling depends on its type. A ChannelUser sender goes through
     * ChannelUser.getNewInstance instead of being stored directly. A null sender becomes an empty
     * ChannelUser with userId 0. When the wrapper decides the message is the user's own, the team
     * fields come from GangUpManager's current team. For example, a team limit of 4 with 2 players
     * gives teamSize 4 and teamMemberNum 2. With no team, all three fields are set to 0.
     */
    public static MsginfoWrapper buildChannelMsg(ChatForm form, String text, long channelid, String data, long sendTime, BaseMsgUserInfo sender, BaseMsgUserInfo myInfo) {
        MsgInfoV2 bean = new MsgInfoV2();
        bean.channelId = channelid;
        bean.format = form.getCode();
        bean.text = text;
        bean.data = data;
        bean.sendTime = sendTime;
        if (sender instanceof ChannelUser) {
            bean.sender = ChannelUser.getNewInstance(((ChannelUser) sender));
        } else {
            if (sender == null) {
                bean.sender = new ChannelUser();
            } else {
                bean.sender = sender;
            }
            bean.sender.userId = sender == null ? 0 : sender.userId;
        }

        MsginfoWrapper wrapper = new MsginfoWrapper(bean, myInfo);
        if (wrapper.isMyself) {
            GangUpTeamData mygangupData = GangUpManager.getInstance().getTeamData();
            // This cast assumes the sender stored above is a ChannelUser.
            ChannelUser gangupInfo = ((ChannelUser) wrapper.msgInfo.sender);
            if (mygangupData != null) {
                gangupInfo.teamId = mygangupData.teamID;
                gangupInfo.teamSize = mygangupData.getPlayerLimitNum();
                gangupInfo.teamMemberNum = mygangupData.playerList.size();
            } else {
                gangupInfo.teamId = 0;
                gangupInfo.teamSize = 0;
                gangupInfo.teamMemberNum = 0;
            }
        }
        return wrapper;
    }

    /**
     * This is the team counterpart of buildChannelMsg and sets no team fields. A null sender
     * becomes a new GangUpTeamMember with userId 0.
     */
    public static MsginfoWrapper buildTeamMsg(ChatForm form, String text, long teamid, String data, long sendTime, BaseMsgUserInfo sender, BaseMsgUserInfo myInfo) {
        MsgInfoV2 bean = new MsgInfoV2();
        bean.teamId = teamid;
        bean.format = form.getCode();
        bean.text = text;
        bean.data = data;
        bean.sender = sender == null ? new GangUpTeamMember() : sender;
        bean.sender.userId = sender == null ? 0 : sender.userId;
        bean.sendTime = sendTime;
        return new MsginfoWrapper(bean, myInfo);
    }

    /**
     * Reads an incoming message object. format, text, data, sender and sendTime are required, and
     * a missing one ends in a logged error and null. channelId and teamId default to -1. For
     * example, an object with teamId 55 and no channelId takes the team path with teamid 55 and a
     * GangUpTeamMember sender. data is Base64-decoded with the platform default charset before it
     * is stored.
     */
    public static MsginfoWrapper parseMsgWrapper(JSONObject obj, BaseMsgUserInfo myInfo) {
        MsginfoWrapper wrapper = null;
        try {
            int format = obj.getInt("format");
            long channelId = obj.optLong("channelId", -1);
            long team = obj.optLong("teamId", -1);
            String text = obj.getString("text");
            String data = obj.getString("data");
            String sender = obj.getString("sender");
            long sendTime = obj.getLong("sendTime");
            if (channelId == -1) {
                wrapper = buildTeamMsg(ChatForm.formCode(format), text, team,
                        new String(Base64.decode(data, Base64.DEFAULT)),
                        sendTime, GsonUtil.fromJson(sender, GangUpTeamMember.class), myInfo);
            } else {
                wrapper = buildChannelMsg(ChatForm.formCode(format), text, channelId,
                        new String(Base64.decode(data, Base64.DEFAULT)),
						sendTime, GsonUtil.fromJson(sender, ChannelUser.class), myInfo);
            }
        } catch (Exception e) {
            TLog.e("ChatUtilsV2", e.getMessage());
        }
        return wrapper;
    }

    /**
     * Only one id is written: teamId when channelId is -1, otherwise channelId. The sender and
     * sendTime are not included. data is encoded with NO_WRAP, so the value has no line breaks. If
     * a put fails, the packet is still built from whatever the object holds.
     */
    public static Packet toPacket(int cmd, MsginfoWrapper wrapper) {
        JSONObject obj = new JSONObject();
        try {
            if (wrapper.msgInfo.channelId == -1) {
                obj.put("teamId", wrapper.msgInfo.teamId);
            } else {
                obj.put("channelId", wrapper.msgInfo.channelId);
            }
            obj.put("format", wrapper.msgInfo.format);
            obj.put("text", wrapper.msgInfo.text);
            obj.put("data", Base64.encodeToString(wrapper.msgInfo.data.getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            TLog.e("ChatUtilsV2", "generatePacket error: " + e.getMessage());
        }
        Packet packet = new DataPacket((short) cmd, obj.toString().getBytes());
        return packet;
    }

    /**
     * Formats 0 and 1 store "content" as a real JSON object or array, and other formats store it
     * as a plain string. For example, format 1 with "[1,2]" gives {"content":[1,2]}. If content
     * does not parse, the result is "{}".
     */
    public static String wrapContent(String content, int format) {
        JSONObject obj = new JSONObject();
        try {
            if (format == 0) {
                JSONObject _obj = new JSONObject(content);
                obj.put("content", _obj);
            } else if (format == 1) {
                JSONArray _obj = new JSONArray(content);
                obj.put("content", _obj);
            } else {
                obj.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Turns raw packet bytes into a wrapper through parseMsgWrapper. For wrapper types 1 and 2,
     * cmd 0 clears teamId and any other cmd clears channelId, both to -1, so only one id remains.
     * sendStatus is reset to 0 for every decoded message.
     */
    public static MsginfoWrapper decodePacketMsg(byte[] data, int cmd, BaseMsgUserInfo myInfo) {
        MsginfoWrapper wrapper = null;
        try {
            JSONObject obj = new JSONObject(new String(data));
            wrapper = parseMsgWrapper(obj, myInfo);
            if (wrapper != null) {
                if (wrapper.type == 2 || wrapper.type == 1) {
                    if (cmd == 0) {
                        wrapper.msgInfo.teamId = -1;
                    } else {
                        wrapper.msgInfo.channelId = -1;
                    }
                }
                wrapper.sendStatus = 0;
            }
        } catch (Exception e) {
            TLog.e("ChatUtilsV2", e.getMessage());
        }
        return wrapper;
    }

    /**
     * Each link becomes a four-element array in the order type, start, lenth, info. For example,
     * Link(1, 6, 2, "x") gives [[1,6,2,"x"]]. A null or empty list gives "[]".
     */
    public static String linksToJson(List<Link> links) {
        JSONArray array = new JSONArray();
        if (links != null && links.size() > 0) {
            for (int i = 0; i < links.size(); ++i) {
                Link link = links.get(i);
                JSONArray linkArray = new JSONArray();
                linkArray.put(link.type);
                linkArray.put(link.start);
                linkArray.put(link.lenth);
                linkArray.put(link.info);
                array.put(linkArray);
            }
        }
        return array.toString();
    }

    /**
     * Wraps an array string as {"links":[...]}. Input that is not a JSON array returns an empty
     * string.
     */
    public static String wrapLinksJson(String linksJson) {
        String result = "";
        try {
            JSONObject obj = new JSONObject();
            JSONArray array = new JSONArray(linksJson);
            obj.put("links", array);
            result = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This is the reverse of wrapLinksJson and returns the array's JSON text. A missing key or bad
     * JSON returns an empty string.
     */
    public static String unwrapLinksJson(String wrapJson) {
        String result = "";
        try {
            JSONObject obj = new JSONObject(wrapJson);
            result = obj.getString("links");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each send helper below builds a small JSON body and a DataPacket with a fixed short command.
     * Any exception, including one from sendMessage, is caught, so the caller never sees a
     * failure. Here needReloadConfig is sent under the key "reconnect".
     */
    public static void sendJoinChannel(long channelId, boolean needReloadConfig) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("channelId", channelId);
            obj.put("reconnect", needReloadConfig);
            Packet packet = new DataPacket((short) 2002, obj.toString().getBytes());
            PGAccessInstance.getInstance().sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body holds only the channelId.
     */
    public static void sendLeaveChannel(long channelId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("channelId", channelId);
            Packet packet = new DataPacket((short) 2003, obj.toString().getBytes());
            PGAccessInstance.getInstance().sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * team and team.teamOption must be non-null. memberCount is the current size of playerList.
     */
    public static RecruitMsgModel teamToRecruitMsg(GangUpTeamData team) {
        RecruitMsgModel bean = new RecruitMsgModel();
        bean.teamID = team.teamID;
        bean.labels = team.teamOption.labels;
        bean.memberCount = team.playerList.size();
        bean.mode = team.teamOption.modeType;
        bean.fppType = team.teamOption.fppType;
        bean.mapType = team.teamOption.mapType;
        bean.teamSizeType = team.teamOption.teamSizeType;
        bean.minSegmentLevel = team.teamOption.minSegmentLevel;
        bean.name = team.teamOption.teamName;
        bean.leaderUserID = team.leaderUserID;
        return bean;
    }

    /**
     * These three helpers only forward the wrapper to EventDispatcher listeners under their event
     * ids.
     */
    public static void postMsgAdd(MsginfoWrapper wrapper) {
        EventDispatcher.getInstance().sendEvent(EventId.ON_STG_MSG_ADD_V2, wrapper);
    }

    public static void postMsgMod(MsginfoWrapper wrapper) {
        EventDispatcher.getInstance().sendEvent(EventId.ON_STG_MSG_MOD_V2, wrapper);
    }

    public static void postSendImg(MsginfoWrapper wrapper) {
        EventDispatcher.getInstance().sendEvent(EventId.NOTIFY_ROOM_SEND_IMG, wrapper);
    }

    /**
     * The body is an empty JSON object "{}".
     */
    public static void sendPing() {
        try {
            JSONObject obj = new JSONObject();
            Packet packet = new DataPacket((short) 3001, obj.toString().getBytes());
            PGAccessInstance.getInstance().sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions here are swallowed without being printed.
     */
    public static void sendUserQuery(long userId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            Packet packet = new DataPacket((short) 3012, obj.toString().getBytes());
            PGAccessInstance.getInstance().sendMessage(packet);
        } catch (Exception e) {

        }
    }

    /**
     * The body is an empty JSON object.
     */
    public static void sendRefreshRequest() {
        try {
            JSONObject obj = new JSONObject();
            Packet packet = new DataPacket((short) 3014, obj.toString().getBytes());
            PGAccessInstance.getInstance().sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The user id is sent under the key "inviter".
     */
    public static void sendInviteReply(long userId, boolean agree) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("inviter", userId);
            obj.put("agree", agree);
            Packet packet = new DataPacket((short) 3006, obj.toString().getBytes());
            PGAccessInstance.getInstance().sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The user id is sent under the key "userId", together with the agree flag.
     */
    public static void sendApplyReply(long userId, boolean agree) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("agree", agree);
            Packet packet = new DataPacket((short) 3010, obj.toString().getBytes());
            PGAccessInstance.getInstance().sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The parameter is sent under the key "userId".
     */
    public static void sendUserInvite(long inviter) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userId", inviter);
            Packet packet = new DataPacket((short) 3004, obj.toString().getBytes());
            PGAccessInstance.getInstance().sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks to join the team of userId, as PlayerActionPopup does: request 3008 with the userId.
     */
    public static void applyToJoinTeam(long userId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            Packet packet = new DataPacket((short) 3008, obj.toString().getBytes());
            PGAccessInstance.getInstance().sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends command 2007 with only a userId in the body.
     */
    public static void sendUserKick(long userId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            Packet packet = new DataPacket((short) 2007, obj.toString().getBytes());
            PGAccessInstance.getInstance().sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike toPacket, channelId is always written and the sender's userId is added.
     * Base64.DEFAULT also inserts line breaks into long data.
     */
    public static void sendChatMsg(MsginfoWrapper wrapper) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("channelId", wrapper.msgInfo.channelId);
            obj.put("format", wrapper.msgInfo.format);
            obj.put("text", wrapper.msgInfo.text);
            obj.put("data", Base64.encodeToString(wrapper.msgInfo.data.getBytes(), Base64.DEFAULT));
            obj.put("userId", wrapper.msgInfo.sender.userId);
            Packet packet = new DataPacket((short) 2007, obj.toString().getBytes());
            PGAccessInstance.getInstance().sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects device, network, client, account and role fields into one JSON string. If any step
     * throws, the fields written so far are still returned.
     */
    public static String buildDeviceInfoJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cDeviceId", ActivityUtils.getDeviceId());
            obj.put("cDeviceImei", DeviceInfo.getInstance().getImei());
            obj.put("cDeviceMac", DeviceInfo.getInstance().getMac());
            obj.put("cDevicePPI", DeviceInfo.getInstance().getPPI());
            obj.put("cDeviceScreenWidth", DeviceInfo.getInstance().getScreenSize()[0]);
            obj.put("cDeviceScreenHeight", DeviceInfo.getInstance().getScreenSize()[1]);
            obj.put("cDeviceModel", DeviceInfo.getInstance().getModel());
            obj.put("cDeviceMem", (int) DeviceInfo.getInstance().getMemory());
            obj.put("cDeviceCPU", DeviceInfo.getInstance().getCpu());

            // Network types 1 and 2 both map to "2G", and 10 maps to "WIFI" with an empty carrier.
            // Any other value writes neither cDeviceNet nor cDeviceSP.
            switch (NetTools.getInstance().getNetworkType()) {
                case 1:
                case 2:
                    obj.put("cDeviceNet", "2G");
                    obj.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                    break;
                case 3:
                    obj.put("cDeviceNet", "3G");
                    obj.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                    break;
                case 4:
                    obj.put("cDeviceNet", "4G");
                    obj.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                    break;
                case 10:
                    obj.put("cDeviceNet", "WIFI");
                    obj.put("cDeviceSP", "");
                    break;
                default:
                    break;
            }

            obj.put("cClientVersionCode", "" + DeviceInfo.getInstance().getVersionCode());
            obj.put("cClientVersionName", DeviceInfo.getInstance().getVersionName());
            // An empty channel becomes 0. A non-numeric channel throws in Integer.valueOf, the
            // exception is caught, and every field from here on is missing.
            if (TextUtils.isEmpty(PushRegistrar.getInstance().getOriginalChannel())) {
                obj.put("cChannelId", 0);
            } else {
                obj.put("cChannelId", Integer.valueOf(PushRegistrar.getInstance().getOriginalChannel()));
            }

            obj.put("cGameId", PushRegistrar.getInstance().getGameId());
            obj.put("cSystem", DeviceInfo.getInstance().getSystem());
            obj.put("cSystemVersionCode", DeviceInfo.getInstance().getSystemVersionCode());
            obj.put("cSystemVersionName", DeviceInfo.getInstance().getSystemVersionName());

            // globalInfo is dereferenced without a null check. areaId, gameOpenId and the game ids
            // are written only when a role or game item exists.
            AccountMgr.PlatformAccountInfo globalInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            obj.put("token", globalInfo.token);
            obj.put("clientIp", ServerConfig.getServerTcpHost());
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                obj.put("areaId", role.f_areaId);
                obj.put("gameOpenId", role.f_openId);
            }
            obj.put("userId", globalInfo.userId);
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem != null) {
                obj.put("gameAppId", "" + gameItem.f_gameId);
                obj.put("cCurrentGameId", "" + gameItem.f_gameId);
            }
            obj.put("platId", 1);

            obj.put("openId", AppPrefsCache.getInstance().getString2("openid"));

            obj.put("accessToken", AppPrefsCache.getInstance().getString2("access_token"));

            // Holds the current time in milliseconds, as a string.
            obj.put("cRand", "" + System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Runs on the main thread in a fixed order: team messages, hall caches, the channel-clear
     * event, hiding the floating chat and setting its type to 0, a refresh, and finally the
     * session's enter model. clearTeamChat posts again, so the team clearing runs on a later
     * main-thread turn.
     */
    public static void clearAllChat() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatUtils.clearTeamChat();
                HallChatPresent2.clearCaches();
                EventDispatcher.getInstance().sendEvent(EventId.ON_CLEAR_CHANNEL_MSG, null);
                ChatManager.setVisible(false);
                ChatManager.setChatType(0);
                ChatManager.getInstance().refresh();
                ChannelSession.getInstance().clearEnterModel();
            }
        });
    }

    /**
     * The clear event is sent only when the shared recentMessages list exists.
     */
    public static void clearTeamChat() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TeamInviteChatPresenter.recentMessages != null) {
                    TeamInviteChatPresenter.recentMessages.clear();
                    EventDispatcher.getInstance().sendEvent(EventId.ON_CLEAR_TEAM_MSG, null);
                }
            }
        });
    }
}
