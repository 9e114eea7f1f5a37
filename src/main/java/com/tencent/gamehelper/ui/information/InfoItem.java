/*
 * Maps information-feed entries to integer display-type codes and builds the matching list view
 * for each code. getType(Channel, InformationBean) settles a type in stages: the channel type
 * first, then the API info-type string, then overrides from the esports card fields, the vote JSON
 * and the deleted flag. getSpanSize, isAutoPlayType and isVideoType classify a type once it is
 * settled. createCardItemView builds card-style views for some codes and hands every other code to
 * createItemView, which falls back to an empty view for codes it does not list. Each InfoItem
 * instance pairs one bean with its type code and position.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.view.InfoActivityCardItemView;
import com.tencent.gamehelper.ui.information.view.InfoAuthorVideoColumnView;
import com.tencent.gamehelper.ui.information.view.InfoContestLiveItemView;
import com.tencent.gamehelper.ui.information.view.InfoDateSectionView;
import com.tencent.gamehelper.ui.information.view.InfoDoubleColumnItemView;
import com.tencent.gamehelper.ui.information.view.InfoEmptyView;
import com.tencent.gamehelper.ui.information.view.InfoFeedCardItemView;
import com.tencent.gamehelper.ui.information.view.InfoFeedView;
import com.tencent.gamehelper.ui.information.view.InfoFocusColumnView;
import com.tencent.gamehelper.ui.information.view.InfoFocusFollowEmptyView;
import com.tencent.gamehelper.ui.information.view.InfoFocusFollowView;
import com.tencent.gamehelper.ui.information.view.InfoFocusImgItemView;
import com.tencent.gamehelper.ui.information.view.InfoFocusMomentItemView;
import com.tencent.gamehelper.ui.information.view.InfoFocusVideoItemViewV2;
import com.tencent.gamehelper.ui.information.view.InfoFollowChangeView;
import com.tencent.gamehelper.ui.information.view.InfoFollowEmptyView;
import com.tencent.gamehelper.ui.information.view.InfoFollowRecomAuthorView;
import com.tencent.gamehelper.ui.information.view.InfoGraphicCardItemView;
import com.tencent.gamehelper.ui.information.view.InfoHotAnchorItemView;
import com.tencent.gamehelper.ui.information.view.InfoHotTopicView;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.information.view.InfoLastSeenView;
import com.tencent.gamehelper.ui.information.view.InfoLikedDelView;
import com.tencent.gamehelper.ui.information.view.InfoLiveCardItemView;
import com.tencent.gamehelper.ui.information.view.InfoLongPicItemView;
import com.tencent.gamehelper.ui.information.view.InfoMatchBigItem;
import com.tencent.gamehelper.ui.information.view.InfoMatchCardItemView;
import com.tencent.gamehelper.ui.information.view.InfoMultiPicItemView;
import com.tencent.gamehelper.ui.information.view.InfoNormalItemView;
import com.tencent.gamehelper.ui.information.view.InfoPK2ItemView;
import com.tencent.gamehelper.ui.information.view.InfoPromoButtonItemView;
import com.tencent.gamehelper.ui.information.view.InfoPromoInfoItemView;
import com.tencent.gamehelper.ui.information.view.InfoPromoUserItemView;
import com.tencent.gamehelper.ui.information.view.InfoRecommendFriendView;
import com.tencent.gamehelper.ui.information.view.InfoSingleLargePicItemView;
import com.tencent.gamehelper.ui.information.view.InfoSingleVideoItemView;
import com.tencent.gamehelper.ui.information.view.InfoTopicView;
import com.tencent.gamehelper.ui.information.view.InfoVideoCardItemView;
import com.tencent.gamehelper.ui.information.view.InfoVote2ItemView;

import org.json.JSONObject;

/**
 * Type codes are not contiguous: 25 and 34 are not declared, so code that walks the constants must
 * not assume a dense range from 0 to 40.
 */
