/*
 * Static helpers for the chat screens. They build the JSON links attached to outgoing messages
 * (images, voice, video, game profiles, friend requests), turn stored messages and sessions into
 * short preview text, measure text lengths around embedded links, sort messages by chat kind and
 * sender, and fold reminder messages of one group into a single merged entry. A friend request
 * runs addGameFriend, then a network scene, and on success sendAddGameFriendMsg, which finds a
 * session id when none is given and hands a MsgModel to ChatModel.sendPrivateMsg. Stored links are
 * a JSON array of arrays whose first entry holds type, start, length and a JSON string at index 3;
 * getLinkData, getLinkStr, getFirstLink and putExtraToLink read or rewrite only that first entry.
 * Chat-page state is shared through ConfigManager keys, which setChatStateOnDialogShow and
 * setChatStateOnDialogDismiss write and isInChatPage reads.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.media.BitmapUtils;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.RemindMsg;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RemindMsgStorage;
import com.tencent.gamehelper.ui.chat.ChatPopSpan;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.model.GameProfileMsgData;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyAddGameFriend;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyVideo;
import com.tencent.gamehelper.ui.chat.netscene.AddGameFriendScene;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chatteam.ChatTeamRoomActivity;
import com.tencent.gamehelper.ui.moment.common.LinkTouchMovementMethod;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtil {
    private static final String TAG = "ChatUtil";

    /**
     * Same as the six-argument overload with a null PGCallback, so the follow-up chat message is
     * sent without a completion callback.
     */
    public static void addGameFriend(String f_sessionId, long f_roleId, long f_userId, long f_roleId2, String f_roleName) {
        addGameFriend(f_sessionId, f_roleId, f_userId, f_roleId2, f_roleName, null);
    }

    /**
     * Resolves the four parties from the local caches: own contact, own role by f_roleId, target
     * app contact by f_userId and target contact by f_roleId2. A target that is not cached is
     * replaced by a placeholder holding only its ids (and the given role name), so a request can
     * still go to someone never loaded locally. Own contact and role get no placeholder; if either
     * is null the next overload logs and returns without sending anything.
     */
    public static void addGameFriend(String f_sessionId, long f_roleId, long f_userId, long f_roleId2, String f_roleName, PGCallback pgCallback) {
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        Role selfRole = RoleManager.getInstance().getRoleByRoleId(f_roleId);
        AppContact targetAppContact = AppContactManager.getInstance().getAppContact(f_userId);
        if (targetAppContact == null) {
            targetAppContact = new AppContact();
            targetAppContact.f_userId = f_userId;
        }
        Contact targetContact = ContactManager.getInstance().getContact(f_roleId2);
        if (targetContact == null) {
            targetContact = new Contact();
            targetContact.f_roleId = f_roleId2;
            targetContact.f_roleName = f_roleName;
        }
        addGameFriend(f_sessionId, appContact, selfRole, targetAppContact, targetContact, pgCallback);
    }

    /**
     * Overload without a PGCallback; it forwards null.
     */
    public static void addGameFriend(String f_sessionId, AppContact appContact, Role selfRole, AppContact targetAppContact, Contact targetContact) {
        addGameFriend(f_sessionId, appContact, selfRole, targetAppContact, targetContact, null);
    }

    /**
     * All four objects must be non-null, otherwise only a log line is written and no request goes
     * out. The chat message announcing the request is sent only from the scene callback, that is,
     * after the server has answered. If the request fails, nothing is posted to the chat.
     */
    public static void addGameFriend(String f_sessionId, AppContact appContact, Role selfRole, AppContact targetAppContact, Contact targetContact, PGCallback pgCallback) {
        if (appContact == null || selfRole == null || targetAppContact == null || targetContact == null) {
            b.d(TAG, "addGameFriend, null");
            return;
        }
        AddGameFriendScene addGameFriendScene = new AddGameFriendScene(appContact.f_userId, selfRole.f_roleId, targetAppContact.f_userId, targetContact.f_roleId);
        addGameFriendScene.setNoPromptMsg(true);
        addGameFriendScene.setCallback((errCode, errSubCode, errMsg, scene, resp) -> {
            // Success requires both the error code and the sub code to be 0; any other pair shows
            // the server's errMsg as a toast and sends no chat message.
            if (errCode == 0 && errSubCode == 0) {
                TGTToast.showToast("发送好友申请成功");

                // A non-empty session id is reused directly. An empty one, for example when the
                // request started outside a chat, takes the overload that first looks up the
                // personal chat session asynchronously.
                if (!TextUtils.isEmpty(f_sessionId)) {
                    sendAddGameFriendMsg(f_sessionId, appContact, selfRole, targetAppContact, targetContact, pgCallback);
                } else {
                    sendAddGameFriendMsg(appContact, selfRole, targetAppContact, targetContact, pgCallback);
                }
            } else {
                TGTToast.showToast(errMsg);
            }
        });
        SceneCenter.getInstance().doScene(addGameFriendScene);
    }

    /**
     * Uses the current account role from AccountMgr rather than a role looked up by id, and
     * silently returns when either own piece is missing.
     */
    public static void sendAddGameFriendMsg(AppContact targetAppContact, Contact targetContact) {
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        Role selfRole = AccountMgr.getInstance().getCurrentRole();
        if (appContact == null || selfRole == null) {
            return;
        }
        sendAddGameFriendMsg(appContact, selfRole, targetAppContact, targetContact);
    }

    public static void sendAddGameFriendMsg(AppContact appContact, Role selfRole, AppContact targetAppContact, Contact targetContact) {
        sendAddGameFriendMsg(appContact, selfRole, targetAppContact, targetContact, null);
    }

    /**
     * Asynchronous: the session id arrives through the SessionHelper callback and the message is
     * sent only then. No null checks are made here, so every argument must be non-null.
     */
    public static void sendAddGameFriendMsg(AppContact appContact, Role selfRole, AppContact targetAppContact, Contact targetContact, PGCallback pgCallback) {
        SessionHelper.getSessionIdOfPersonalChat(appContact.f_userId, selfRole.f_roleId, targetAppContact.f_userId, targetContact.f_roleId, f_sessionId -> {
            sendAddGameFriendMsg(f_sessionId, appContact, selfRole, targetAppContact, targetContact, pgCallback);
        });
    }

    public static void sendAddGameFriendMsg(String f_sessionId, AppContact appContact, Role role, AppContact targetAppContact, Contact targetContact) {
        sendAddGameFriendMsg(f_sessionId, appContact, role, targetAppContact, targetContact, null);
    }

    /**
     * The body names the applicant by the caller's role id and name and the replyer by the target
     * contact's role id and name. It is serialized to JSON and becomes the only link (type 26,
     * start 0, length 0), and the message type is 64. getMsgText shows type 64 as the
     * friend-request label, and canQuoteMsg lets it be quoted. role and targetContact must be
     * non-null.
     */
    public static void sendAddGameFriendMsg(String f_sessionId, AppContact appContact, Role role, AppContact targetAppContact, Contact targetContact, PGCallback pgCallback) {
        IMMsgBodyAddGameFriend msgBodyAddGameFriend = new IMMsgBodyAddGameFriend();
        msgBodyAddGameFriend.applicantAppRoleId = role.f_roleId;
        msgBodyAddGameFriend.applicantGameRoleName = role.f_roleName;
        msgBodyAddGameFriend.replyerAppRoleId = targetContact.f_roleId;
        msgBodyAddGameFriend.replyerGameRoleName = targetContact.f_roleName;
        Link link = new Link(26, 0, 0, JsonUtils.toJson(msgBodyAddGameFriend));
        List<Link> list = new ArrayList<>();
        list.add(link);
        MsgModel msgModel = new MsgModel();
        msgModel.f_emojiLinks = list;
        msgModel.f_type = 64;
        msgModel.f_sessionId = f_sessionId;

        ChatModel.sendPrivateMsg(msgModel, appContact, role, targetAppContact, targetContact, pgCallback);
    }

    /**
     * Answers a received friend-request message: the sender of msgInfo becomes the target and the
     * passed body is serialized unchanged into a type-27 link of a type-65 message in the same
     * session. Nothing is sent when own contact or role is missing, or when the request came from
     * one's own user id, so a request a user sent themselves is never answered from their own
     * device. The target placeholder gets only the role id, not a name.
     */
    public static void sendBecomeGameFriendMsg(MsgInfo msgInfo, IMMsgBodyAddGameFriend info) {
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        Role selfRole = AccountMgr.getInstance().getCurrentRole();
        if (appContact == null || selfRole == null) {
            b.d(TAG, "sendBecomeGameFriendMsg mySelfContact == null || myRole == null");
            return;
        }
        if (appContact.f_userId == msgInfo.f_fromUserId) {
            b.d(TAG, "sendBecomeGameFriendMsg apply self");
            return;
        }
        AppContact targetAppContact = AppContactManager.getInstance().getAppContact(msgInfo.f_fromUserId);
        if (targetAppContact == null) {
            targetAppContact = new AppContact();
            targetAppContact.f_userId = msgInfo.f_fromUserId;
        }
        Contact targetContact = ContactManager.getInstance().getContact(msgInfo.f_fromRoleId);
        if (targetContact == null) {
            targetContact = new Contact();
            targetContact.f_roleId = msgInfo.f_fromRoleId;
        }
        Link link = new Link(27, 0, 0, JsonUtils.toJson(info));
        List<Link> list = new ArrayList<>();
        list.add(link);
        MsgModel msgModel = new MsgModel();
        msgModel.f_emojiLinks = list;
        msgModel.f_type = 65;
        msgModel.f_sessionId = msgInfo.f_sessionId;

        ChatModel.sendPrivateMsg(msgModel, appContact, selfRole, targetAppContact, targetContact);
    }

    /**
     * Passes a null size so the dimensions are read from the file itself.
     */
    public static Link generateImgMsgLink(String filePath) {
        return generateImgMsgLink(filePath, null);
    }

    /**
     * Like generateImgMsgLink(String), for a picked media item: the link also carries the
     * isOriginal and fromCamera flags of the item.
     */
    public static Link generateImgMsgLink(MediaUri uri) {
        // Stays empty when the image size cannot be read, so the link then carries an empty info
        // string instead of image JSON.
        String elemJson = "";
        int defaultWidth = 450;//默认宽度为450像素
        int[] size = BitmapUtils.getImageSize(uri.path);
        if (size != null) {
            float wRate = 1.0f;
            float hRate = 1.0f;
            if (size[0] > defaultWidth) {
                wRate = defaultWidth / (float) size[0];
            }
            if (size[1] > defaultWidth) {
                hRate = defaultWidth / (float) size[1];
            }
            // Each side longer than 450 pixels gets the rate 450 divided by that side, and the
            // smaller rate wins. Example: 1800x900 gives wRate 0.25 and hRate 0.5, so the scale is
            // 0.25 and the longer side ends at 450; an image within 450x450 keeps 1.0. Only the
            // scale is stored; the width and height passed on are the original ones.
            float scale = Math.min(wRate, hRate);
            long fileSize = FileUtil.getFileLength(uri.path);
            elemJson = ElemImage.getElemJson(uri.path, size[0], size[1], scale, fileSize, uri.isOriginal, uri.fromCamera).toString();
        }
        return new Link(7, 0, 0, elemJson);
    }

    /**
     * A caller that already knows the pixel size can pass it to skip decoding. A null size is read
     * from the file, and if that also fails the link info is an empty string.
     */
    public static Link generateImgMsgLink(String filePath, int[] size) {
        String elemJson = "";
        int defaultWidth = 450;//默认宽度为450像素
        if (size == null) {
            //解析图片
            size = BitmapUtils.getImageSize(filePath);
        }

        // Same scale rule as the MediaUri overload: for 600x300 only the width exceeds 450, so the
        // scale is 0.75.
        if (size != null) {
            float wRate = 1.0f;
            float hRate = 1.0f;
            if (size[0] > defaultWidth) {
                wRate = defaultWidth / (float) size[0];
            }
            if (size[1] > defaultWidth) {
                hRate = defaultWidth / (float) size[1];
            }
            float scale = Math.min(wRate, hRate);

            long fileSize = FileUtil.getFileLength(filePath);
            elemJson = ElemImage.getElemJson(filePath, size[0], size[1], scale, fileSize).toString();
        }
        return new Link(7, 0, 0, elemJson);
    }

    /**
     * Reads no file: imageSize must come from the caller, and a null imageSize gives an empty info
     * string. The scale follows the same 450-pixel rule as the other image links.
     */
    public static Link generateNetImgMsgLink(String localFilePath, String originFilePath, int[] imageSize, String fromPackageId) {

        String json = "";
        int defaultWidth = 450;//默认宽度为450像素

        if (imageSize != null) {
            float wRate = 1.0f;
            float hRate = 1.0f;
            if (imageSize[0] > defaultWidth) {
                wRate = defaultWidth / (float) imageSize[0];
            }
            if (imageSize[1] > defaultWidth) {
                hRate = defaultWidth / (float) imageSize[1];
            }
            float scale = Math.min(wRate, hRate);

            json = ElemImage.getElemJson(localFilePath, localFilePath, originFilePath, imageSize[0], imageSize[1], scale, fromPackageId).toString();

        }

        return new Link(7, 0, 0, json);
    }

    /**
     * JSONObject.put with a null value removes the key, so a null duration, fileId or text simply
     * leaves that key out. Errors are only printed, and the link is built from whatever keys were
     * added.
     */
    public static Link generateVoiceMsgLink(Float duration, String fileId, String text) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("duration", duration);
            obj.put("fileId", fileId);
            obj.put("text", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        return new Link(23, 0, 0, json);
    }

    /**
     * Copies the profile fields into one JSON object for a type-22 link. Any exception while
     * filling it is only printed, so the link may carry fewer keys or an empty object.
     */
    public static Link generateGameProfileMsgLink(GameProfileMsgData data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("roleName", data.roleName);
            obj.put("serverName", data.serverName);
            obj.put("divName", data.divName);
            obj.put("divUrl", data.divUrl);
            obj.put("seasonTotalMatchCount", data.seasonTotalMatchCount);
            obj.put("seasonKD", data.seasonKD);
            obj.put("seasonWinRate", data.seasonWinRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        return new Link(22, 0, 0, json);
    }

    /**
     * For a remote video the size comes from the MediaUri fields, not from a file. The duration is
     * divided by 1000, so 15500 becomes 15.5. Unlike the image links, this link has length 2
     * instead of 0.
     */
    public static Link generateVideoUrlMsgLink(MediaUri data) {
        int[] imageSize = new int[2];
        imageSize[0] = data.width;
        imageSize[1] = data.height;

        float wRate = 1.0f;
        float hRate = 1.0f;
        if (imageSize[0] > 450) {
            wRate = 450 / (float) imageSize[0];
        }
        if (imageSize[1] > 450) {
            hRate = 450 / (float) imageSize[1];
        }
        float scale = Math.min(wRate, hRate);

        IMMsgBodyVideo video = new IMMsgBodyVideo();
        video.url = data.path;
        video.coverUrl = data.image;
        video.duration = data.duration / 1000.0f;
        video.orientation = data.videoOrientation;
        video.size = data.size;
        video.width = imageSize[0];
        video.height = imageSize[1];
        video.scale = scale;
        return new Link(39, 0, 2, JsonUtils.toJson(video));
    }

    /**
     * For a local video the real size of the cover image is preferred, and the MediaUri width and
     * height are used only when the cover cannot be read. Local paths and the camera and original
     * flags are filled in instead of the remote url fields.
     */
    public static Link generateVideoMsgLink(MediaUri data) {
        int[] imageSize = BitmapUtils.getImageSize(data.coverPath);
        if (imageSize == null) {
            imageSize = new int[]{data.width, data.height};
        }
        float wRate = 1.0f;
        float hRate = 1.0f;
        if (imageSize[0] > 450) {
            wRate = 450 / (float) imageSize[0];
        }
        if (imageSize[1] > 450) {
            hRate = 450 / (float) imageSize[1];
        }
        float scale = Math.min(wRate, hRate);

        IMMsgBodyVideo video = new IMMsgBodyVideo();
        video.fromCamera = data.fromCamera;
        video.videoLocalUrl = data.path;
        video.coverLocalUrl = data.coverPath;
        video.duration = data.duration / 1000.0f;
        video.orientation = data.videoOrientation;
        video.size = data.size;
        video.width = imageSize[0];
        video.height = imageSize[1];
        video.scale = scale;
        video.isOriginal = data.isOriginal;
        return new Link(39, 0, 2, JsonUtils.toJson(video));
    }

    /**
     * A null or empty map gives an empty info string. On a JSONException the string also stays
     * empty, because json is assigned only after the object is complete. Map values are put in
     * unchanged.
     */
    public static Link generateLink(int type, int start, int len, Map<String, Object> dataMap) {
        String json = "";
        if (dataMap != null && dataMap.size() > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Link(type, start, len, json);
    }

    /**
     * Builds the preview text for a session row; a null session gives an empty string.
     */
    public static CharSequence getSessionText(Session session, int width, int height) {
        if (session == null) {
            return "";
        }
        CharSequence text = "";
        // Types 59 and 76 use fixed labels without reading the links, so the session list shows no
        // voice length, unlike getMsgText.
        if (session.f_msgType == 59) {
            text = "[语音]";
        } else if (session.f_msgType == 76) {
            text = "[视频]";
        } else {
            text = getMsgText(session.f_msgType, session.f_msgContent, session.f_emojiLinks, width, height);
        }
        // In sessions of type 10 or 4 the sender name is put in front as "name: ".
        if ((session.f_sessionType == 10 || session.f_sessionType == 4) && !TextUtils.isEmpty(session.f_fromUserName)) {
            // Spannable text gets the name inserted in place so its emoji spans stay aligned. Only
            // plain text skips the prefix for message type 60; spannable text of type 60 is still
            // prefixed.
            if (text instanceof SpannableStringBuilder) {
                ((SpannableStringBuilder) text).insert(0, session.f_fromUserName + ": ");
            } else {
                if(session.f_msgType != 60){
                    text = session.f_fromUserName + ": " + text;
                }
            }
        }
        return text;
    }

    /**
     * Rounds up to whole seconds and caps at 60: 3.2 gives 4 and 75.0 gives 60. A missing duration
     * makes optDouble return NaN, and NaN stays NaN through ceil and min and casts to 0.
     */
    public static int getVoiceDuration(JSONObject obj) {
        double duration = obj.optDouble("duration");
        duration = Math.ceil(duration);

        final double maxDuration = 60.0f;
        duration = Math.min(duration, maxDuration);
        return (int) duration;
    }

    /**
     * msgInfo must be non-null; its fields are read directly.
     */
    public static CharSequence getMsgText(MsgInfo msgInfo, int width, int height) {
        return getMsgText(msgInfo.f_type, msgInfo.f_content, msgInfo.f_emojiLinks, width, height);
    }

    /**
     * Only type 0 is rendered with emojis at the given width and height and may come back
     * spannable. Every other listed type gets a fixed bracket label, and some of them extend it
     * from the link data. Unlisted types fall back to the raw content, and a null result becomes
     * an empty string.
     */
    public static CharSequence getMsgText(int type, String content, String links, int width, int height) {
        CharSequence text = content;
        if (type == 0) {
            if (content == null) {
                content = "";
            }
            text = EmojiUtil.generateChatEmojiCharSequence(content, links, width, height);
        } else if (type == 36) {
            text = "[我掷了一个骰子]";
        } else if (type == 1 || type == 11) {
            text = "[图片]";
            JSONObject json = getLinkData(links);
            // A non-empty "meaning" in the link data replaces the image label entirely.
            if (json != null) {
                String meaning = json.optString("meaning");
                if (!TextUtils.isEmpty(meaning)) {
                    text = meaning;
                }
            }
        } else if (type == 2) {
            text = "[链接]";
            JSONObject json = getLinkData(links);
            if (json != null) {
                // A link that carries groupInfo shows the group-invite label instead of the title;
                // otherwise the title is appended to the link label.
                if (TextUtils.isEmpty(json.optString("groupInfo"))) {
                    text += json.optString("title");
                } else {
                    text = "[推荐群聊，快来加入吧！]";
                }
            }
        } else if (type == 4 || type == 5) {
            text = "[红包]";
            JSONObject json = getLinkData(links);
            if (json != null) {
                text += json.optString("message");
            }
        } else if (type == 59) {
            text = "[语音]";
            JSONObject json = getLinkData(links);
            if (json != null) {
                // Appends the rounded seconds followed by a double quote mark, so 3.2 seconds
                // reads as the voice label followed by 4".
                text += String.format("%d\"", getVoiceDuration(json));
            }
        } else if (type == 61) {
            text = "[我的家园]";
        } else if (type == 17) {
            text = "[开黑邀请]";
        } else if (type == 55) {
            text = "[游戏名片]";
        } else if (type == 57 || type == 63 || type == 70) {
            text = "[组队邀请]";
        } else if (type == 8) {
            text = "[看看我们的距离]";
        } else if (type == 69) {
            text = "[地铁物品交换意向]";

        } else if (type == 66 || type == 68 || type == 78) {
            text = "[交友名片]";
        } else if (type == 64) {
            text = "[游戏好友申请]";
        } else if (type == 65) {
            text = "[成功添加游戏好友]";
        } else if (type == 67) {
            text = "[地铁名片]";
        } else if (type == 74) {
            text = "[对方邀请你关注Ta]";
        } else if (type == 73) {
            text = "[地铁装备拾回感谢]";
        } else if (type == 77) {
            text = "[装备拾回感谢]";
        } else if (type == 71) {
            text = "[群排行]";
        } else if (type == 72) {
            text = "[好友排行]";
        } else if (type == 18) {
            text = "[战报]";
        } else if (type == 76) {
            text = "[视频]";
        } else if (type == 79) {
            text = "[赠送礼物]";
        } else if (type == 80) {
            text = "[索要礼物]";
        }

        return text != null ? text : "";
    }

    /**
     * Preview text for official-account tips; a null message gives null. Type 0 is drawn with
     * emojis at a fixed 18dp square using the application context. Other types outside the listed
     * ones fall through to the content, where "" + turns a null f_content into the text "null".
     */
    public static CharSequence getOfficiallyTipsMsg(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return null;
        }
        int type = msgInfo.f_type;
        if (type == 0) {
            int size = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 18.0f);
            return EmojiUtil.generateChatEmojiCharSequence("" + msgInfo.f_content, msgInfo.f_emojiLinks, size, size);
        } else if (type == 1 || type == 11) {
            return "[图片]";
        } else if (type == 2) {
            return "[我分享了一个连接]";
        } else if (type == 4) {
            return "[我发了一个红包]";
        } else if (type == 5) {
            return "[红包领取提示]";
        } else if (type == 8) {
            return "[看看我们的距离]";
        }
        return "" + msgInfo.f_content;
    }

    /**
     * Always puts "sender: " in front, whatever the chat kind or message type, so a quote names
     * who wrote the quoted message.
     */
    public static CharSequence getQuoteMsgText(MsgInfo msgInfo, int width, int height) {
        CharSequence text = getMsgText(msgInfo.f_type, msgInfo.f_content, msgInfo.f_emojiLinks, width, height);
        if (text instanceof SpannableStringBuilder) {
            ((SpannableStringBuilder) text).insert(0, msgInfo.f_fromUserName + ": ");
        } else {
            text = msgInfo.f_fromUserName + ": " + text;
        }
        return text;
    }

    /**
     * Plain text for translation, without spans. Type 0 goes through generateCommonText, type 2
     * becomes the link label plus the title, and all other types use the raw content; a null
     * message gives null.
     */
    public static String getTranslatedText(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return null;
        }
        int type = msgInfo.f_type;
        String str = "";
        if (type == 0) {
            str = EmojiUtil.generateCommonText(msgInfo.f_content, msgInfo.f_emojiLinks);
        } else if (type == 2) {
            str = "[链接]";
            JSONObject json = getLinkData(msgInfo);
            if (json != null) {
                str += json.optString("title", "");
            }
        } else {
            str = "" + msgInfo.f_content;
        }
        return str;
    }

    /**
     * Returns the UTF-8 byte count of the text a link displays minus the range it occupies
     * (lenth). Type 1 shows the emoji display name, types 5 and 16 a role name parsed from the
     * JSON info, and type 17 the info itself. Type 33 is neutral, and any other type shows
     * nothing, so its whole range is subtracted. Example: a type-5 link of lenth 10 whose role
     * name is three Chinese characters (9 bytes) gives -1.
     */
    public static int getDiffByteLength(Link link) {
        if (link.type == 1) {
            String emojiName = EmojiUtil.getEmojiFileNameShow(link.info);
            return getUtfByteLength(emojiName) - link.lenth;
        } else if (link.type == 5) {
            String roleName = getRoleName(link.info);
            return getUtfByteLength(roleName) - link.lenth;
        } else if (link.type == 16) {
            String roleName = getRoleName(link.info);
            return getUtfByteLength(roleName) - link.lenth;
        } else if (link.type == 17) {
            String text = "" + link.info;
            return getUtfByteLength(text) - link.lenth;
        } else if (link.type == 33) {
            return 0;
        }
        // other links count as empty text
        return -link.lenth;
    }

    /**
     * Same difference as getDiffByteLength but counted in chars, not bytes. Type 33 is not
     * special-cased here, so it yields -lenth like any other type.
     */
    public static int getDiffLength(Link link) {
        String text = "";
        if (link.type == 1) {
            text = EmojiUtil.getEmojiFileNameShow(link.info);
        } else if (link.type == 5) {
            String roleName = getRoleName(link.info);
            text = roleName;
        } else if (link.type == 16) {
            String roleName = getRoleName(link.info);
            text = roleName;
        } else if (link.type == 17) {
            text = "" + link.info;
        }
        return text.length() - link.lenth;
    }

    /**
     * Prefers "nickname" whenever that key exists, even with an empty value, and only otherwise
     * reads "roleName". Unparsable input yields an empty string.
     */
    public static String getRoleName(String json) {
        String text = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("nickname")) {
                text = jsonObject.optString("nickname");
            } else {
                text = jsonObject.optString("roleName");
            }
        } catch (Exception e) {
        }

        return text;
    }

    /**
     * Null or empty input gives 0. Example: "a中" is 1 + 3 = 4 bytes.
     */
    public static int getUtfByteLength(CharSequence charSequence) {
        try {
            if (charSequence != null && !TextUtils.isEmpty(charSequence)) {
                return charSequence.toString().getBytes("UTF-8").length;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Produces a one-entry link array [[type, start, len, "{...}"]], with the extras as a JSON
     * string at index 3, which is the layout getLinkData reads. List values become JSON arrays and
     * all other values go in unchanged. dataMap must be non-null because it is iterated without a
     * check; on a JSONException the result is an empty string.
     */
    public static String parseAndGenerateLinkString(int type, int start, int len, Map<String, Object> dataMap) {
        String linkStr = "";
        try {
            JSONArray links = new JSONArray();
            JSONArray link = new JSONArray();
            link.put(0, type);
            link.put(1, start);
            link.put(2, len);
            JSONObject extra = new JSONObject();
            for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                if (entry.getValue() instanceof List) {
                    JSONArray tempArr = new JSONArray();
                    for (Object obj : (List) entry.getValue()) {
                        tempArr.put(obj);
                    }
                    extra.put(entry.getKey(), tempArr);
                } else {
                    extra.put(entry.getKey(), entry.getValue());
                }
            }
            link.put(3, extra.toString());
            links.put(0, link);
            linkStr = links.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkStr;
    }

    /**
     * Same layout, with the ready-made extra string stored at index 3 exactly as given.
     */
    public static String parseAndGenerateLinkString(int type, int start, int len, String extraStr) {
        String linkStr = "";
        try {
            JSONArray links = new JSONArray();
            JSONArray link = new JSONArray();
            link.put(0, type);
            link.put(1, start);
            link.put(2, len);
            link.put(3, extraStr);
            links.put(0, link);
            linkStr = links.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkStr;
    }

    /**
     * Index 3 holds a JSON array string with one object per map, for example one per mentioned
     * person. getLinkStr returns it raw, while getLinkData expects an object there and yields
     * null. atDataList must be non-null.
     */
    public static String parseAndGenerateLinkString(int type, int start, int len, List<Map<String, Object>> atDataList) {
        String linkStr = "";
        try {
            JSONArray links = new JSONArray();
            JSONArray link = new JSONArray();
            link.put(0, type);
            link.put(1, start);
            link.put(2, len);


            JSONArray extraArray = new JSONArray();
            for (Map<String, Object> map : atDataList) {
                JSONObject extra = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extra.put(entry.getKey(), entry.getValue());
                }
                extraArray.put(extra);
            }
            link.put(3, extraArray.toString());
            links.put(0, link);
            linkStr = links.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkStr;
    }

    /**
     * Converts the length of displayed text into its encoded length: it starts from the UTF-8 byte
     * count and subtracts each link's byte difference. Example: 20 bytes of text with a role name
     * shown in 9 bytes but occupying 10 gives 20 - (-1) = 21. Links are taken in list order, and
     * the loop stops at the first one whose start is not below the running length. emojiLinks must
     * be non-null.
     */
    public static int getEncodeLength(CharSequence content, List<Link> emojiLinks) {
        int encodeLen = getUtfByteLength(content);
        for (Link link : emojiLinks) {
            if (link.start < encodeLen) {
                encodeLen -= getDiffByteLength(link);
            } else {
                break;
            }
        }
        return encodeLen;
    }

    /**
     * True once the auto-load preference has been stored at all, which lets callers tell a user
     * who never chose apart from one who chose the default.
     */
    public static boolean hasAutoLoadImgKey() {
        return ConfigManager.getInstance().containsKey("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI");
    }

    /**
     * Without a stored value, images load automatically (the default is true).
     */
    public static boolean isAutoLoadImg() {
        return ConfigManager.getInstance().getBooleanConfig("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI", true);
    }

    public static void setAutoLoadImg(boolean tag) {
        ConfigManager.getInstance().putBooleanConfig("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI", tag);
    }

    /**
     * Both flags are read by isInChatPage: group chats use the first, and private and official
     * chats use the second. The ids of the current chat partner are kept under other keys that are
     * not written in this class.
     */
    public static void setChatStateOnDialogShow() {
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_CHATTING", true);
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_PLATFORM_CHATTING", true);
    }

    public static void setChatStateOnDialogDismiss() {
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_CHATTING", false);
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_PLATFORM_CHATTING", false);
    }

    /**
     * Checks the kinds in a fixed order (team, group, private, official), and the first kind that
     * matches decides; a message of an earlier kind is never tested against a later one. A team
     * message counts as on screen only while the current activity is ChatTeamRoomActivity. A group
     * message needs the chatting flag and a stored chat id equal to its group id.
     */
    public static boolean isInChatPage(MsgInfo msgInfo) {
        if (isTeamChat(msgInfo)) {
            Activity activity = ActivityUtil.gCurrentActivity;
            if (activity instanceof ChatTeamRoomActivity) {
                return true;
            }
        } else if (isGroupChat(msgInfo)) {
            boolean isChatting = ConfigManager.getInstance().getBooleanConfig("KEY_STATE_CHATTING", false);
            long roleId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_FRINED_ROLE_ID");
            if (isChatting && roleId == msgInfo.f_groupId) {
                return true;
            }
        } else if (isPrivateChat(msgInfo)) {
            boolean isChatting = ConfigManager.getInstance().getBooleanConfig("KEY_STATE_PLATFORM_CHATTING", false);
            long userId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID");
            // Private chats share the role-id key with group chats but read the platform chatting
            // flag.
            long roleId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_FRINED_ROLE_ID");
            boolean isUserIdChat = userId > 0 && msgInfo.f_fromUserId == userId;
            // The role id is used only when no positive user id is stored. Example: stored user id
            // 0 and role id 55 means only a sender role id of 55 matches.
            boolean isRoleIdChat = userId <= 0 && roleId > 0 && msgInfo.f_fromRoleId == roleId;
            if (isChatting && (isUserIdChat || isRoleIdChat)) {
                return true;
            }
        } else if (isOfficialChat(msgInfo)) {
            boolean isChatting = ConfigManager.getInstance().getBooleanConfig("KEY_STATE_PLATFORM_CHATTING", false);
            long accountId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID");
            // The official account is looked up by the sender role id, and its f_accountId must
            // equal the stored platform id.
            OfficialAccountsItem officialAccountsItem = OfficialAccountManager.getInstance().getOfficialAccountById(msgInfo.f_fromRoleId);
            if (isChatting && officialAccountsItem != null && officialAccountsItem.f_accountId == accountId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decided by f_msgType. Types 0, 5 and 6 accept own user id or any own role id; types 1 and 4
     * accept the user id only; type 3 compares the sender role id against own user id. Every other
     * type is never counted as one's own.
     */
    public static boolean isMsgFromSelf(MsgInfo msgInfo) {
        if (msgInfo.f_msgType == 0 || msgInfo.f_msgType == 5 || msgInfo.f_msgType == 6) {
            if (AccountMgr.getInstance().getMyselfUserId() == msgInfo.f_fromUserId) {
                return true;
            }
            return RoleManager.getInstance().containsRole(msgInfo.f_fromRoleId);
        } else if (msgInfo.f_msgType == 1 || msgInfo.f_msgType == 4) {
            return AccountMgr.getInstance().getMyselfUserId() == msgInfo.f_fromUserId;
        } else if (msgInfo.f_msgType == 3) {
            return AccountMgr.getInstance().getMyselfUserId() == msgInfo.f_fromRoleId;
        } else {
            return false;
        }
    }

    /**
     * Any positive teamId marks a team message, whatever f_msgType says; isInChatPage tests this
     * first.
     */
    public static boolean isTeamChat(MsgInfo msgInfo) {
        return msgInfo != null && msgInfo.teamId > 0;
    }

    public static boolean isOfficialChat(MsgInfo msgInfo) {
        return msgInfo != null && msgInfo.f_msgType == 3;
    }

    /**
     * f_msgType 0 with no group is private, and types 1, 4, 5 and 6 are private whatever the group
     * id; type 6 is also reported by isAIChat.
     */
    public static boolean isPrivateChat(MsgInfo msgInfo) {
        return msgInfo != null && ((msgInfo.f_groupId == 0 && msgInfo.f_msgType == 0) || msgInfo.f_msgType == 1 || msgInfo.f_msgType == 4 || msgInfo.f_msgType == 5 || msgInfo.f_msgType == 6);
    }

    /**
     * Only f_msgType 0 with a positive group id counts as a group chat, so group messages are told
     * apart from private type-0 messages by the group id alone.
     */
    public static boolean isGroupChat(MsgInfo msgInfo) {
        return msgInfo != null && msgInfo.f_groupId > 0 && msgInfo.f_msgType == 0;
    }

    public static boolean isAIChat(MsgInfo msgInfo) {
        return msgInfo != null && msgInfo.f_msgType == 6;
    }

    /**
     * 可以用来转发 可以被引用的消息
     */
    public static boolean canQuoteMsg(MsgInfo msgInfo) {
        // Messages without a positive server id are never quotable, whatever their type.
        if (msgInfo == null || msgInfo.f_svrId <= 0) {
            return false;
        }
        return msgInfo.f_type == 0
                || msgInfo.f_type == 2
                || msgInfo.f_type == 11
                || msgInfo.f_type == 55
                || msgInfo.f_type == 57
                || msgInfo.f_type == 63
                || msgInfo.f_type == 59
                || msgInfo.f_type == 76
                || msgInfo.f_type == 61
                || msgInfo.f_type == 64
                || msgInfo.f_type == 65
                || msgInfo.f_type == 66
                || msgInfo.f_type == 67
                || msgInfo.f_type == 68
                || msgInfo.f_type == 78
                || msgInfo.f_type == 70
                || msgInfo.f_type == 71
                || msgInfo.f_type == 72
                || msgInfo.f_type == 73
                || msgInfo.f_type == 77
                || msgInfo.f_type == 79
                || msgInfo.f_type == 80
                ;
    }

    /**
     * Self-sent messages of type 57 only; the other team-invite types (63 and 70) are not
     * included.
     */
    public static boolean isSelfTeamInviteMsg(MsgInfo msgInfo) {
        return msgInfo.f_type == 57 && isMsgFromSelf(msgInfo);
    }

    public static boolean isSelfFollowBackInviteMsg(MsgInfo msgInfo) {
        return msgInfo.f_type == 74 && isMsgFromSelf(msgInfo);
    }

    /**
     * Only message type 40 goes into reminder handling. The result is true when the reminder was a
     * duplicate or was merged into a stored message, and false otherwise.
     */
    public static boolean dealOfficialMsg(MsgInfo msgInfo) {
        if (msgInfo == null || msgInfo.f_type != 40) {
            return false;
        }
        return dealOfficialRemindMsg(msgInfo);
    }

    /**
     * 是否是推送归档消息
     */
    public static synchronized boolean dealOfficialRemindMsg(MsgInfo msgInfo) {
        // Synchronized on the class, so two reminders never merge at the same time. A server id
        // already recorded returns true at once without touching storage, which absorbs repeated
        // delivery. Merging also needs link data with a "param" object that holds a "mergeRule"
        // object.
        if (msgInfo == null) {
            return false;
        }
        if (RemindMsgStorage.getInstance().isRemindMsgExist(msgInfo.f_svrId)) {
            return true;
        }
        JSONObject linkObject = getLinkData(msgInfo);
        if (linkObject == null) {
            return false;
        }
        JSONObject paramObject = linkObject.optJSONObject("param");
        if (paramObject == null) {
            return false;
        }

        JSONObject mergeRuleObject = paramObject.optJSONObject("mergeRule");
        if (mergeRuleObject == null) {
            return false;
        }

        return mergeRemindMsg(msgInfo, linkObject, paramObject, mergeRuleObject);
    }

    /**
     * The reminder is stored before the group is counted, so even a reminder that is not merged
     * stays recorded. This is why a second delivery with the same server id is caught by
     * dealOfficialRemindMsg.
     */
    private static boolean mergeRemindMsg(MsgInfo msgInfo, JSONObject linkObject, JSONObject paramObject, JSONObject mergeRuleObject) {
        //生成归档数据
        RemindMsg remindMsg = buildRemindMsg(msgInfo, paramObject, mergeRuleObject);
        //添加归档数据
        RemindMsgStorage.getInstance().addOrUpdate(remindMsg);

        //查找同组数据
        List<RemindMsg> remindMsgs = RemindMsgStorage.getInstance().search(remindMsg.f_group, remindMsg.f_remindType, 0, remindMsg.f_gameId);
        // With fewer than two reminders in the group the message is left as it is and the caller
        // is told no merge happened.
        if (remindMsgs == null || remindMsgs.size() <= 1) {
            //归档数据2条以上才需要合并
            return false;
        }

        //归档数据按f_svrId升序
        Collections.sort(remindMsgs, (o1, o2) -> Long.compare(o1.f_svrId, o2.f_svrId));

        //标题合并 正文合并
        int count = remindMsgs.size();
        String message = mergeRuleObject.optString("message");
        String content = mergeRuleObject.optString("content");

        JSONArray selectJsonArray = mergeRuleObject.optJSONArray("select");
        List<JSONArray> selectList = new ArrayList<>();
        if (selectJsonArray != null && selectJsonArray.length() > 0) {
            for (int index = 0; index < selectJsonArray.length(); index++) {
                JSONArray array = selectJsonArray.optJSONArray(index);
                selectList.add(array);
            }
        }
        for (int index = 0, len = selectList.size(); index < len; index++) {
            // Each entry is [key, limit]: distinct values of key are gathered from the first limit
            // reminders by ascending server id and joined with "、". Example: [["roleName",2]] over
            // role names A, A and B reads only the first two, so {select$1} becomes "A".
            JSONArray valuesArray = selectList.get(index);//例:["roleName",6]
            // Entries with fewer than two elements are skipped and their placeholder stays in the
            // text.
            if (valuesArray.length() > 1) {
                try {
                    String key = valuesArray.optString(0);
                    int lmt = valuesArray.optInt(1);

                    List<String> valueList = new ArrayList<>();
                    for (int i = 0; i < lmt && i < count; i++) {
                        RemindMsg msg = remindMsgs.get(i);
                        JSONObject obj = new JSONObject(msg.f_json);
                        if (obj.has(key)) {
                            String value = obj.optString(key);
                            if (!valueList.contains(value)) {
                                valueList.add(value);
                            }
                        }
                    }
                    String join = DataUtil.join(valueList, "、");

                    String replace = "{select$" + (index + 1) + "}";
                    message = message.replace(replace, join);
                    content = content.replace(replace, join);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray countJsonArray = mergeRuleObject.optJSONArray("count");
        List<String> countList = new ArrayList<>();
        if (countJsonArray != null && countJsonArray.length() > 0) {
            for (int index = 0; index < countJsonArray.length(); index++) {
                String key = countJsonArray.optString(index);//例:["status","claim"]
                countList.add(key);
            }
        }
        // {count$n} becomes the number of distinct values of the nth key across all reminders.
        // Example: status values claim, claim and done give 2. A missing key counts once as the
        // empty string.
        for (int index = 0, len = countList.size(); index < len; index++) {
            String key = countList.get(index);
            List<String> valueList = new ArrayList<>();

            int totalCount = 0;
            for (int i = 0; i < count; i++) {
                RemindMsg msg = remindMsgs.get(i);
                try {
                    JSONObject obj = new JSONObject(msg.f_json);
                    String value = obj.optString(key);
                    if (!valueList.contains(value)) {
                        valueList.add(value);
                        totalCount++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String replace = "{count$" + (index + 1) + "}";
            message = message.replace(replace, "" + totalCount);
            content = content.replace(replace, "" + totalCount);
        }

        // The merged title replaces the message content, and the merged body and the
        // isLocalCombineMsg marker are written into the first link's data.
        msgInfo.f_content = message;
        Map<String, Object> extra = new HashMap<>();
        extra.put("content", content);
        extra.put("isLocalCombineMsg", true);

        // putExtraToLink stores the values through toString, so the marker is saved as the string
        // "true".
        String valueStr = putExtraToLink(linkObject, msgInfo.f_emojiLinks, extra);
        msgInfo.f_emojiLinks = valueStr;

        // Only unread reminders (f_read "0") of the same group, remind type and game are gathered here.
        String[] params = new String[]{remindMsg.f_group + "", remindMsg.f_remindType + "", "0", remindMsg.f_gameId + ""};
        String sql = "SELECT M.* FROM " +
                " (SELECT f_svrId FROM RemindMsg WHERE f_group = ? AND f_remindType = ? AND f_read = ? AND f_gameId = ?) R INNER JOIN MsgInfo M ON M.f_svrId = R.f_svrId";
        // Gathers the stored messages behind the unread reminders of this group.
        List<MsgInfo> list = MsgStorage.getInstance().rawQueryItemList(sql, params);
        if (list != null && list.size() > 0) {
            // The merged message takes the server id of the last row returned and the later of the
            // two create times.
            MsgInfo lastMsgInfo = list.get(list.size() - 1);
            msgInfo.f_svrId = lastMsgInfo.f_svrId;
            msgInfo.f_createTime = Math.max(msgInfo.f_createTime, lastMsgInfo.f_createTime);

            // All other rows are deleted, so one stored message stands for the whole group.
            if (list.size() > 1) {
                list.remove(list.size() - 1);
                MsgStorage.getInstance().delList(list);
            }
        }
        // Saved with the server id taken from the stored rows when there were any, otherwise with
        // its own.
        MsgStorage.getInstance().addOrUpdate(msgInfo);


        return true;
    }

    /**
     * With no linkObject, the JSON string at index 3 of the first link entry is parsed and used.
     * Every extra value is stored as its toString form, and entry 0 at index 3 is replaced by the
     * updated object. An empty array, unparsable links or any other failure returns the links
     * unchanged.
     */
    public static String putExtraToLink(JSONObject linkObject, String links, Map<String, Object> extra) {
        try {
            JSONArray jsonArray = new JSONArray(links);
            if (linkObject == null) {
                if (jsonArray.length() <= 0) {
                    return links;
                }
                String strData = (String) jsonArray.optJSONArray(0).get(3);
                linkObject = new JSONObject(strData);
            }
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                linkObject.put(entry.getKey(), entry.getValue().toString());
            }
            jsonArray.optJSONArray(0).put(3, linkObject.toString());
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return links;
        }
    }

    /**
     * f_json keeps the whole param object, and mergeRemindMsg later reads the select and count
     * keys from it. The message and content templates still hold their placeholders at this point.
     */
    private static RemindMsg buildRemindMsg(MsgInfo msgInfo, JSONObject paramObject, JSONObject mergeRuleObject) {
        RemindMsg remindMsg = new RemindMsg();
        remindMsg.f_group = getGroupStr(mergeRuleObject.optJSONArray("group"));
        remindMsg.f_message = mergeRuleObject.optString("message");
        remindMsg.f_cotent = mergeRuleObject.optString("content");
        remindMsg.f_json = paramObject.toString();
        remindMsg.f_svrId = msgInfo.f_svrId;
        remindMsg.f_remindType = paramObject.optString("remindType");
        remindMsg.f_gameId = msgInfo.f_gameId;
        remindMsg.f_singleEvent = paramObject.optString("event");
        remindMsg.f_combineEvent = mergeRuleObject.optString("event");
        remindMsg.f_messageType = msgInfo.f_nickNameClickDesc;
        return remindMsg;
    }

    /**
     * Joins the group parts with "_": ["a","b",3] gives "a_b_3". A null or empty array gives an
     * empty string, which then serves as the group key.
     */
    public static String getGroupStr(JSONArray jsonArray) {
        StringBuilder sb = new StringBuilder("");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int index = 0; index < jsonArray.length(); index++) {
                String val = jsonArray.optString(index);
                sb.append(val);

                if (index < jsonArray.length() - 1) {
                    sb.append("_");
                }
            }
        }
        return sb.toString();
    }

    public static String getGroupRankText(String groupName, int count, int rank) {
        if (groupName == null) {
            groupName = "";
        }
        if (rank > 0) {
            return String.format(Locale.getDefault(), "本群%s排行新鲜出炉，%d人参与排行，我排第%d名，速来查看你的排名呀！", groupName, count, rank);
        }
        return String.format(Locale.getDefault(), "本群%s排行新鲜出炉，%d人参与排行，速来查看你的排名呀！", groupName, count);
    }

    public static String getLinkStr(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return null;
        }
        return getLinkStr(msgInfo.f_emojiLinks);
    }

    /**
     * Returns the raw string at index 3 of the first entry. Empty input, an empty array, a parse
     * error or a non-string value there all give null.
     */
    public static String getLinkStr(String links) {
        if (TextUtils.isEmpty(links)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(links);
            if (jsonArray.length() > 0) {
                JSONArray linkArray = jsonArray.optJSONArray(0);
                String strData = (String) linkArray.get(3);
                return strData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Type 0 messages never read their links here and always give null.
     */
    public static JSONObject getLinkData(MsgInfo session) {
        if (session == null || session.f_type == 0) {
            return null;
        }
        return getLinkData(session.f_emojiLinks);
    }

    public static JSONObject getLinkData(Session session) {
        if (session == null) {
            return null;
        }
        return getLinkData(session.f_emojiLinks);
    }

    /**
     * Parses the first entry's index 3 as a JSON object. Empty input, an empty array or a value
     * that is not an object string gives null.
     */
    public static JSONObject getLinkData(String links) {
        if (TextUtils.isEmpty(links)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(links);
            if (jsonArray.length() > 0) {
                JSONArray linkArray = jsonArray.optJSONArray(0);
                String strData = (String) linkArray.get(3);
                JSONObject dataObj = new JSONObject(strData);
                return dataObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads type, start and length as ints and index 3 as the info string. A fifth element, when
     * present, becomes the link's extra.
     */
    public static Link getFirstLink(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(msgInfo.f_emojiLinks);
            if (jsonArray.length() > 0) {
                JSONArray linkArray = jsonArray.optJSONArray(0);
                int type = (int) linkArray.get(0);
                int start = (int) linkArray.get(1);
                int len = (int) linkArray.get(2);
                String shortInfo = (String) linkArray.opt(3);

                Link link = new Link(type, start, len, shortInfo);
                if (linkArray.length() == 5) {
                    String longInfo = (String) linkArray.opt(4);
                    link.extra = longInfo;
                }
                return link;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies bytes from begin up to but not including count, so count is an end index, not a
     * length: begin 2 and count 5 copy 3 bytes. The bytes are then decoded as UTF-8, and a cut
     * through a multibyte character decodes as replacement characters.
     */
    public static String subByteString(byte[] srcByte, int begin, int count) {
        byte[] bs = new byte[count - begin];
        for (int i = begin, j = 0; i < count; ++i, ++j) {
            bs[j] = srcByte[i];
        }
        String value = "";
        try {
            value = new String(bs, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Changes and returns the same params object. A view larger than the maximum shrinks by the
     * smaller rate, and a view smaller than the minimum grows by the larger rate. Each branch then
     * clamps only one side, width first and height only if width needed nothing. Example with
     * maximum 300x300 and minimum 100x100: 600x150 becomes 300x75 and then 300x100.
     */
    public static ViewGroup.LayoutParams resizeImg(ViewGroup.LayoutParams param, int maxW, int maxH, int minW, int minH) {
        float rate = 1.0f;
        if (param.width > maxW || param.height > maxH) {
            float wRate = 1.0f;
            if (param.width > maxW) {
                wRate = maxW * 1.0f / param.width;
            }
            float hRate = 1.0f;
            if (param.height > maxH) {
                hRate = maxH * 1.0f / param.height;
            }
            rate = Math.min(wRate, hRate);
            param.width = (int) (param.width * rate);
            param.height = (int) (param.height * rate);
            if (param.width < minW) {
                param.width = minW;
            } else if (param.height < minH) {
                param.height = minH;
            }
        } else if (param.width < minW || param.height < minH) {
            float wRate = 1.0f;
            if (param.width < minW) {
                wRate = minW * 1.0f / param.width;
            }
            float hRate = 1.0f;
            if (param.height < minH) {
                hRate = minH * 1.0f / param.height;
            }
            rate = Math.max(wRate, hRate);
            param.width = (int) (param.width * rate);
            param.height = (int) (param.height * rate);
            if (param.width > maxW) {
                param.width = maxW;
            } else if (param.height > maxH) {
                param.height = maxH;
            }
        }
        return param;
    }

    /**
     * Gives null when there is no text or no highlight words, and the caller then shows plain
     * text. Every occurrence of each word gets its own ChatPopSpan. The search resumes after each
     * match, so occurrences of one word never overlap, but spans of different words may.
     */
    private static SpannableStringBuilder highLightWords(Context context, JSONObject jsonObject, String originStr, View bubbleContainer) {
        if (TextUtils.isEmpty(originStr)) return null;
        if (!jsonObject.has("highlightWords")) {
            return null;
        }
        JSONArray highlightWords = jsonObject.optJSONArray("highlightWords");
        if (highlightWords == null || highlightWords.length() == 0) {
            return null;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(originStr);
        for (int i = 0; i < highlightWords.length(); i++) {
            String word = highlightWords.optString(i, "");
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            // Indices come from originStr, and they are valid in the builder because it holds the
            // same text.
            int start = originStr.indexOf(word);
            while (start != -1) {
                ChatPopSpan span = new ChatPopSpan(context, word, bubbleContainer);
                int end = start + word.length();
                stringBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = originStr.indexOf(word, end);
            }
        }
        return stringBuilder;
    }

    /**
     * Without highlights the text is set plainly, and neither the movement method nor the
     * long-click listener is changed.
     */
    public static void setContentHighLight(Context context, JSONObject jsonObject, String originStr,
                                           TextView tv, boolean isDisableLongClick,
                                           View.OnLongClickListener longClickListener, View bubbleContainer) {
        final SpannableStringBuilder spanBuilder = highLightWords(context, jsonObject, originStr, bubbleContainer);
        if (spanBuilder == null) {
            tv.setText(originStr);
            return;
        }
        tv.setText(spanBuilder);
        // The movement method lets the spans receive touches.
        LinkTouchMovementMethod movementMethod = new LinkTouchMovementMethod();
        tv.setMovementMethod(movementMethod);
        // The listener is called with bubbleContainer rather than the TextView, and the long click
        // is always consumed. longClickListener must be non-null unless long click is disabled.
        if (!isDisableLongClick) {
            tv.setOnLongClickListener(v -> {
                longClickListener.onLongClick(bubbleContainer);
                return true;
            });
        }
    }

    /**
     * Replaces the last extension of the URL path with ".json" and keeps scheme, host and query.
     * Examples: /a/b.png becomes /a/b.json, and /a.b/c has its dot before the last slash, so it
     * becomes /a.b/c.json. An empty or path-less URL is returned unchanged.
     */
    public static String replaceImageUrlToJson(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri rawUri = Uri.parse(url);

        String path = rawUri.getPath();
        if (path == null || path.isEmpty()) {
            return url;
        }

        String jsonPath = null;
        int lastIndex = path.lastIndexOf('.');
        if (lastIndex == -1 || lastIndex < path.lastIndexOf('/')) {
            jsonPath = path + ".json";
        } else {
            jsonPath = path.substring(0, lastIndex) + ".json";
        }

        Uri newUri = rawUri.buildUpon().path(jsonPath).build();
        return newUri.toString();
    }

    /**
     * Both roles must have the same f_accountType, otherwise a toast explains that homes across
     * servers cannot be visited.
     */
    public static void openHomeProfile(Context context, MsgInfo msgInfo) {
        Role curRole = AccountMgr.getInstance().getCurrentRole();
        if(curRole == null){
            b.a(TAG, "openHomeProfile curRole == null");
            return;
        }
        int targetAccountType;
        String targetNewOriginalRoleId;
        // The target is looked up among one's own roles first and only then in the contact cache;
        // if both miss, a log line is written and nothing opens.
        Role targetRole = RoleManager.getInstance().getRoleByRoleId(msgInfo.f_fromRoleId);
        if(targetRole != null){
            targetAccountType = targetRole.f_accountType;
            targetNewOriginalRoleId = targetRole.f_newOriginalRoleId;
        }else{
            Contact contact = ContactManager.getInstance().getContact(msgInfo.f_fromRoleId);
            if(contact == null){
                b.a(TAG, "openHomeProfile contact == null");
                return;
            }
            targetAccountType = contact.f_accountType;
            targetNewOriginalRoleId = contact.f_newOriginalRoleId;
        }
        if(curRole.f_accountType != targetAccountType){
            TGTToast.showToast("无法访问不同区服玩家家园");
            return;
        }
        // The jump URL carries the target's f_newOriginalRoleId and opens through ACTION_VIEW. The
        // not-installed toast is shown both when the package is missing and when starting the
        // activity throws.
        if(Util.isAppIntalled("com.tencent.tmgp.pubgmhd")){
            String url = String.format(Locale.getDefault(),"pubgmhd1106467070://?exdata:method=jump_url,module=1180400,uid=%s", targetNewOriginalRoleId);

            Uri commandUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, commandUri);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
            }
        }else{
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
        }
    }

}
