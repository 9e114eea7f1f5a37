/*
 * Represents one row of a chat list: either a time separator or a message with a display type. For
 * a message, setMsgInfo first decides whether the current user sent it, then initType maps the
 * message's f_type to a TYPE_ constant. Most message kinds split into a LEFT variant for others
 * and a RIGHT variant for the user's own messages, while notices and official inbox kinds have a
 * single type. The helper methods use that type to classify tip rows and to decide whether a row
 * can be selected.
 */
package com.tencent.gamehelper.ui.chat.model;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;

public class ChatItem
{
    /**
     * This is the only negative type; any f_type that initType does not list ends up here.
     */
    public static final int TYPE_UNSUPPORT = -1;
    public static final int TYPE_EMPTY = 0;
    /**
     * Time rows come from the long constructor and carry no message.
     */
    public static final int TYPE_TIME = 1;
    public static final int TYPE_TEXT_LEFT = 3;
    public static final int TYPE_TEXT_RIGHT = 4;
    public static final int TYPE_LOCAL_IMG_LEFT = 5;
    public static final int TYPE_LOCAL_IMG_RIGHT = 6;
    public static final int TYPE_LINK_LEFT = 7;
    public static final int TYPE_LINK_RIGHT = 8;
    public static final int TYPE_BANNED = 9;
    public static final int TYPE_SELF_GROUP_TIP = 14;
    public static final int TYPE_DISTANCE_LEFT = 15;
    public static final int TYPE_DISTANCE_RIGHT = 16;
    public static final int TYPE_NET_IMG_LEFT = 17;
    public static final int TYPE_NET_IMG_RIGHT = 18;
    public static final int TYPE_TIP = 13;
    public static final int TYPE_DICE_LEFT = 32;
    public static final int TYPE_DICE_RIGHT = 33;
    public static final int TYPE_OFFICIAL_OLD = 30;
    public static final int TYPE_ROLE_TIP = 31;

    public static final int TYPE_REMOTE_MSG_LEFT = 42;
    public static final int TYPE_REMOTE_MSG_RIGHT = 43;