public class InfoItem {
    /** 默认样式 */
    public static final int TYPE_NORMAL = 0;
    /** 短视频 */
    public static final int TYPE_VIDEO = 1;
    /** pk */
    public static final int TYPE_PK = 2;
    /** 投票 */
    public static final int TYPE_VOTE = 3;
    /** 多图（3张图） */
    public static final int TYPE_MULTI_PIC = 4;
    /** 无内容 */
    public static final int TYPE_EMPTY = 5;
    /** 大图 */
    public static final int TYPE_SINGLE_LARGE_PIC = 6;
    /** 长图 */
    public static final int TYPE_LONG_PIC = 7;
    /** 两列短视频 */
    public static final int TYPE_DOUBLE_COLUMN = 8;
    /** 直播样式一 */
    public static final int TYPE_LIVE2 = 9;
    /** 促活：按钮 */
    public static final int TYPE_PROMOTION_BUTTON = 10;
    /** 促活：资讯 */
    public static final int TYPE_PROMOTION_INFO = 11;
    /** 促活：关注 */
    public static final int TYPE_PROMOTION_USER = 12;
    /** 直播样式一 */
    public static final int TYPE_LIVE3 = 13;
    /** 短视频卡片 */
    public static final int TYPE_SINGLE_VIDEO = 14;
    /** 话题 */
    public static final int TYPE_TOPIC = 15;
    /** 图文 */
    public static final int TYPE_FEED = 16;
    /** 热话 */
    public static final int TYPE_HOTTOPIC = 17;
    /** 热门主播 */
    public static final int TYPE_HOTANCHOR = 18;
    /** 新PK */
    public static final int TYPE_NEW_PK = 19;
    /** 新投票 */
    public static final int TYPE_NEW_VOTE = 20;
    /** 活动 */
    public static final int TYPE_ACTIVITY = 21;
    /** 你上次来到这里 */
    public static final int TYPE_LASTSEENHERE = 22;
    /** 电竞赛事：小卡片 */
    public static final int TYPE_MATCH = 23;
    /** 电竞赛事：大卡片 */
    public static final int TYPE_MATCH_BIG = 24;

    /**
     * 占位盒子
     */
    public static final int TYPE_DATE_SECTION = 26;

    /**
     * 关注来源 推荐：用户
     */
    public static final int TYPE_FOLLOW_RECOMMEND_AUTHOR = 27;
    /**
     * 关注来源空页面提示 推荐：用户
     */
    public static final int TYPE_FOLLOW_EMPTY_TIP = 28;
    /**
     * 关注来源 换一换：用户
     */
    public static final int TYPE_FOLLOW_CHANGE_RECOMMEND_AUTHOR = 29;
    /**
     * 关注 关注：用户
     */
    public static final int TYPE_FOLLOW_FOLLOW = 30;
    /**
     * 关注 专栏：视频 pgc
     */
    public static final int TYPE_FOLLOW_COLUMN = 31;
    /**
     * 关注 推荐作者：
     */
    public static final int TYPE_FOLLOW_RECOAUTHOR = 32;
    /**
     * 关注来源 推荐作者：图文 最新动态（普通没有二级用户头像）
     */
    public static final int TYPE_FOLLOW_INFO_NORMAL = 33;
    /**
     * 关注 动态 短视频
     */
    public static final int TYPE_FOLLOW_MOMENT = 35;
    /**
     * 短视频卡片 +全屏播放
     */
    public static final int TYPE_FOLLOW_INFO_VIDEO_V2 = 36;

    /**
     * Chosen by getType only for an esports item whose cardType is 2 and whose contestToTop is 1;
     * it takes span 1 like the small match card.
     */
    public static final int TYPE_CONTEST_LIVE = 37;

    /**
     * Only createCardItemView handles this code, building InfoFocusFollowEmptyView; createItemView
     * would render it as an empty view.
     */
    public static final int TYPE_FOLLOW_HIDE = 38;

    /**
     * getType assigns this whenever bean.isDel is true, after every other rule has run, so a
     * deleted item always shows the deleted view.
     */
    public static final int TYPE_COLLECTION_LIKED_DEL = 39;
    //推荐好友
    public static final int TYPE_RECOMMEND_FRIEND = 40;

