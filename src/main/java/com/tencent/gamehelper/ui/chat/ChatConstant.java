/*
 * Collects the string keys for intent extras and broadcasts shared by the chat screens, the scene
 * names that ChatActivity matches to pick its fragment, and numeric request codes, pending-action
 * types, page ids and length limits. The values matter, not the names: senders and readers of an
 * extra must use the same constant, and several names differ from the strings they hold. Nothing
 * here has behaviour; changing a string value breaks any intent or broadcast built with the old
 * one.
 */
package com.tencent.gamehelper.ui.chat;

public class ChatConstant {
    /**
     * 私聊时 友信对象userid
     */
    public static final String KEY_CHAT_FRIEND_USER_ID = "KEY_CHAT_FRIEND_USER_ID";
    public static final String KEY_CHAT_RECEIVED_USER_ID = "KEY_CHAT_RECEIVED_USER_ID";
    /**
     * The string is "KEY_CHAT_CONTACT_PRIMARY_KEY", not the constant's name, so code that matches
     * extras by literal string must use that value; the same holds for the received-role key
     * below.
     */
    public static final String KEY_CHAT_FRIEND_ROLE_ID = "KEY_CHAT_CONTACT_PRIMARY_KEY";
    public static final String KEY_CHAT_RECEIVED_ROLE_ID = "KEY_CHAT_ROLE_PRIMARY_KEY";
    /**
     * 聊天类型
     */
    public static final String KEY_CHAT_SCENES = "KEY_CHAT_SCENES";

    //大厅聊天页面v2
    public static final String HALL_CHAT_SCENES_V2 = "HALL_CHAT_SCENES_V2";
    /*游戏频道聊天*/
    public static final String GAME_CHAT_SCENES = "GAME_CHAT_SCENES";
    /**
     * These three scenes plus the hall and game scenes above are the five that
     * ChatActivity.checkChatScenes accepts, matched by exact string.
     */
    public static final String TEAM_INVITE_CHAT_SCENES = "TEAM_INVITE_CHAT_SCENES";
    public static final String UU_CHAT_SCENES = "UU_CHAT_SCENES";
    /**
     * The spelling OFFICAL is part of the value and must match exactly.
     */
    public static final String OFFICAL_CHAT_SCENES = "OFFICAL_CHAT_SCENES";

    /**
     * Set only by the group-chat starters that take a session id.
     */
    public static final String KEY_SESSION_ID = "KEY_SESSION_ID";
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_CHATTING_FRINED_ROLE_ID = "KEY_CHATTING_FRINED_ROLE_ID";
    public static final String KEY_STATE_CHATTING = "KEY_STATE_CHATTING";
    /**
     * Used twice: read as a boolean from a share bundle, then copied as an intent extra instead of
     * forwarding that bundle.
     */
    public static final String KEY_PRIVATE_CHAT_OPENBLACK = "KEY_PRIVATE_CHAT_OPENBLACK";

    /**
     * Request codes 1, 3 and 4 are distinct; 2 is a result code, not a request code.
     */
    public static final int REQUEST_CODE_SINGLE_CHAT_SETTING = 1;
    public static final int SINGLE_CHAT_SETTING_DELFRIEND_RESULTCODE = 2;
    public static final int REQUEST_CODE_GROUP_CHAT_SETTING = 3;
    public static final int REQUEST_CODE_ADD_MEMBER = 4;

    /**
     * 聊天图片的尺寸限制
     */
    public static final int MAX_IMG_WIDTH = 450;
    public static final int MAX_IMG_HEIGHT = 450;

    /**
     * Pending-action types run from 1 to 7 without gaps; a new type needs a number not yet used.
     */
    public static final int PENDING_TYPE_SEND_TEXT = 1;
    public static final int PENDING_TYPE_ESCAPE_EXCHANGE = 2;
    public static final int PENDING_TYPE_ESCAPE_EQUIP_THANK = 3;
    public static final int PENDING_TYPE_RECENTLY_VIEWED = 4;
    public static final int PENDING_TYPE_SEND_IMG = 5;
    public static final int PENDING_TYPE_ADD_GAME_FRIEND = 6;
    public static final int PENDING_TYPE_EQUIP_THANK = 7;

    public static final String KEY_STATE_PLATFORM_CHATTING = "KEY_STATE_PLATFORM_CHATTING";
    public static final String KEY_CHATTING_PLATFORM_FRINED_ROLE_ID = "KEY_CHATTING_PLATFORM_FRINED_ROLE_ID";

    public static final String KEY_CLOSE_DUPLICATE_CHATACTIVITY_ROLEID = "KEY_CLOSE_DUPLICATE_CHATACTIVITY_ROLEID";
    public static final String KEY_CLOSE_DUPLICATE_CHATACTIVITY_FRIENDROLEID = "KEY_CLOSE_DUPLICATE_CHATACTIVITY_FRIENDROLEID";
    public static final String KEY_CLOSE_DUPLICATE_CHATACTIVITY_CHATSCENE = "KEY_CLOSE_DUPLICATE_CHATACTIVITY_CHATSCENE";
    public static final String KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE = "KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE";

    public static final int CHAT_MAX_RECORD_TIME = 60;//最长录音时间

    /**
     * GROUP_TYPE_NORMAL (1) is the groupType that the ChatActivity starters pass by default.
     */
    public static final int GROUP_TYPE_NORMAL = 1;
    public static final int GROUP_TYPE_CHIGUA = 2;