    //私信界面 --> 收件箱中的文本消息
    public static final int TYPE_OFFICIAL_TEXT = 47;
    //私信界面 --> 文本链接消息
    public static final int TYPE_OFFICIAL_TEXT_LINK = 49;
    //私信界面 --> 标题 + 文本消息
    public static final int TYPE_OFFICIAL_TITLE_TEXT = 48;
    //私信界面 --> 标题 + 文本链接消息
    public static final int TYPE_OFFICIAL_TITLE_TEXT_LINK = 50;
    //私信界面 --> 标题 + 图文链接消息
    public static final int TYPE_OFFICIAL_TITLE_IMAGE_LINK = 51;
    //私信界面 --> 标题 + 文本 + 图文链接消息
    public static final int TYPE_OFFICIAL_TITTLE_TEXT_IMAGE_LINK = 52;
    //私信界面 --> 标题 + 文本 + 键值对消息
    public static final int TYPE_OFFICIAL_TITLE_TEXT_VALUEMAP = 53;
    //私信界面 --> 双人对战日榜模式转发收件箱消息类型
    public static final int TYPE_OFFICIAL_SINGLE_BATTLEREPORT = 54;
    // 王者战区个人识别卡
    public static final int TYPE_GAME_PROFILE_LEFT = 55;
    public static final int TYPE_GAME_PROFILE_RIGHT = 56;
    public static final int TYPE_COMMON_SYSTEM_TIP = 57;
    public static final int TYPE_GAME_TEAM_INVITE_LEFT = 58;
    public static final int TYPE_GAME_TEAM_INVITE_RIGHT = 59;
    public static final int TYPE_CHANGE_ROLE_TIP = 60;
    //加入群
    public static final int TYPE_OFFCIAL_JOINGROUP = 61;
    public static final int TYPE_OFFCIAL_CREATEGROUP = 62;
    public static final int TYPE_OFFCIAL_GROUPAPPLYLIST = 63;
    public static final int TYPE_OFFCIAL_GROUPINVITE = 64;
    public static final int TYPE_GROUP_NOTICE = 65;
    public static final int TYPE_VOICE_LEFT = 66;
    public static final int TYPE_VOICE_RIGHT = 67;
    public static final int TYPE_RECALL = 68;
    public static final int TYPE_HOME_PROFILE_LEFT = 69;
    public static final int TYPE_HOME_PROFILE_RIGHT = 70;
    public static final int TYPE_CROSS_SERVER_TEAM_INVITE_LEFT = 71;
    public static final int TYPE_CROSS_SERVER_TEAM_INVITE_RIGHT = 72;
    public static final int TYPE_ADD_GAME_FRIEND_LEFT = 73;
    public static final int TYPE_ADD_GAME_FRIEND_RIGHT = 74;
    public static final int TYPE_BECOME_GAME_FRIEND_LEFT = 75;
    public static final int TYPE_BECOME_GAME_FRIEND_RIGHT = 76;
    //转化应援卡消息类型
    public static final int TYPE_VIEW_MATCH_USER_APPLY = 77;
    public static final int TYPE_ESCAPE_PROFILE_LEFT = 78;
    public static final int TYPE_ESCAPE_PROFILE_RIGHT = 79;
    public static final int TYPE_VIEW_MATCH_USER_ESCAPE_APPLY_CARD = 80;
    public static final int TYPE_ESCAPE_EXCHANGE_LEFT = 81;
    public static final int TYPE_ESCAPE_EXCHANGE_RIGHT = 82;
    public static final int TYPE_CHAT_TEAM_INVITE_LEFT = 83;
    public static final int TYPE_CHAT_TEAM_INVITE_RIGHT = 84;
    public static final int TYPE_GROUP_RANK_SHARE_LEFT = 85;
    public static final int TYPE_GROUP_RANK_SHARE_RIGHT = 86;
    public static final int TYPE_FRIEND_RANK_SHARE_LEFT = 87;
    public static final int TYPE_FRIEND_RANK_SHARE_RIGHT = 88;
    public static final int TYPE_ESCAPE_EQUIP_THANK_LEFT = 89;
    public static final int TYPE_ESCAPE_EQUIP_THANK_RIGHT = 90;
    public static final int TYPE_FOLLOW_BACK_INVITE_LEFT = 91;
    public static final int TYPE_GAME_ONLY_MSG = 92;
    public static final int TYPE_VIDEO_LEFT = 93;
    public static final int TYPE_VIDEO_RIGHT = 94;
    public static final int TYPE_EQUIP_THANK_LEFT = 95;
    public static final int TYPE_EQUIP_THANK_RIGHT = 96;
    // 通用应援转代打通知
    public static final int TYPE_VIEW_MATCH_USER_GENERIC_APPLY_CARD = 97;
    public static final int TYPE_GIFT_SEND_LEFT = 98;
    public static final int TYPE_GIFT_SEND_RIGHT = 99;
    public static final int TYPE_GIFT_REQUEST_LEFT = 100;
    public static final int TYPE_GIFT_REQUEST_RIGHT = 101;

    /**
     * One more than the largest type value here (101), so every non-negative constant is below it;
     * TYPE_UNSUPPORT (-1) lies outside that range.
     */
    public static final int TYPE_COUNT = 102;

    /********直播间观众送礼 ***************/
    public static final int TYPE_LIVEROOM_GIFT = 35;
    public static final int TYPE_LIVEROOM_TEXT = 36;
    public static final int TYPE_LIVEROOM_NETIMAGE = 37;
    public static final int TYPE_LIVEROOM_MY_NETIMAGE = 39;

    /**************MOMENT**************/
    public static final int TYPE_MOMENT_DYNAMIC = 40;

    /**
     * Starts as TYPE_EMPTY, but both constructors overwrite it: with TYPE_TIME, or with the result
     * of initType.
     */
    public int mType = TYPE_EMPTY;
    public MsgInfo mMsg; // 显示用的消息体
    /**
     * Decides which side variant initType picks; it is recomputed on every setMsgInfo call.
     */
    public boolean mIsSender = false;
    public boolean isExpose = false;
    // 行样式: 0 bubble layout, 1 plain layout (live chat rooms switch it, see PageChatFragment)
    public int style = 0;
    // 时间条目的时间
    public long time = 0;

    /**
     * mMsg stays null here, so getMsg returns null and canSelect returns false for time rows.
     */
    public ChatItem(long time) {
        mType = TYPE_TIME;
        this.time = time;
    }

    public ChatItem(MsgInfo msgInfo, long roleId) {
        setMsgInfo(msgInfo, roleId);
    }

