/*
 * Opens the full-screen media browser for chat images and videos, and writes downloaded local file
 * paths back into stored messages. The full openMediaBrowser gathers the channel's image and video
 * messages according to the chat kind, sorts them by creation time, turns each into a MediaUri and
 * starts on the tapped message. The short overload shows only the one message. The update methods
 * reread a message from MsgStorage, put the new local path into its link data and save it, so that
 * later entries built from it carry a localPath.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.browser.MediaBrowserActivity;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyVideo;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ChatMediaBrowserHelper {
    /**
     * Image message type, always requested together with type 76, which this class builds as video
     * entries.
     */
    private static final int TYPE_IMAGE = 11;

    public static void openMediaBrowser(Context context, MsgInfo msgInfo, int channelId, int gameId,
                                        RoleFriendShip roleFriendShip, AppContact mySelf,
                                        Role defaultRole, AppContact attachedSelfContact,
                                        Contact friendContact, OfficialAccountsItem officialAccountsItem) {
        // Returns when there is no message or the channel ID is not positive.
        if (msgInfo == null || channelId <= 0) {
            return;
        }

        List<MsgInfo> msgInfoList = collectMediaMsgs(msgInfo, channelId, gameId, roleFriendShip, mySelf,
                defaultRole, attachedSelfContact, friendContact, officialAccountsItem);
        if (msgInfoList == null || msgInfoList.isEmpty()) {
            return;
        }

        ArrayList<MediaUri> mediaList = new ArrayList<>();
        int targetIndex = 0;
        // currentIndex counts only entries that produced a MediaUri, so targetIndex indexes
        // mediaList, not msgInfoList. Take a sorted list of an image with no URLs, an image B and
        // the tapped video C: the first is skipped, B lands at 0 and C at 1, so the browser opens
        // at 1. If the tapped message is not in the list, it opens at 0.
        int currentIndex = 0;
        for (int i = 0; i < msgInfoList.size(); i++) {
            MsgInfo item = msgInfoList.get(i);
            MediaUri media;
            if (item.f_type == 76) {
                media = buildVideoMediaUri(item);
            } else {
                media = buildImageMediaUri(item);
            }
            if (media != null) {
                mediaList.add(media);
                if (msgInfo.f_msgId == item.f_msgId) {
                    targetIndex = currentIndex;
                }
                currentIndex++;
            }
        }
        if (!mediaList.isEmpty()) {
            MediaBrowserActivity.launch(context, targetIndex, mediaList);
        }
    }

    public static void updateMsgImageLocalPath(long msgId, String path) {
        if (msgId <= 0 || TextUtils.isEmpty(path)) {
            return;
        }
        // Works on the stored copy of the message; if the message is missing, nothing is updated.
        MsgInfo msgInfo = MsgStorage.getInstance().getItemById(msgId);
        if (msgInfo == null) {
            return;
        }
        String json1 = ChatUtil.getLinkStr(msgInfo);
        if (TextUtils.isEmpty(json1)) {
            return;
        }
        // Any JSON error is swallowed and leaves the stored message unchanged.
        try {
            JSONObject imageJson = new JSONObject(json1);
            // The "local" key is added to the image JSON, which is then wrapped back into the link
            // string and saved.
            imageJson.put("local", path);
            msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(7, 0, 0, imageJson.toString());
            MsgStorage.getInstance().updateByMsgId(msgInfo, false);
        } catch (Exception ignored) {
        }
    }

    public static void updateMsgVideoLocalPath(long msgId, String path) {
        if (msgId <= 0 || TextUtils.isEmpty(path)) {
            return;
        }
        MsgInfo msgInfo = MsgStorage.getInstance().getItemById(msgId);
        if (msgInfo == null) {
            return;
        }
        String json = ChatUtil.getLinkStr(msgInfo);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // A null parse result ends the update. Otherwise videoLocalUrl is replaced and the body is
        // serialized back into the link string.
        IMMsgBodyVideo bodyVideo = JsonUtils.fromJson(json, IMMsgBodyVideo.class);
        if (bodyVideo == null) {
            return;
        }
        bodyVideo.videoLocalUrl = path;
        msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(39, 0, 2, JsonUtils.toJson(bodyVideo));
        MsgStorage.getInstance().updateByMsgId(msgInfo, false);
    }

    private static List<MsgInfo> collectMediaMsgs(MsgInfo msgInfo, int channelId, int gameId,
                                                  RoleFriendShip roleFriendShip, AppContact mySelf,
                                                  Role defaultRole, AppContact attachedSelfContact,
                                                  Contact friendContact, OfficialAccountsItem officialAccountsItem) {
        List<MsgInfo> imageList = null;
        // The list source depends on the chat kind, checked as team, group, private, then
        // official. Group chat needs roleFriendShip, and f_type 9 or 10 switches to the host
        // variants, chosen by whether gameId is 0. Official chat needs both the own contact and
        // the account item. Null comes back when no branch applies or its inputs are missing.
        if (ChatUtil.isTeamChat(msgInfo)) {
            imageList = ChatTeamManager.getInstance().getMsgListByTypes(channelId, TYPE_IMAGE, 76);
        } else if (ChatUtil.isGroupChat(msgInfo)) {
            if (roleFriendShip != null) {
                if (roleFriendShip.f_type != 9 && roleFriendShip.f_type != 10) {
                    imageList = ChatModel.getMsgListByTypes(roleFriendShip, channelId, 0, TYPE_IMAGE, 76);
                } else if (gameId == 0) {
                    imageList = ChatModel.getMsgListByTypesNoneHost(roleFriendShip, channelId, 0, TYPE_IMAGE, 76);
                } else {
                    imageList = ChatModel.getMsgListByTypesByHost(roleFriendShip, channelId, 0, TYPE_IMAGE, 76);
                }
            }
        } else if (ChatUtil.isPrivateChat(msgInfo)) {
            imageList = ChatModel.getMsgListByTypes(mySelf, defaultRole, attachedSelfContact, friendContact, channelId, 0, TYPE_IMAGE, 76);
        } else if (ChatUtil.isOfficialChat(msgInfo)) {
            AppContact officialSelf = AppContactManager.getInstance().getMySelfContact();
            if (officialSelf != null && officialAccountsItem != null) {
                imageList = ChatModel.getMsgListByTypes(officialSelf, officialAccountsItem, channelId, 0, TYPE_IMAGE, 76);
            }
        }
        if (imageList != null) {
            // Sorted in place, oldest first. Long.compare avoids the overflow a subtraction of
            // times could hit.
            Collections.sort(imageList, (o1, o2) -> Long.compare(o1.f_createTime, o2.f_createTime));
        }
        return imageList;
    }

    private static MediaUri buildImageMediaUri(MsgInfo msgInfo) {
        JSONObject imgJson = ChatUtil.getLinkData(msgInfo);
        if (imgJson == null) {
            return null;
        }
        ElemImage image = new ElemImage(imgJson);
        // An image needs at least one of a thumbnail, original or local path; otherwise it is left
        // out of the browser.
        if (TextUtils.isEmpty(image.thumb) && TextUtils.isEmpty(image.origin) && TextUtils.isEmpty(image.local)) {
            return null;
        }
        MediaUri mediaUri = new MediaUri("");
        mediaUri.isVideo = false;
        mediaUri.thumbUrl = image.thumb;
        mediaUri.path = image.origin;
        mediaUri.localPath = image.local;
        mediaUri.isGif = "gif".equals(image.picType);
        mediaUri.size = image.size;
        mediaUri.msgId = msgInfo.f_msgId;
        return mediaUri;
    }

    private static MediaUri buildVideoMediaUri(MsgInfo msgInfo) {
        String json = ChatUtil.getLinkStr(msgInfo.f_emojiLinks);
        IMMsgBodyVideo videoBody = JsonUtils.fromJson(json, IMMsgBodyVideo.class);
        if (videoBody == null) {
            return null;
        }
        MediaUri mediaUri = new MediaUri("");
        mediaUri.isVideo = true;
        // Seconds are scaled to milliseconds and truncated to a long, so 2.5 becomes 2500.
        mediaUri.duration = (long) (videoBody.duration * 1000.0f);
        mediaUri.coverPath = videoBody.coverUrl;
        mediaUri.thumbUrl = videoBody.compressUrl;
        mediaUri.path = videoBody.url;
        mediaUri.localPath = videoBody.videoLocalUrl;
        mediaUri.size = videoBody.size;
        mediaUri.width = videoBody.width;
        mediaUri.height = videoBody.height;
        mediaUri.msgId = msgInfo.f_msgId;
        mediaUri.videoOrientation = videoBody.orientation;
        mediaUri.vid = videoBody.vid;
        return mediaUri;
    }

    /**
     * msgInfo must be non-null, since f_type is read without a check. Shows just this one message
     * at index 0, or nothing if it yields no MediaUri.
     */
    public static void openMediaBrowser(Context context, MsgInfo msgInfo) {
        ArrayList<MediaUri> mediaList = new ArrayList<>();
        MediaUri media;
        if (msgInfo.f_type == 76) {
            media = buildVideoMediaUri(msgInfo);
        } else {
            media = buildImageMediaUri(msgInfo);
        }
        if (media != null) {
            mediaList.add(media);
        }
        if (!mediaList.isEmpty()) {
            MediaBrowserActivity.launch(context, 0, mediaList);
        }
    }
}
