/*
 * Describes a news channel: a type string classified by the static predicates, display and
 * red-point settings, and optional sub-channels. parse fills only the id, name, type, URL, event
 * and extra-channel fields from JSON and keeps the raw text in originJson; every other field keeps
 * its initializer default. getChannelBkgImg picks the background image for the current light or
 * dark theme.
 */
package com.tencent.gamehelper.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.utils.DarkModeUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 功能：资讯分区
 *
 */
public class Channel implements Serializable {
    private static final long serialVersionUID = -4584462358199914681L;

    public static final String TYPE_NORMAL = "text";
    public static final String TYPE_COLUMN = "column";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_URL = "url";
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_LIVE2 = "live2";
    /**
     * The third live variant uses the type string "window".
     */
    public static final String TYPE_LIVE3 = "window";
    public static final String TYPE_LEAGUE = "event";//赛事页

    public static final int SCENE_NORMAL = 0;
    public static final int SCENE_COLLECTION = 1;
    public static final int SCENE_COLUMNINFO = 3;
    public static final int SCENE_INFO_TAGS = 4;
    public static final int SCENE_KOL_INFO = 7;
    public static final int SCENE_KOL_COLUMNINFO = 8;
    public static final int SCENE_MINE_PAGE = 9;
    public static final int ID_COLLECTION = -1;
    public static final int ID_SMOBA_MOMENT = -2;
    public static final int ID_INFO_TAG = -3;

    public int gameId;//游戏id
    public long channelId;//频道ID
    public String channelName;//频道名字，用于显示
    public String channelBkgImg = "";//频道背景图
    public String channelDarkBkgImg = "";//频道背景图(暗黑模式)
    public int buttonId = 0;//频道对应button id
    public String buttonName = "";//button 名字
    public int redPointId = 0;
    public int redPointVersion = 0;
    public String redPointImg = "";//小红点图片
    public String redPointImg2 = "";//用于文本图表换行小红点
    public String url;//频道对应url
    public String iconNormal = "";//根据后台配置显示默认箭头或自定义非高亮icon
    public String iconHighlight = "";//自定义高亮icon
    public String reportParam = "";//点击频道按钮上报参数
    public String param;//透传给web
    public boolean enableRefresh = true;//是否开启下拉刷新，默认是开启的
    public long lastUpdate;
    public boolean cache;//后台配置检测是否有缓存
    public String type;//频道类型
    public String additionChanName;
    public long additionchan;
    public int urlType;
    public String eventTitle;
    public String eventUrl;
    public int bannerType;

    //子版块
    public ArrayList<Channel> subChannels;
    public String parenType;

    //json原串
    public String originJson;

    //是否自动播放
    public boolean autoPlay = true;

    public int buttonType;

    public String banners;

    //官网版本号
    public long officialVersionId;
    public long officialFashionTs;

    /**
     * True for both video and live, so a live channel also matches isVideo; the type is the
     * argument to equals, so a null type gives false in every predicate.
     */
    public static boolean isVideo(String channelType) {
        return TYPE_VIDEO.equals(channelType) || TYPE_LIVE.equals(channelType);
    }


    public static boolean isWebView(String channelType) {
        return TYPE_URL.equals(channelType);
    }

    public static boolean isColumn(String channelType) {
        return TYPE_COLUMN.equals(channelType);
    }

    public static boolean isCommon(String channelType) {
        return TYPE_NORMAL.equals(channelType);
    }

    public static boolean isLeague(String channelType) {
        return TYPE_LEAGUE.equals(channelType);
    }

    public static boolean isLive(String channelType) {
        return TYPE_LIVE.equals(channelType);
    }

    public static boolean isLive2(String channelType) {
        return TYPE_LIVE2.equals(channelType);
    }

    public static boolean isLive3(String channelType) {
        return TYPE_LIVE3.equals(channelType);
    }

    /**
     * A missing channelId becomes -1, and cache is true only for the value 1. The URL is taken
     * from sRedirectAddress. Sub-channels, buttons, icons and red-point fields are not read here.
     */
    public static Channel parse(JSONObject jsonChannel) {
        if (jsonChannel == null) {
            return null;
        }
        Channel channel = new Channel();
        channel.channelId = DataUtil.accurateOptLong(jsonChannel, "channelId", -1L);
        channel.channelName = jsonChannel.optString("channelName");
        channel.cache = jsonChannel.optInt("cache") == 1;
        channel.type = jsonChannel.optString("type");
        channel.urlType = jsonChannel.optInt("urlType");
        channel.param = jsonChannel.optString("param");
        channel.lastUpdate = DataUtil.accurateOptLong(jsonChannel, "lastUpdate");
        channel.url = jsonChannel.optString("sRedirectAddress");
        channel.eventTitle = jsonChannel.optString("eventTitle");
        channel.eventUrl = jsonChannel.optString("eventUrl");
        channel.bannerType = jsonChannel.optInt("bannerType");
        channel.additionchan = jsonChannel.optLong("additionalChan", 0);
        channel.additionChanName = jsonChannel.optString("additionalChanName", "");
        channel.originJson = jsonChannel.toString();

        return channel;
    }

    public String getChannelBkgImg(Context context) {
        // Uses the dark image only when the app is in dark mode and that image is non-empty;
        // otherwise it returns the normal image, whose default is "".
        return DarkModeUtils.isAppDarkMode(context) && !TextUtils.isEmpty(channelDarkBkgImg) ? channelDarkBkgImg : channelBkgImg;
    }

}
