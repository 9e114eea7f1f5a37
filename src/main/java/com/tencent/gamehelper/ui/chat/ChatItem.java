/*
 * Turns a chat message, or a bare timestamp, into one row of a chat list and chooses which row
 * layout that row uses. A message constructor stores the display style first and then calls
 * setMsgInfo. setMsgInfo decides whether the current user sent the message and then calls
 * initType, which maps the message's f_type together with the style to one of the TYPE constants.
 * This order matters because several layouts pick a left or right variant from the sender flag.
 * Time rows skip this path and carry no message.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.utils.Util;

public class ChatItem {

    /**
     * Row-kind ids. The values are not contiguous: 10–12, 22, 27–29 and 44–46 are unused.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_TIME = 1;
    public static final int TYPE_SYSTEM = 2;
    public static final int TYPE_TEXT_LEFT = 3;
    public static final int TYPE_TEXT_RIGHT = 4;
    public static final int TYPE_LOCAL_IMG_LEFT = 5;
    public static final int TYPE_LOCAL_IMG_RIGHT = 6;
    public static final int TYPE_LINK_LEFT = 7;
    public static final int TYPE_LINK_RIGHT = 8;
    /**
     * Reached from two message types, f_type 3 and f_type 33.
     */
    public static final int TYPE_BANNED = 9;
    public static final int TYPE_TIP = 13;
    public static final int TYPE_SELF_GROUP_TIP = 14;
    public static final int TYPE_DISTANCE_LEFT = 15;
    public static final int TYPE_DISTANCE_RIGHT = 16;
    public static final int TYPE_NET_IMG_LEFT = 17;
    public static final int TYPE_NET_IMG_RIGHT = 18;

    /**
     * TEXTSTYLE kinds are picked when style is 1 and have no left or right variant.
     */
    public static final int TYPE_TEXTSTYLE_TEXT = 19;
    public static final int TYPE_TEXTSTYLE_LOCAL_IMG = 20;
    public static final int TYPE_TEXTSTYLE_LINK = 21;
    public static final int TYPE_TEXTSTYLE_DISTANCE = 23;
    public static final int TYPE_TEXTSTYLE_NET_IMG = 24;
    public static final int TYPE_TEXTSTYLE_WELCOMEENTER = 25;
    public static final int TYPE_TEXTSTYLE_INVITE = 26;

    /**
     * Message type 28 maps here.
     */
    public static final int TYPE_OFFICIAL_OLD = 30;
    public static final int TYPE_ROLE_TIP = 31;
    public static final int TYPE_DICE_LEFT = 32;
    public static final int TYPE_DICE_RIGHT = 33;
    public static final int TYPE_TEXTSTYLE_DICE = 34;
    /**
     * Gift rows come from f_type 39 whatever the style is. The other LIVEROOM kinds below are
     * picked only when style is 2.
     */
    public static final int TYPE_LIVEROOM_GIFT = 35;
    public static final int TYPE_LIVEROOM_TEXT = 36;
    public static final int TYPE_LIVEROOM_NETIMAGE = 37;
    public static final int TYPE_LIVEROOM_DISTANCE = 38;
    public static final int TYPE_LIVEROOM_MY_NETIMAGE = 39;

    public static final int TYPE_MOMENT_DYNAMIC = 40;
    public static final int TYPE_LIVEROOM_DICE = 41;
    public static final int TYPE_REMOTE_MSG_LEFT = 42;
    public static final int TYPE_REMOTE_MSG_RIGHT = 43;
    public static final int TYPE_NORMAL_TEXTSTYLE_TEXT = 47;

    public static final int TYPE_OFFICIAL_TITLE_TEXT = 48;
    public static final int TYPE_OFFICIAL_TEXT_LINK = 49;
    public static final int TYPE_OFFICIAL_TITLE_TEXT_LINK = 50;
    public static final int TYPE_OFFICIAL_TITLE_IMAGE_LINK = 51;
    public static final int TYPE_OFFICIAL_TITTLE_TEXT_IMAGE_LINK = 52;
    public static final int TYPE_OFFICIAL_TITLE_TEXT_VALUEMAP = 53;
    public static final int TYPE_OFFICIAL_SINGLE_BATTLEREPORT = 54;

    public static final int TYPE_GAME_PROFILE_LEFT = 55;
    public static final int TYPE_GAME_PROFILE_RIGHT = 56;

    public static final int TYPE_COMMON_SYSTEM_TIP = 57;
    public static final int TYPE_GAME_TEAM_INVITE_LEFT = 58;
    public static final int TYPE_GAME_TEAM_INVITE_RIGHT = 59;
    public static final int TYPE_CHANGE_ROLE_TIP = 60;

    /**
     * One above the largest kind, 60. It gives the number of distinct kind ids up to that value.
     */
    public static final int TYPE_COUNT = 61;

    /**
     * Stays TYPE_EMPTY for a time row. It is set to TYPE_EMPTY again by initType for an
     * unrecognised f_type.
     */
    public int mType = TYPE_EMPTY;
    public MsgInfo mMsg;
    /**
     * True when the current user or role sent mMsg. It drives the RIGHT versus LEFT choice in
     * initType.
     */
    public boolean mIsSender = false;
    /**
     * Only the time constructor sets this, so message rows keep 0.
     */
    public long time = 0;
    /**
     * Layout family. 1 selects the TEXTSTYLE kinds and 2 selects the live-room kinds. 0 and any
     * other value take the default branches, which split by sender.
     */
    public int style = 0;

    // 时间条目
    public ChatItem(long time) {
        // No message is attached, so getMsg returns null for this row.
        mType = TYPE_TIME;
        this.time = time;
    }

    public ChatItem(MsgInfo msg, long roleId) {
        // The style must be in place before setMsgInfo runs, because initType reads it.
        style = 0;
        setMsgInfo(msg, roleId);
    }

    public ChatItem(int style, MsgInfo msg, long roleId) {
        // This is assigned before setMsgInfo for the same reason: initType reads style.
        this.style = style;
        setMsgInfo(msg, roleId);
    }

    public MsgInfo getMsg() {
        return mMsg;
    }

    public boolean isTypeTime() {
        return mType == TYPE_TIME;
    }

    /**
     * Dereferences info at once, so info must not be null. It can be called again to re-point an
     * existing row, and it recomputes both mIsSender and mType. roleId is consulted only when
     * f_msgType is neither 1 nor 4.
     */
    public void setMsgInfo(MsgInfo info, long roleId) {
        mMsg = info;
        // 用户消息按用户 id 判断发送方，其余按角色 id 判断
        if (mMsg.f_msgType == 1 || mMsg.f_msgType == 4) {
            // Compares the stored sender user id with the current user id, which DataUtil.optLong
            // converts to a long.
            if (mMsg.f_fromUserId == DataUtil.optLong(Util.getUserId())) {
                mIsSender = true;
            } else {
                mIsSender = false;
            }
        } else {
            // Example: with f_msgType 2, f_fromRoleId 1001 and roleId 1001, the row counts as sent
            // by us.
            if (mMsg.f_fromRoleId == roleId) {
                mIsSender = true;
            } else {
                mIsSender = false;
            }
        }
        // This must come after mIsSender is set, since many cases below branch on it.
        initType();
    }

    // 根据消息类型和显示样式（1、2）确定条目类型
    private void initType() {
        // Switches on f_type, the content kind. This is a different field from f_msgType, which
        // only chose how the sender was matched.
        switch (mMsg.f_type) {
            case 15:
                mType = TYPE_SYSTEM;
                break;
            case 1:
                // Local images have no live-room kind, so style 2 falls through to the left or
                // right choice here.
                if (style == 1) {
                    mType = TYPE_TEXTSTYLE_LOCAL_IMG;
                } else {
                    if (mIsSender) {
                        mType = TYPE_LOCAL_IMG_RIGHT;
                    } else {
                        mType = TYPE_LOCAL_IMG_LEFT;
                    }
                }
                break;
            case 0:
                // Worked example for f_type 0. Style 2 gives TYPE_LIVEROOM_TEXT (36) and style 1
                // gives TYPE_TEXTSTYLE_TEXT (19). Style 0 gives TYPE_TEXT_RIGHT (4) when we sent
                // the message and TYPE_TEXT_LEFT (3) otherwise.
                if (style == 2) {
                    mType = TYPE_LIVEROOM_TEXT;
                } else if (style == 1) {
                    mType = TYPE_TEXTSTYLE_TEXT;
                } else {
                    if (mIsSender) {
                        mType = TYPE_TEXT_RIGHT;
                    } else {
                        mType = TYPE_TEXT_LEFT;
                    }
                }
                break;
            case 2:
                // Links in the live-room style become TYPE_EMPTY, so they get no dedicated row
                // there.
                if (style == 2) {
                    mType = TYPE_EMPTY;
                } else if (style == 1) {
                    mType = TYPE_TEXTSTYLE_LINK;
                } else {
                    if (mIsSender) {
                        mType = TYPE_LINK_RIGHT;
                    } else {
                        mType = TYPE_LINK_LEFT;
                    }
                }
                break;
            case 3:
                mType = TYPE_BANNED;
                break;
            case 6:
                mType = TYPE_TIP;
                break;
            // Four f_type values share one tip row.
            case 7:
            case 9:
            case 10:
            case 12:
                mType = TYPE_SELF_GROUP_TIP;
                break;
            // Follows the same style-then-sender pattern as text.
            case 8:
                if (style == 2) {
                    mType = TYPE_LIVEROOM_DISTANCE;
                } else if (style == 1) {
                    mType = TYPE_TEXTSTYLE_DISTANCE;
                } else {
                    if (mIsSender) {
                        mType = TYPE_DISTANCE_RIGHT;
                    } else {
                        mType = TYPE_DISTANCE_LEFT;
                    }
                }
                break;
            case 28:
                mType = TYPE_OFFICIAL_OLD;
                break;
            case 30:
                mType = TYPE_ROLE_TIP;
                break;
            case 11:
                if (style == 2) {
                    // Unlike the other live-room kinds, network images still split by sender when
                    // style is 2.
                    if (mIsSender) {
                        mType = TYPE_LIVEROOM_MY_NETIMAGE;
                    } else {
                        mType = TYPE_LIVEROOM_NETIMAGE;
                    }
                } else if (style == 1) {
                    mType = TYPE_TEXTSTYLE_NET_IMG;
                } else {
                    if (mIsSender) {
                        mType = TYPE_NET_IMG_RIGHT;
                    } else {
                        mType = TYPE_NET_IMG_LEFT;
                    }
                }
                break;
            case 33:
                mType = TYPE_BANNED;
                break;
            case 36:
                if (style == 2) {
                    mType = TYPE_LIVEROOM_DICE;
                } else if (style == 1) {
                    mType = TYPE_TEXTSTYLE_DICE;
                } else {
                    if (mIsSender) {
                        mType = TYPE_DICE_RIGHT;
                    } else {
                        mType = TYPE_DICE_LEFT;
                    }
                }
                break;
            // Ignores style and splits only by sender.
            case 47:
                if (mIsSender) {
                    mType = TYPE_REMOTE_MSG_RIGHT;
                } else {
                    mType = TYPE_REMOTE_MSG_LEFT;
                }
                break;
            case 39:
                mType = TYPE_LIVEROOM_GIFT;
                break;
            case 40:
                mType = TYPE_MOMENT_DYNAMIC;
                break;
            // f_type values 307 to 313 map one-to-one onto kinds 48 to 54 and ignore both style
            // and sender.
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
            // Types 55 and 57 ignore style and choose a side from the sender flag.
            case 55:
                if (mIsSender) {
                    mType = TYPE_GAME_PROFILE_RIGHT;
                } else {
                    mType = TYPE_GAME_PROFILE_LEFT;
                }
            break;
            case 56:
                mType = TYPE_COMMON_SYSTEM_TIP;
            break;
            case 57:
                if (mIsSender) {
                    mType = TYPE_GAME_TEAM_INVITE_RIGHT;
                } else {
                    mType = TYPE_GAME_TEAM_INVITE_LEFT;
                }
            break;
            case 58:
                mType = TYPE_CHANGE_ROLE_TIP;
            break;
            // Every branch assigns mType, so a repeated setMsgInfo call never keeps the kind from
            // the earlier message.
            default:
                mType = TYPE_EMPTY;
                break;
        }
    }
}
