/*
 * Holds the string keys used to pass information-page data between screens, for example in Bundle
 * extras and maps. The class has no state or logic; every member is a public static final String.
 * Renaming a constant is harmless, but changing its string value changes the key that is actually
 * stored and looked up. Several concepts appear under more than one spelling, so keys that look
 * alike are not interchangeable.
 */
package com.tencent.gamehelper.ui.information;

/**
 * Only constants; there is nothing to instantiate or call.
 */
public class InfoConstant {

    /**
     * Video keys use snake_case values, unlike the camelCase "infoId" and "sourceType" pair
     * further down, so one set cannot be read with the other.
     */
    public static final String VIDEO_KEY_INFO_ID = "info_id";
    public static final String VIDEO_KEY_SOURCE_TYPE = "source_type";

    /**
     * Short lowercase values, distinct from the upper-case KEY_ values used by most of the later
     * keys.
     */
    public static final String KEY_SOURCE = "source";
    public static final String KEY_PREVIEW = "preview";

    /**
     * A name string rather than a lookup key, unlike the constants around it.
     */
    public static final String JS_API_NAME = "JsCommonApi";

    /**
     *  来源页面id
     */
    public static final String KEY_REPORT_SOURCE_PAGE_ID = "KEY_REPORT_SOURCE_PAGE_ID";

    public static final String INFO_KEY_INFO_ID = "infoId";
    /**
     * InfoDetailBundleView stores an int under this key with putInt, so a reader must fetch it as
     * an int to get the value back.
     */
    public static final String INFO_KEY_SOURCE_TYPE = "sourceType";

    public static final String KEY_COMMENT_SOURCE = "commentSource";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_DOMAIN = "domain";
    public static final String KEY_BUNDLE_ID = "bundleId";
    public static final String KEY_COMMENT_DOMAIN = "commentDomain";
    public static final String KEY_COMMENT_AMOUNT = "commentAmount";
    /**
     * For many of these keys the value equals the constant's own name.
     */
    public static final String KEY_IS_PLAYING = "KEY_IS_PLAYING";
    public static final String KEY_DETAIL_URL = "KEY_DETAIL_URL";
    public static final String KEY_TASK_ID = "KEY_TASK_ID";
    public static final String KEY_IS_REDIRECT = "isRedirect";
    /**
     * A third spelling of an info id, "iInfoId", separate from both "info_id" and "infoId".
     */
    public static final String KEY_JSON_INFO_ID = "iInfoId";
    public static final String KEY_LAUNCH_BEAN = "KEY_LAUNCH_BEAN";
    public static final String KEY_TOPIC_TAB = "topic_tab";
    public static final String KEY_NEED_AUTO_SHOW_COMMENT = "KEY_NEED_AUTO_SHOW_COMMENT";


    public static final String KEY_INFO_ITEM_TYPE = "KEY_INFO_ITEM_TYPE";
    public static final String KEY_INFO_IS_VIDEO = "KEY_INFO_IS_VIDEO";
    public static final String KEY_INFO_POS = "KEY_INFO_POS";
    public static final String KEY_ENTRY_POINT = "KEY_ENTRY_POINT";
    public static final String KEY_INFO_TOP_DOC_ID = "info_top_doc_id";
    public static final String KEY_INFO_DOC_ID = "info_doc_id";
    public static final String KEY_CHANNEL_ID = "KEY_CHANNEL_ID";
    public static final String KEY_POSITION_IN_LIST = "KEY_POSITION_IN_LIST";
    public static final String KEY_RELEASE_TIME = "KEY_RELEASE_TIME";
    /**
     * The constant has a KEY_ prefix that its value "SOURCE_ID" lacks.
     */
    public static final String KEY_SOURCE_ID = "SOURCE_ID";
    public static final String KEY_RECOM_REASON_ID = "KEY_RECOM_REASON_ID";
    public static final String KEY_RECOM_TYPE = "KEY_RECOM_TYPE";
    public static final String KEY_RECOMMENDED_ALG_ID = "KEY_RECOMMENDED_ALG_ID";
    public static final String KEY_RECOMMENDED_ID = "KEY_RECOMMENDED_ID";
    public static final String KEY_OASIS_CATEGORY = "KEY_OASIS_CATEGORY";
    public static final String KEY_OASIS_CHANNEL_ID = "KEY_OASIS_CHANNEL_ID";
    public static final String KEY_OASIS_POSITION = "KEY_OASIS_POSITION";
    public static final String KEY_OASIS_SORT = "KEY_OASIS_SORT";
    public static final String KEY_OASIS_TAG_ID = "KEY_OASIS_TAG_ID";
    /**
     * Album and column keys use lowercase snake_case values, unlike their upper-case neighbours.
     */
    public static final String KEY_ALBUM_ID = "album_id";
    public static final String KEY_COLUMN_ID = "column_id";
    public static final String KEY_DATA_VOUCHER = "KEY_DATA_VOUCHER";
    public static final String KEY_MOD_ID = "modId";
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_STRATEGY_PAGE = "KEY_STRATEGY_PAGE";
    public static final String KEY_STRATEGY_TAG_ID = "KEY_STRATEGY_TAG_ID";
    public static final String KEY_STRATEGY_ID = "KEY_STRATEGY_ID";

    /**
     * camelCase values again, like the comment and bundle keys above.
     */
    public static final String KEY_TARGET_ID = "targetId";
    public static final String KEY_ORDER_ASC = "ascOrder";
}