    public static final String KEY_CHAT_GROUP_TYPE = "KEY_CHAT_GROUP_TYPE";
    public static final String KEY_CHAT_MSG_ID = "KEY_CHAT_MSG_ID";
    public static final String KEY_REC_GROUP_USERS = "KEY_REC_GROUP_USERS";
    /**
     * Holds "chatPendingBundle", a different string from KEY_PENDING_BUNDLE below, which
     * openPrivateChat uses; the two keys are not interchangeable.
     */
    public static final String KEY_CHAT_PENDING_BUNDLE = "chatPendingBundle";

    public static final String KEY_CHAT_IS_AI = "KEY_CHAT_IS_AI";

    public static final String KEY_MSG_SELECT_MODE="KEY_MSG_SELECT_MODE";
    public static final String KEY_SELECT_MSG_IDS="KEY_SELECT_MSG_IDS";
    public static final String KEY_PENDING_TYPE = "KEY_PENDING_TYPE";
    public static final String KEY_PENDING_DATA = "KEY_PENDING_DATA";
    public static final String KEY_PENDING_BUNDLE = "KEY_PENDING_BUNDLE";


    /**
     * Plain int identifier kept with the page ids below.
     */
    public static final int ALL_APP_ID = 110001;

    /**
     * Page ids lie in the 106000 range and are not listed in numeric order.
     */
    public static final int SESSION_PAGE_ID = 106001;
    public static final int AT_PAGE_ID = 106002;
    public static final int COMMENT_PAGE_ID = 106003;
    public static final int LIKE_PAGE_ID = 106004;
    public static final int OFFICIAL_SESSION_DETAIL_PAGE_ID = 106005;
    public static final int OFFICIAL_SETTING_PAGE_ID = 106006;
    public static final int FRIEND_PAGE_ID = 106009;
    public static final int PRIVATE_CHAT_PAGE = 106012;
    public static final int GROUP_CHAT_PAGE = 106013;
    public static final int GROUP_SETTING_PAGE= 106014;
    public static final int GANGUP_PAGE_ID = 106011;
    public static final int GANGUP_CHNNEL_PAGE_ID = 106016;
    public static final int GANGUP_CHNNEL_MEMBER_LIST_PAGE_ID = 106017;
    public static final int GANGUP_TEAM_ROOM_PAGE_ID = 106017;
    public static final int PRIVATE_SETTING_PAGE = 106023;
    public static final int GROUP_CREATE_PAGE = 106028;
    public static final int GROUP_MEMBER_PAGE = 106029;
    public static final int GROUP_VISIT_PAGE = 106030;
    public static final int GROUP_ADMIN_SETTING_PAGE = 106035;
    public static final int WATCH_BATTLE_PAGE_ID = 106036;
    public static final int WATCH_BATTLE_FULL_PAGE_ID = 106037;
    public static final int USER_SEARCH_PAGE_ID= 106024;

    /**
     * Length limits for group name, bulletin and description; only the name has a lower bound too.
     */
    public static final int GROUP_NAME_LENGTH_MAX = 12;
    public static final int GROUP_NAME_LENGTH_MIN = 2;
    public static final int GROUP_BULLETIN_LENGTH_MAX = 500;
    public static final int GROUP_DESC_LENGTH_MAX = 50;

    public static final String CONTACT_INFO_SCENES = "CONTACT_INFO_SCENES";
    /**
     * Scene types are the negative values -1 to -5, one per contact-info scene.
     */
    public static final int CONTACT_INFO_SCENES_TYPE_GOOD = -1;
    public static final int CONTACT_INFO_SCENES_TYPE_COMMENTS = -2;
    public static final int CONTACT_INFO_SCENES_TYPE_AT = -3;
    public static final int CONTACT_INFO_SCENES_TYPE_CHARGE = -4;
    public static final int CONTACT_INFO_SCENES_TYPE_MY_COMMENT = -5;

    /**
     * Plain string names; the strings must match wherever they are sent and checked.
     */
    public static final String ADD_SELF_GROUP_MEMBER_SUCCESS = "ADD_SELF_GROUP_MEMBER_SUCCESS";
    public static final String MODIFIED_GROUP_NAME = "MODIFIED_GROUP_NAME";
    public static final String EXIT_BY_DISSOLVE_SELF_GROUP = "EXIT_BY_DISSOLVE_SELF_GROUP";
    public static final String DESTORY_CHAT_SETTING_ACTIVITY = "destory_chat_setting_activity";

    // 关闭重复聊天窗口广播
    public static final String ACTION_CLOSE_DUPLICATE_CHATACTIVITY = "ACTION_CLOSE_DUPLICATE_CHATACTIVITY";
    public static final String ACTION_MODIFY_SELF_GROUP_NAME = "ACTION_MODIFY_SELF_GROUP_NAME";
	// 关闭重复聊天窗口广播
	public static final String ACTION_CLOSE_DUPLICATE_CHATSCENEACTIVITY = "ACTION_CLOSE_DUPLICATE_CHATSCENEACTIVITY";
    /**
     * These two actions carry a package-style prefix, unlike the other action strings here.
     */
    public static final String ACTION_SHARE_SEND = "com.tencent.gamehelper.ACTION_SHARE_SEND";
    public static final String ACTION_SHARE_CANCEL = "com.tencent.gamehelper.ACTION_SHARE_CANCEL";

    /**
     * Not one of the scenes checkChatScenes accepts, so an intent carrying it as KEY_CHAT_SCENES
     * closes ChatActivity.
     */
    public static final String CHAT_TEAM_CHAT_SCENES = "CHAT_TEAM_CHAT_SCENES";

}
