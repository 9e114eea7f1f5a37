/*
 * Holds the constants shared by the moment screens and a set of getters that read tuning values
 * from the remote moment_config_params config. Each getter calls getMomentConfig(), which parses
 * the config string again on every call. It starts from a hard-coded default and replaces that
 * default only when a config object is present.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.global.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * moment的数据model,包含很多静态变量需要查找指定常量时先查找此类
 */
public class MomentData
{
    /**
     * Four newline characters.
     */
    public static final String LINE_SEPARATIVE = "\n\n\n\n";
    /**
     * These list item types are all negative, while the feed-kind and page numbers below are
     * positive.
     */
    public static final int HEAD_TYPE = -2;
    public static final int LOADING = -1;
    public static final int BOTTOM_EMPTY = -3;//列表为空
    public static final int BOTTOM_NOMORE = -4;
    public static final int CHIGUA_LAYOUT = -12345;//吃瓜群众
    public static final int RECOMMEND_FRIEND = -12346;

    public static final int MOMENT_NEW = 2;
    public static final int MOMENT_HOT = 1;
    public static final int MOMENT_TAG = 3;
    public static final int MOMENT_NEAR = 4;
    public static final int MOMENT_TOPIC = 5;
    public static final int OASIS_MOMENT = 6;
    public static final int OASIS_WORK_MOMENT = 7;
    public static final int NORMAL_LIVE_ROOM_VIEW = 9;//直播详情页
    public static final int MOMENT_MULTI_TOPIC = 9;//多话题页面
    public static final int MOMENT_OASIS_DISCUSSION = 10;//讨论列表
    public static final int OFFICIAL_ANNOUNCEMENT_LIST = 11;//官方公告列表
    public static final int MOMENT_GROUP = 999;

    public static final int FEED = 1;
    public static final int COMMENT = 3;
    public static final int FORWARD = 4;
    public static final int LIKE = 2;
    public static final int CLIQUE_VIEW = 6;
    public static final int VOTE = 5;

    public static final int FEED_PAGE_COUNT = 10;//一页中消息流个数
    public static final int COMMENT_PAGE_COUNT = 20;//一页中评论个数

    public static final int LOCAL_DATA_PAGE = 1000; // 不是feed流的数据

    //指定当前页面的类型，和业务无关。
    //我的主页
    public static final int MINE_VIEW = 1;
    //聊天界面联系人主页
    public static final int CONTACT_VIEW = 2;
    //帖子详情
    public static final int SINGLE_VIEW = 3;
    //消息列表头像
    public static final int MESSAGE_VIEW = 4;
    //好友列表头像
    public static final int FRIEND_VIEW = 5;
    //圈子分享
    public static final int GROUP_SHARE = 6;
    //资讯列表
    public static final int INFOLIST_VIEW = 7;
    //赛事战队列表
    public static final int CONTEST_TEAM_PAGE = 10;

    /**
     * The page numbers are not declared in order (26 comes right after 12), so check the whole
     * block for a value already in use before adding one.
     */
    public static final int COLLECTION_PAGE = 12;//我的收藏
    public static final int COLLECTION_LIKE_PAGE = 26;
    public static final int SEARCH_PAGE = 13;//搜索

    public static final int PAGE_SPECIAL_TOPIC = 15;//赛事专题
    public static final int PAGE_CONTEST_CIRCLE = 16;//赛事专区
    public static final int PAGE_FOCUS_MOMENT = 17;//圈子
    //攻略列表
    public static final int INFO_PAGE = 8;
    public static final int COLUMN_PAGE = 14;

    public static final int OASIS_DETAIL_PAGE = 18;//Oasis 详情页
    public static final int OASIS_PLAY_PAGE = 19;//游玩页面
    public static final int OASIS_MOMENT_PAGE = 20;//Oasis列表页
    public static final int VIDEO_RECHARGE_PAGE = 21;
    public static final int INFO_BUNDLE_PAGE = 27; //Info合集页面
	public static final int STRATEGY_VIDEO_PAGE = 25;
    public static final int OASIS_DISCUSSION_MOMENT_PAGE = 29;

    public static final int OASIS_WORK_MOMENT_PAGE = 28;//Oasis作品页