    /**
     * msgInfo must be non-null because its fields are read at once. The sender test must run
     * before initType, since many cases read mIsSender to pick a side.
     */
    public void setMsgInfo(MsgInfo msgInfo, long roleId) {
        mMsg = msgInfo;
        // For f_msgType 1 or 4, only the user id is compared. Example: a message whose fromRoleId
        // equals roleId but whose fromUserId is someone else's counts as sent by self under type
        // 0, but not under type 1.
        if(mMsg.f_msgType == 1 || mMsg.f_msgType == 4) {
            //兼容双人日榜消息类型收件箱消息
            if(mMsg.f_fromUserId == DataUtil.optLong(AccountMgr.getUserId()) ) {
                mIsSender = true;
            } else {
                mIsSender = false;
            }
        } else if (mMsg.f_fromUserId == DataUtil.optLong(AccountMgr.getUserId()) || mMsg.f_fromRoleId == roleId) {
            mIsSender = true;
        } else {
            mIsSender = false;
        }
        initType();
    }

    // 根据消息的 f_type 决定条目的显示类型
    private void initType() {
        switch (mMsg.f_type) {
            case 0:
            // f_type 0 and 62 both render as plain text bubbles.
            case 62: {
                mType = mIsSender ? TYPE_TEXT_RIGHT : TYPE_TEXT_LEFT;
            }
            break;
            case 1: {
                mType = mIsSender ? TYPE_LOCAL_IMG_RIGHT : TYPE_LOCAL_IMG_LEFT;
            }
            break;
            // The braced blocks with the break placed after them behave the same as the unbraced
            // cases below.
            case 2: {
                mType = mIsSender ? TYPE_LINK_RIGHT : TYPE_LINK_LEFT;
            }
            break;
            // f_types 3 and 33 both become the banned notice, which has no left or right side.
            case 3:
            case 33:
                mType = TYPE_BANNED;
                break;
            case 6:
                mType = TYPE_TIP;
                break;
            // These five f_types all collapse into the same group tip row.
            case 7:
            case 9:
            case 10:
            case 12:
            case 24:
                mType = TYPE_SELF_GROUP_TIP;
                break;
            case 8:
                mType = mIsSender ? TYPE_DISTANCE_RIGHT : TYPE_DISTANCE_LEFT;
                break;
            case 11:
                mType = mIsSender ? TYPE_NET_IMG_RIGHT : TYPE_NET_IMG_LEFT;
                break;
            case 15:
                mType = TYPE_GROUP_NOTICE;
                break;
            case 28:
                mType = TYPE_OFFICIAL_OLD;
                break;
            case 30:
                mType = TYPE_ROLE_TIP;
                break;
            case 36:
                mType = mIsSender ? TYPE_DICE_RIGHT : TYPE_DICE_LEFT;
                break;
            case 39:
                mType = TYPE_LIVEROOM_GIFT;
                break;
            case 40:
                mType = TYPE_MOMENT_DYNAMIC;
                break;
            case 47:
                mType = mIsSender ? TYPE_REMOTE_MSG_RIGHT : TYPE_REMOTE_MSG_LEFT;
                break;
            case 55:
                mType = mIsSender ? TYPE_GAME_PROFILE_RIGHT : TYPE_GAME_PROFILE_LEFT;
                break;
            case 56:
                mType = TYPE_COMMON_SYSTEM_TIP;
                break;
            case 57:
                mType = mIsSender ? TYPE_GAME_TEAM_INVITE_RIGHT : TYPE_GAME_TEAM_INVITE_LEFT;
                break;
            case 58:
                mType = TYPE_CHANGE_ROLE_TIP;
                break;
            case 59:
                mType = mIsSender ? TYPE_VOICE_RIGHT : TYPE_VOICE_LEFT;
                break;
            case 60:
                mType = TYPE_RECALL;
                break;
            case 61:
                mType = mIsSender ? TYPE_HOME_PROFILE_RIGHT : TYPE_HOME_PROFILE_LEFT;
                break;
            case 63:
                mType = mIsSender ? TYPE_CROSS_SERVER_TEAM_INVITE_RIGHT : TYPE_CROSS_SERVER_TEAM_INVITE_LEFT;
                break;
            case 64:
                mType = mIsSender ? TYPE_ADD_GAME_FRIEND_RIGHT : TYPE_ADD_GAME_FRIEND_LEFT;
                break;
            case 65:
                mType = mIsSender ? TYPE_BECOME_GAME_FRIEND_RIGHT : TYPE_BECOME_GAME_FRIEND_LEFT;
                break;
            case 66:
                mType = TYPE_VIEW_MATCH_USER_APPLY;
                break;
            case 67:
                mType = mIsSender ? TYPE_ESCAPE_PROFILE_RIGHT : TYPE_ESCAPE_PROFILE_LEFT;
                break;
            case 68:
                mType = TYPE_VIEW_MATCH_USER_ESCAPE_APPLY_CARD;
                break;
            case 69:
                mType = mIsSender ? TYPE_ESCAPE_EXCHANGE_RIGHT : TYPE_ESCAPE_EXCHANGE_LEFT;
                break;
            case 70:
                mType = mIsSender ? TYPE_CHAT_TEAM_INVITE_RIGHT : TYPE_CHAT_TEAM_INVITE_LEFT;
                break;
            case 71:
                mType = mIsSender ? TYPE_GROUP_RANK_SHARE_RIGHT : TYPE_GROUP_RANK_SHARE_LEFT;
                break;
            case 72:
                mType = mIsSender ? TYPE_FRIEND_RANK_SHARE_RIGHT : TYPE_FRIEND_RANK_SHARE_LEFT;
                break;
            case 73:
                mType = mIsSender ? TYPE_ESCAPE_EQUIP_THANK_RIGHT : TYPE_ESCAPE_EQUIP_THANK_LEFT;
                break;
            case 74:
                // For f_type 74 the sender sees a common system tip instead of a right-side
                // bubble; only the receiver gets the follow-back invite card.
                mType = mIsSender ? TYPE_COMMON_SYSTEM_TIP : TYPE_FOLLOW_BACK_INVITE_LEFT;
                break;
            case 75:
                mType = TYPE_GAME_ONLY_MSG;
                break;
            case 76:
                mType = mIsSender ? TYPE_VIDEO_RIGHT : TYPE_VIDEO_LEFT;
                break;
            case 77:
                mType = mIsSender ? TYPE_EQUIP_THANK_RIGHT : TYPE_EQUIP_THANK_LEFT;
                break;
            case 78:
                mType = TYPE_VIEW_MATCH_USER_GENERIC_APPLY_CARD;
                break;
            case 79:
                mType = mIsSender ? TYPE_GIFT_SEND_RIGHT : TYPE_GIFT_SEND_LEFT;
                break;
            case 80:
                mType = mIsSender ? TYPE_GIFT_REQUEST_RIGHT : TYPE_GIFT_REQUEST_LEFT;
                break;
            // Cases 306 to 317 map one to one onto the official inbox types, none of which depends
            // on the sender.
            case 306:
                mType = TYPE_OFFICIAL_TEXT;
                break;
            case 307:
                mType = TYPE_OFFICIAL_TITLE_TEXT;
                break;
            case 308:
                mType = TYPE_OFFICIAL_TEXT_LINK;
                break;
            case 309:
                mType = TYPE_OFFICIAL_TITLE_TEXT_LINK;
                break;
            case 310:
                mType = TYPE_OFFICIAL_TITLE_IMAGE_LINK;
                break;
            case 311:
                mType = TYPE_OFFICIAL_TITTLE_TEXT_IMAGE_LINK;
                break;
            case 312:
                mType = TYPE_OFFICIAL_TITLE_TEXT_VALUEMAP;
                break;
            case 313:
                mType = TYPE_OFFICIAL_SINGLE_BATTLEREPORT;
                break;
            case 314:
                mType = TYPE_OFFCIAL_JOINGROUP;
                break;
            case 315:
                mType = TYPE_OFFCIAL_CREATEGROUP;
                break;
            case 316:
                mType = TYPE_OFFCIAL_GROUPAPPLYLIST;
                break;
            case 317:
                mType = TYPE_OFFCIAL_GROUPINVITE;
                break;
            // Any f_type not listed above, for example 4, 5 or 999, becomes TYPE_UNSUPPORT.
            default:
                mType = TYPE_UNSUPPORT;
                break;
        }
    }

    public MsgInfo getMsg() {
        return mMsg;
    }

    public boolean isTypeTime() {
        return mType == TYPE_TIME;
    }

    /**
     * Time rows are included, so a time separator also counts as a tip.
     */
    public boolean isTypeTips() {
        return mType == TYPE_TIME || mType == TYPE_COMMON_SYSTEM_TIP || mType == TYPE_ROLE_TIP || mType == TYPE_CHANGE_ROLE_TIP || mType == TYPE_TIP
                || mType == TYPE_BANNED || mType == TYPE_RECALL || mType == TYPE_GROUP_NOTICE;
    }

    /**
     * A row is selectable only when it has a message, that message's f_sessionMsgId is positive (0
     * or negative fails), and the row is not a tip.
     */
    public boolean canSelect() {
        return mMsg != null && mMsg.f_sessionMsgId > 0 && !isTypeTips();
    }
}