    public static final int TYPE_COUNT = 30;

    /**
     * Nullable, so readers must check it before dereferencing.
     */
    @Nullable
    public InformationBean info;
    /**
     * Holds one of the TYPE_ codes above and selects the view built for this item.
     */
    public int type;
    public int position;

    /**
     * Returns 1 for the eleven listed codes and 2 for every other code, unknown ones included; for
     * example TYPE_MATCH (23) gives 1, while TYPE_MATCH_BIG (24) and TYPE_TOPIC (15) give 2.
     */
    public static int getSpanSize(int type) {
        return (type == TYPE_NORMAL ||
                type == TYPE_VIDEO ||
                type == TYPE_PK ||
                type == TYPE_VOTE ||
                type == TYPE_MULTI_PIC ||
                type == TYPE_SINGLE_VIDEO ||
                type == TYPE_FEED ||
                type == TYPE_HOTANCHOR ||
                type == TYPE_ACTIVITY ||
                type == TYPE_MATCH ||
                type == TYPE_CONTEST_LIVE) ? 1 : 2;
    }

    /**
     * 判断picks资讯是否是自动播放的视频
     */
    public static boolean isAutoPlayType(int type) {
        // Only these three codes count as autoplay; TYPE_LIVE2 and TYPE_LIVE3 pass isVideoType but
        // are not included here.
        return type == InfoItem.TYPE_SINGLE_VIDEO || type == InfoItem.TYPE_VIDEO || type == TYPE_FOLLOW_INFO_VIDEO_V2;
    }

    public static final String INFORMATION_SOURCE = "information";
    public static final String SEARCH_SOURCE = "search";

    public static final String CONTEST_SOURCE = "contest";