    public static final int RANK_PAGE_HOT = 22;//热门作品榜
    public static final int RANK_PAGE_RECHARGE = 23;//充值榜
    public static final int RANK_PAGE_STAR = 24;//点赞榜

    //点击事件类型，这些数字只用作标示
    public static final int CLICK_USERNAME = 1;
    public static final int CLICK_COMMENT = 2;

    //点击 “全文”关键字
    public static final int CLICK_MORE = 3;
    public static final int CLICK_REPLY_COUNT = 4;
    //帖子的模板。
    //图片
    public static final int CTX_PHOTO = 2;
    //文本
    public static final int CTX_TEXT = 1;
    //视频
    public static final int CTX_VIDEO = 3;
    //外链
    public static final int CTX_OUTLINK = 4;
    //第三方视频
    public static final int CTX_OUTVIDEO = 5;
    //按钮
    public static final int CTX_BUTTON = 6;
    public static final int CTX_FORWARD = 7;
    public static final int CTX_ARTICLE = 8;

    //默认
    public static final int MOMENT_INCOME_DEFAULT = 0;
    //大厅
    public static final int MOMENT_INCOME_LOBBY = 1;
    //附近
    public static final int MOMENT_INCOME_NEARBY = 2;
    public static final int DISPLAY_LIKE_NUM = 10;
    public static final int DISPLAY_COMMENT_NUM = 10;

    //投票
    public static final int VOTE_PIC = 2; //投票 图片
    public static final int VOTE_PK = 3; //投票 pk
    public static final int VOTE_TEXT = 1; // 投票 文本
    public static final int VOTE_PK_PIC = 4;//投票 pk 图片

    /**
     * Returns null when the config string is empty or cannot be parsed, so every caller falls back
     * to its own default.
     */
    private static JSONObject getMomentConfig()
    {
        String configStr = ConfigManager.getInstance().getStringConfig("moment_config_params");
        if (TextUtils.isEmpty(configStr)) return null;

        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(configStr);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The default of 10 applies only when there is no usable config. A parsed config that lacks
     * mPageNum yields 0, because optInt defaults to 0.
     */
    public static int getMomentPageNum()
    {
        int mPageNum = FEED_PAGE_COUNT;
        JSONObject jsonConunt = getMomentConfig();
        if (null != jsonConunt)
            mPageNum = jsonConunt.optInt("mPageNum");

        return mPageNum;
    }

    /**
     * Works the same way as getMomentPageNum: 20 without config, and 0 when the config lacks
     * cPageNum.
     */
    public static int getCommentPageNum()
    {
        int cPageNum = COMMENT_PAGE_COUNT;
        JSONObject jsonConunt = getMomentConfig();
        if (null != jsonConunt)
            cPageNum = jsonConunt.optInt("cPageNum");

        return cPageNum;
    }

    /**
     * Returns null without config and "" when the config lacks lotteryUrl.
     */
    public static String getLotteryUrl()
    {
        String lotteryUrl = null;
        JSONObject jsonConunt = getMomentConfig();
        if (null != jsonConunt)
            lotteryUrl = jsonConunt.optString("lotteryUrl");

        return lotteryUrl;
    }

    /**
     * Returns 0 both when there is no config and when the key is absent.
     */
    public static int getIsRecV()
    {
        int isLike = 0;
        JSONObject jsonConunt = getMomentConfig();
        if (null != jsonConunt)
            isLike = jsonConunt.optInt("isRecV", 0);

        return isLike;
    }

    /**
     * Returns 10 without config and 0 when the config lacks disLikeNum.
     */
    public static int getDisplayLikeNum()
    {
        int disLikeNum = DISPLAY_LIKE_NUM;
        JSONObject jsonConunt = getMomentConfig();
        if (null != jsonConunt)
            disLikeNum = jsonConunt.optInt("disLikeNum");

        return disLikeNum;
    }

    /**
     * Returns 10 without config and 0 when the config lacks disComNum.
     */
    public static int getDisplayCommentNum()
    {
        int disComNum = DISPLAY_COMMENT_NUM;
        JSONObject jsonConunt = getMomentConfig();
        if (null != jsonConunt)
            disComNum = jsonConunt.optInt("disComNum");

        return disComNum;
    }
}
