/*
 * Models one channel chat message: its sender, raw data, text and a format code that matches
 * BaseSocketChatPresent.ChatForm. MsginfoWrapper wraps a message for display. Its constructor
 * compares the sender with the current user to set isMyself. It then turns the format into a view
 * type, with separate right-hand types for the user's own messages and left-hand types for
 * everyone else's. The wrapper also carries send state and progress, which the presenter updates
 * while a message is being sent. ChannelUser holds the profile and team details shown for a
 * sender.
 */
package com.tencent.g4p.chat.model;

import com.tencent.g4p.chat.presenter.BaseSocketChatPresent;
import com.tencent.g4p.gangup.model.DivCfgInfo;

import java.util.ArrayList;
import java.util.List;

public class MsgInfoV2 {
    /**
     * These ids and the send time start at -1 until filled in, so -1 means "not set" rather than a
     * real value.
     */
    public long channelId = -1;
    public long teamId = -1;
    public long sendTime = -1;


    public static class ChannelUser extends BaseMsgUserInfo{
        public String nickName;
        public String roleName;
        public String userIcon;
        public int gender;

        public DivCfgInfo divInfo;
        public CertInfo certInfo;

        public long teamId;
        public int teamSize;
        public int teamMemberNum;

        /**
         * Field-by-field copy; divInfo and certInfo are shared references, not cloned. A null
         * argument yields a blank user with userId 0 and null strings.
         */
        public static ChannelUser getNewInstance(ChannelUser info){
            ChannelUser newUser = new ChannelUser();
            if (info != null) {
                newUser.userId = info.userId;
                newUser.nickName = info.nickName;
                newUser.roleName = info.roleName;
                newUser.userIcon = info.userIcon;
                newUser.gender = info.gender;

                newUser.divInfo = info.divInfo;
                newUser.certInfo = info.certInfo;
                newUser.teamId = info.teamId;
                newUser.teamMemberNum = info.teamMemberNum;
                newUser.teamSize = info.teamSize;
            }
            return newUser;
        }
    }

    public static class CertInfo{
        public String certDesc;
        public int certStyle;
        public List<CertItem> certItems = new ArrayList<>();
    }

    public static class CertItem{
        public int certId;
        public String certName;
        public String certIcon;
    }

    /**
     * Declared as the base type, so only userId is available here; the wrapper compares it with
     * the current user to decide which side a message is drawn on.
     */
    public BaseMsgUserInfo sender;
    public String data;
    public String text;
    /**
     * Holds a ChatForm code; any value ChatForm.formCode does not know maps to EMPTY, which gives
     * view type 0.
     */
    public int format;

    public static class MsginfoWrapper {
        public MsgInfoV2 msgInfo;

        /**
         * Right-hand types are used for the user's own messages and left-hand types for others.
         * Text (4/3), system (2), last insert (1) and empty (0) are assigned as literals in the
         * constructor.
         */
        public static final int TYPE_BATTLE_RECORD_RIGHT = 50;
        public static final int TYPE_BATTLE_RECORD_LEFT = 51;

        public static final int TYPE_VOICE_RIGHT = 52;
        public static final int TYPE_VOICE_LEFT = 53;
        public static final int TYPE_NET_IMG_RIGHT = 54;
        public static final int TYPE_NET_IMG_LEFT = 55;

        public static final int TYPE_TEAM_INVITE_RIGHT = 48;
        public static final int TYPE_TEAM_INVITE_LEFT = 49;

        public int type;
        public boolean isMyself = false;
        public String ntfString;
        public int sendStatus = 0;  // 0:默认 1:发送中 2:发送失败
        public int progress = 0;
        public long f_msgId = -1;

        /**
         * isMyself is set only when both sender and current are non-null and their userIds match.
         * For example, sender 42 and current 42 with format 3 give VOICE and type 52, while sender
         * 7 gives type 53.
         */
        public MsginfoWrapper(MsgInfoV2 msg, BaseMsgUserInfo current) {
            msgInfo = msg;
            if (msg.sender != null && current != null && msg.sender.userId == current.userId) {
                isMyself = true;
            }
            // All eight ChatForm values have a case, so type is always assigned; unknown codes
            // arrive here already mapped to EMPTY.
            switch (BaseSocketChatPresent.ChatForm.formCode(msg.format)) {
                case SYSTEM:
                    // 系统消息
                    type = 2;
                    break;
                case LAST_INSERT:
                    type = 1;
                    break;
                case EMPTY:
                    type = 0;
                    break;
                case TEXT:
                    // 文本消息：自己发的在右侧，其他人的在左侧
                    if (isMyself) {
                        type = 4;
                    } else {
                        type = 3;
                    }
                    break;
                case VOICE:
                    if (isMyself) {
                        type = TYPE_VOICE_RIGHT;
                    } else {
                        type = TYPE_VOICE_LEFT;
                    }
                    break;
                case IMAGE:
                    if (isMyself) {
                        type = TYPE_NET_IMG_RIGHT;
                    } else {
                        type = TYPE_NET_IMG_LEFT;
                    }
                    break;
                case ABILITY:
                    if (isMyself) {
                        type = TYPE_BATTLE_RECORD_RIGHT;
                    } else {
                        type = TYPE_BATTLE_RECORD_LEFT;
                    }
                    break;
                case RECRUIT:
                    if (isMyself) {
                        type = TYPE_TEAM_INVITE_RIGHT;
                    } else {
                        type = TYPE_TEAM_INVITE_LEFT;
                    }
                    break;
            }
        }
    }

}