    /**
     * 根据资讯中的信息以及频道信息获取实际的type
     * @param channel 频道信息
     * @param bean 资讯信息
     */
    public static int getType(Channel channel, InformationBean bean) {
        // A null channel is swapped for a default Channel, so channel.type can still be read; the
        // result then depends on that default type.
        if (channel == null) {
            channel = new Channel();
        }
        // With a null bean the method returns 0, TYPE_NORMAL, without looking at the channel.
        int type = 0;
        if (bean != null) {
            // The channel type is turned into a string so that the channel rules in
            // getType(String, String) run first; a video or live channel wins over the item's own
            // info type.
            type = getType(channel.type + "", bean.f_infoType);

            // Esports cards split on cardType: 1 gives the big card, and 2 gives the contest-live
            // card only when contestToTop is 1, otherwise the small match card. Any other cardType
            // falls through to the vote check below.
            if(type == InfoItem.TYPE_MATCH && bean.cardType == 1){
                type = InfoItem.TYPE_MATCH_BIG;
            } else if (type == TYPE_MATCH && bean.cardType == 2) {
                type = bean.contestToTop == 1 ? TYPE_CONTEST_LIVE: TYPE_MATCH;
            } else if (!TextUtils.isEmpty(bean.f_vote)) {
                // Malformed JSON is swallowed by the empty catch, which leaves the type computed
                // above unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(bean.f_vote);
                    String pkType = jsonObject.optString("type");
                    // optInt returns 0 for a missing key, so only an explicit 2 counts as expired.
                    // For example {"type":"pk","isExpired":0} gives TYPE_NEW_PK (19),
                    // {"type":"pk","isExpired":2} gives TYPE_NORMAL (0), and an unrecognised
                    // "type" keeps the earlier result.
                    int isExpired = jsonObject.optInt("isExpired");
                    if (isExpired != 2) {
                        if (TextUtils.equals(pkType, "vote")) {
                            type = TYPE_NEW_VOTE;
                        } else if (TextUtils.equals(pkType, "pk")) {
                            type = TYPE_NEW_PK;
                        }
                    } else {
                        type = TYPE_NORMAL;
                    }
                } catch (Exception e) {
                }
            }

            // Runs last on purpose, so the deleted flag overrides the esports and vote results.
            if (bean.isDel) {
                type = TYPE_COLLECTION_LIKED_DEL;
            }
        }
        return type;
    }

    /**
     * 根据资讯中的信息以及频道信息获取实际的type
     * @param channelType 频道类型
     * @param infoType api返回的资讯类型
     */
    public static int getType(String channelType, String infoType) {
        int type;

        // Checked in this order: video, then live style two, then live style three. The info-type
        // string is read only when none of these matches.
        if (Channel.isVideo(channelType)) {
            type = TYPE_VIDEO;
        } else if (Channel.isLive2(channelType)) {
            type = InfoItem.TYPE_LIVE2;
        } else if (Channel.isLive3(channelType)) {
            type = InfoItem.TYPE_LIVE3;
        } else {
            type = getType(infoType);
        }
        return type;
    }

    // 资讯：获取当前类型
    public static int getType(String infoType) {
        // Null or unrecognised strings leave 0, TYPE_NORMAL. Each test calls equals on the
        // literal, so a null infoType cannot throw.
        int type = 0;

        if ("pk".equals(infoType)) {
            type = TYPE_PK;
        } else if ("vote".equals(infoType)) {
            type = TYPE_VOTE;
        } else if ("multiPic".equals(infoType)) {
            type = TYPE_MULTI_PIC;
        } else if ("squarePic".equals(infoType)) {
            type = TYPE_SINGLE_LARGE_PIC;
        } else if ("videoPic".equals(infoType)) {
            // "videoPic" and "bigVideo" both resolve to TYPE_SINGLE_VIDEO.
            type = TYPE_SINGLE_VIDEO;
        } else if ("widePic".equals(infoType)) {
            type = TYPE_LONG_PIC;
        } else if ("mergePic".equals(infoType)) {
            type = TYPE_DOUBLE_COLUMN;
        } else if ("mergeLive".equals(infoType)) {
            // These two strings give the same codes as the live channels, so a live item in an
            // ordinary channel still gets a live view.
            type = TYPE_LIVE2;
        } else if ("window".equals(infoType)) {
            type = TYPE_LIVE3;
        } else if ("bigVideo".equals(infoType)) {
            type = TYPE_SINGLE_VIDEO;
        } else if ("specialTopic".equals(infoType)) {
            type = TYPE_TOPIC;
        } else if ("moments".equals(infoType)) {
            type = TYPE_FEED;
        } else if ("topic".equals(infoType)) {
            type = TYPE_HOTTOPIC;
        } else if ("hotAnchor".equals(infoType)) {
            type = TYPE_HOTANCHOR;
        } else if ("activity".equals(infoType)) {
            type = InfoItem.TYPE_ACTIVITY;
        } else if ("esports".equals(infoType)) {
            // Esports items start as TYPE_MATCH; the bean-level getType may then refine them to
            // the big card or the contest-live card.
            type = TYPE_MATCH;
        }
        return type;
    }

    /**
     * 促活 推荐类型
     */
    public static int getPromotionInfoType(int iShowType) {
        // Show types 0, 1 and 2 map to the button, info and user promotion views; any other value
        // gives TYPE_EMPTY, which createItemView renders as InfoEmptyView.
        int type;
        switch (iShowType) {
            case 0:
                type = TYPE_PROMOTION_BUTTON;
                break;
            case 1:
                type = TYPE_PROMOTION_INFO;
                break;
            case 2:
                type = TYPE_PROMOTION_USER;
                break;
            default:
                type = TYPE_EMPTY;
                break;
        }
        return type;
    }

    /**
     * Builds a marker bean with no content whose f_type is TYPE_LASTSEENHERE (22); createItemView
     * shows that code as InfoLastSeenView.
     */
    public static InformationBean getLastSeenBean() {
        InformationBean bean = new InformationBean();
        bean.f_type = TYPE_LASTSEENHERE;
        return bean;
    }

    /**
     * Covers four codes, including both live styles; TYPE_FOLLOW_INFO_VIDEO_V2 and
     * TYPE_DOUBLE_COLUMN are not included.
     */
    public static boolean isVideoType(int infoType) {
        return infoType == TYPE_VIDEO || infoType == TYPE_LIVE2 || infoType == TYPE_LIVE3 || infoType == TYPE_SINGLE_VIDEO;
    }


    /**
     * Card-style factory: it gives graphic, video, feed, anchor, date and follow codes their card
     * views and passes any other code to createItemView. TYPE_PK, TYPE_VOTE and TYPE_MULTI_PIC
     * share the graphic card with TYPE_NORMAL.
     */
    @NonNull
    public static InfoItemView createCardItemView(Context context, int type, String video_vid_pck, String pageId) {
        Log.d("InfoItem", "createCardItemView item.type = " + type);
        InfoItemView infoItemView = null;
        switch (type) {
            case TYPE_NORMAL:
                //图文
                infoItemView = new InfoGraphicCardItemView(context, pageId);
                break;
            case TYPE_VIDEO:
            case InfoItem.TYPE_SINGLE_VIDEO:
                infoItemView = new InfoVideoCardItemView(context, pageId);
                // The video id is attached as the view tag only for video views and only when it
                // is non-null; otherwise the view keeps its default tag.
                if(video_vid_pck!= null){
                    infoItemView.setTag(video_vid_pck);
                }
                break;
            case TYPE_PK:
            case TYPE_VOTE:
            case TYPE_MULTI_PIC:
                infoItemView = new InfoGraphicCardItemView(context, pageId);
                break;
            case TYPE_FEED:
                infoItemView = new InfoFeedCardItemView(context, pageId); //动态
                break;
            case TYPE_HOTANCHOR:
                infoItemView = new InfoLiveCardItemView(context, pageId); //主播
                break;
            case TYPE_DATE_SECTION:
                infoItemView = new InfoDateSectionView(context, pageId);
                break;
            case TYPE_FOLLOW_COLUMN:
                //关注 专栏
                infoItemView = new InfoFocusColumnView(context, pageId);
                break;
            case TYPE_FOLLOW_MOMENT:
                //关注 动态
                infoItemView = new InfoFocusMomentItemView(context, pageId);
                break;
            case TYPE_FOLLOW_FOLLOW:
                //关注 关注
                infoItemView = new InfoFocusFollowView(context, pageId);
                break;
            case TYPE_FOLLOW_HIDE:
                //关注为空时候的推荐
                infoItemView = new InfoFocusFollowEmptyView(context, pageId);
                break;
            case TYPE_FOLLOW_INFO_VIDEO_V2:
                infoItemView = new InfoFocusVideoItemViewV2(context, pageId);
                if(video_vid_pck!= null){
                    infoItemView.setTag(video_vid_pck);
                }
                break;
            case TYPE_FOLLOW_INFO_NORMAL:
                infoItemView = new InfoFocusImgItemView(context, pageId); //图片
                break;
            case TYPE_COLLECTION_LIKED_DEL:
                infoItemView = new InfoLikedDelView(context, pageId);
                break;
            case TYPE_RECOMMEND_FRIEND:
                infoItemView = new InfoRecommendFriendView(context, pageId);
                break;
            default:
                // createItemView already sets infoType on the view it returns; the assignment
                // below sets the same value again.
                infoItemView = createItemView(context, type, video_vid_pck, pageId);
                break;
        }

        if (infoItemView != null) {
            // Storing the requested code lets a view class shared by several codes know which code
            // it is showing.
            infoItemView.infoType = type;
        }

        return infoItemView;
    }


    /**
     * List-style factory: every code gets a view, and unknown codes get InfoEmptyView from the
     * default branch, so infoItemView is never null when infoType is set at the end.
     */
    @NonNull
    public static InfoItemView createItemView(Context context, int type, String video_vid_pck, String pageId) {
        Log.d("InfoItem", "createItemView item.type = " + type);
        InfoItemView infoItemView = null;
        switch (type) {
            case TYPE_NORMAL:
                infoItemView = new InfoNormalItemView(context, pageId);
                break;
            case TYPE_VIDEO:
                // Here TYPE_VIDEO and TYPE_SINGLE_VIDEO both use InfoSingleVideoItemView, while
                // the card factory gives them InfoVideoCardItemView.
                infoItemView = new InfoSingleVideoItemView(context, pageId);
                if(video_vid_pck!= null){
                    infoItemView.setTag(video_vid_pck);
                }
                break;
            case TYPE_SINGLE_LARGE_PIC:
                // 大图
                infoItemView = new InfoSingleLargePicItemView(context, pageId);
                break;
            // Old-style vote and pk items reuse the normal view; the newer codes 19 and 20, chosen
            // from the vote JSON, have their own views.
            case TYPE_VOTE:
            case TYPE_PK:
                infoItemView = new InfoNormalItemView(context, pageId);
                break;
            case TYPE_MULTI_PIC:
                // 多图
                infoItemView = new InfoMultiPicItemView(context, pageId);
                break;
            case TYPE_EMPTY:
                infoItemView = new InfoEmptyView(context, pageId);
                break;
            case TYPE_LONG_PIC:
                // 长图
                infoItemView = new InfoLongPicItemView(context, pageId);
                break;
            case TYPE_DOUBLE_COLUMN:
                // 两列短视频
                infoItemView = new InfoDoubleColumnItemView(context, pageId);
                break;
            // Both live styles share one column view.
            case TYPE_LIVE2:
            case TYPE_LIVE3:
                // 直播样式一
                infoItemView = new InfoAuthorVideoColumnView(context, pageId);
                break;
            case TYPE_PROMOTION_BUTTON:
                infoItemView = new InfoPromoButtonItemView(context, pageId);
                break;
            case TYPE_PROMOTION_INFO:
                infoItemView = new InfoPromoInfoItemView(context, pageId);
                break;
            case TYPE_PROMOTION_USER:
                infoItemView = new InfoPromoUserItemView(context, pageId);
                break;
            case InfoItem.TYPE_SINGLE_VIDEO:
                // 单个短视频
                infoItemView = new InfoSingleVideoItemView(context, pageId);
                if(video_vid_pck!= null){
                    infoItemView.setTag(video_vid_pck);
                }
                break;
            case InfoItem.TYPE_TOPIC:
                // 话题
                infoItemView = new InfoTopicView(context, DataReportManager.getPageIdText(101009L));
                break;
            case InfoItem.TYPE_FEED:
                // 动态
                infoItemView = new InfoFeedView(context, pageId);
                break;
            case InfoItem.TYPE_HOTTOPIC:
                infoItemView = new InfoHotTopicView(context, pageId);
                break;
            case InfoItem.TYPE_HOTANCHOR:
                infoItemView = new InfoHotAnchorItemView(context, pageId);
                break;
            case InfoItem.TYPE_NEW_PK:
                infoItemView = new InfoPK2ItemView(context, pageId);
                break;
            case InfoItem.TYPE_NEW_VOTE:
                infoItemView = new InfoVote2ItemView(context, pageId);
                break;
            case InfoItem.TYPE_ACTIVITY:
                infoItemView = new InfoActivityCardItemView(context, pageId);
                break;
            case InfoItem.TYPE_LASTSEENHERE:
                infoItemView = new InfoLastSeenView(context, pageId);
                break;
            case InfoItem.TYPE_MATCH:
                infoItemView = new InfoMatchCardItemView(context, pageId);
                break;
            case InfoItem.TYPE_MATCH_BIG:
                infoItemView = new InfoMatchBigItem(context, pageId);
                break;
            case TYPE_FOLLOW_RECOMMEND_AUTHOR:
                infoItemView = new InfoFollowRecomAuthorView(context, pageId);
                break;
            case TYPE_FOLLOW_EMPTY_TIP:
                infoItemView = new InfoFollowEmptyView(context, pageId);
                break;
            case TYPE_FOLLOW_CHANGE_RECOMMEND_AUTHOR:
                infoItemView = new InfoFollowChangeView(context, pageId);
                break;
            case TYPE_CONTEST_LIVE:
                infoItemView = new InfoContestLiveItemView(context, pageId);
                break;
            default:
                infoItemView = new InfoEmptyView(context, pageId);
                break;
        }
        infoItemView.infoType = type;
        return infoItemView;
    }
}
