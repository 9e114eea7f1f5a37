/*
 * Holds shared string keys and integer codes for sharing, image upload and compression results,
 * and item action menus. Code that puts and reads these keys in Bundles or Intents, or switches on
 * the codes, depends on the values here. A key's string or a code's number must therefore stay
 * identical for every reader and writer.
 */
package com.tencent.gamehelper;

public class Constants {

    /**
     * Each KEY_ and SHARE_ string key has its own name as its value, and an entry is found only
     * when the writer and the reader use the same value.
     */
    public static final String KEY_INFORMATION_SHARE = "KEY_INFORMATION_SHARE";

    /**
     * 资讯分享参数bean类
     */
    public static final String KEY_SHARE_BUNDLE = "KEY_SHARE_BUNDLE";

    /**
     * 分享出去的link
     */
    public static final String KEY_SHARE_LINK = "KEY_SHARE_LINK";

    /**
     * 分享标题
     */
    public static final String KEY_SHARE_TITLE = "KEY_SHARE_TITLE";

    /**
     * 分享摘要
     */
    public static final String KEY_SHARE_SUMMARY = "KEY_SHARE_SUMMARY";

    /**
     * 分享图片链接
     */
    public static final String KEY_SHARE_IMG_URL = "KEY_SHARE_IMG_URL";

    public static final String KEY_SHARE_PAGEID = "KEY_SHARE_PAGEID";
    public static final String KEY_RECENTLY_VIEWED_TIME = "KEY_RECENTLY_VIEWED_TIME";
    public static final String KEY_SHARE_TEAM_INFO = "KEY_SHARE_TEAM_INFO";
    public static final String KEY_SHARE_DATA_TYPE = "KEY_SHARE_DATA_TYPE";
    public static final String KEY_SHARE_OUT_SIGN = "KEY_SHARE_OUT_SIGN";
    public static final String KEY_SHARE_OUT_TYPE = "KEY_SHARE_OUT_TYPE";
    public static final String KEY_SHARE_EXTRA = "KEY_SHARE_EXTRA";

    public static final String SHARE_SOURCE_ID = "SHARE_SOURCE_ID";

    /**
     * 分享页面ID
     */
    public static final String SHARE_PAGEID = "SHARE_PAGEID";

    /**
     * 分享角色ID
     */
    public static final String SHARE_ROLEID = "SHARE_ROLEID";

    /**
     * 分享页面title
     */
    public static final String SHARE_FRIEND_TITLE = "SHARE_FRIEND_TITLE";
    public static final String SHARE_TYPE = "SHARE_TYPE";
    public static final String SHARE_CONTENT_TYPE = "SHARE_CONTENT_TYPE"; // 分享页面类型,对应分享数据类型
    /**
     * Share channel codes are not contiguous: they run 1 to 9, then 15 for forwarding to a moment
     * and 16 and 17 for the mini-app channels. Do not loop over a numeric range of them, and check
     * where the codes are compared before reusing an unused number.
     */
    public static final int SHARE_TYPE_WX = 1;
    public static final int SHARE_TYPE_WXQUAN = 2;
    public static final int SHARE_TYPE_QQ = 3;
    public static final int SHARE_TYPE_QZONE = 4;
    public static final int SHARE_TYPE_CONTACT = 5;
    public static final int SHARE_TYPE_FRIENDS = 6;
    public static final int SHARE_TYPE_GROUP = 7;
    public static final int SHARE_TYPE_MOMENT = 8;
    public static final int SHARE_TYPE_MOMENT_FORWARD = 15;
    public static final int SHARE_TYPE_WEB_CUSTOM_EVENT = 9;
    public static final int SHARE_TYPE_WX_MINI_APP = 16;
    public static final int SHARE_TYPE_QQ_MINI_APP = 17;

    /**
     * These extra names are camelCase literals, unlike the upper-case KEY_ constants, so they must
     * be matched exactly as written.
     */
    public static final String EXT_WX_MINIMAPP_SHAREINFO = "wxMiniappInfo";
    public static final String EXT_QQ_MINIMAPP_SHAREINFO = "qqMiniappInfo";
    //分享数据类型
    public static final int SHARE_DATA_TYPE_INFORMATION = 0; // 资讯
    public static final int SHARE_DATA_TYPE_IMAGE = 1; // 图片
    public static final int SHARE_DATA_TYPE_BUTTON = 2;
    public static final int SHARE_DATA_TYPE_LIVE_ROOM = 3; // 分享房间
    public static final int SHARE_DATA_TYPE_MOMENT = 4; // 分享帖子(朋友圈)
    public static final int SHARE_DATA_TYPE_GROUP = 5; // 分享圈子
    public static final int SHARE_DATA_TYPE_TEAM = 6; // 分享战队
    public static final int SHARE_DATA_TYPE_GROUP_RANK = 7; // 分享圈子活跃榜
    public static final int SHARE_DATA_TYPE_FRIEND_RANK = 8; // 分享好友战力榜
    public static final int SHARE_DATA_TYPE_OUT_IMAGE = 9; // 分享外部图片
    public static final int SHARE_DATA_TYPE_OUT_H5 = 10; // 分享外部H5
    public static final int SHARE_DATA_TYPE_OUT_VIDEO = 11; // 分享外部视频
    public static final int SHARE_DATA_TYPE_VIDEO_MESSAGE = 12; // 视频消息

    /**
     * Result codes are unique only within their own group, because the upload, compression and
     * save/list groups reuse 1 to 5. For example, COMPRESS_IMAGE_EMPTY and RESULT_LIST_EMPTY are
     * both 2, and UPLOAD_IMAGE_CANCELED and IMAGE_SAVE_DIR_EMPTY are both 3. A code must therefore
     * be read together with the operation that produced it.
     */
    public static final int UPLOAD_IMAGE_EMPTY = 1; //上传图片路径为空
    public static final int UPLOAD_IMAGE_CANCELED = 3; //上传图片取消
    public static final int UPLOAD_IMAGE_FAILED = 4; //上传图片失败

    public static final int COMPRESS_IMAGE_ERROR = 1; //压缩图片失败
    public static final int COMPRESS_IMAGE_EMPTY = 2; //压缩图片路径为空

    public static final int IMAGE_SAVE_DIR_EMPTY = 3;//图片保存路径为空
    public static final int BIG_IMAGE_ERROR = 5;//有超大图
    public static final int RESULT_LIST_EMPTY = 2; //返回结果为空


    /**
     * Item action codes used here take the values 9 to 14 and 18 to 22; 15 to 17 are not assigned
     * in this class.
     */
    public static final  int FUNC_TYPE_REPORT = 10;
    public static final int FUNC_TYPE_DELETE = 9;
    public static final int FUNC_TYPE_DOWMLOAD_IMAGE = 10;
    //推荐
    public static final int FUNC_TYPE_RECOMMEND = 11;
    //取消推荐
    public static final int FUNC_TYPE_UNRECOMMEND = 12;
    //加入资讯库
    public static final int FUNC_TYPE_ADD_FEED_LIB = 13;
    //移除资讯库
    public static final int FUNC_TYPE_DELETE_FEED_LIB = 14;
    public static final int FUNC_TYPE_MOMENT_EDIT = 18;
    public static final int FUNC_TYPE_MOMENT_VISIBLE = 19; //自己可见
    public static final int FUNC_TYPE_HOME_TOP = 20; //首页置顶
    public static final int FUNC_TYPE_INFO_BUNDLE_EDIT = 21;    // 资讯包装编辑
    public static final int FUNC_TYPE_INFO_BUNDLE_DISBAND = 22;   // 资讯包装解散

}
