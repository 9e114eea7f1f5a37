/*
 * Builds the JSON action object for report requests through chained setters. builder() gives a
 * fresh instance each time, each setter puts one key into its JSONObject and returns the builder,
 * and build() returns that same object rather than a copy, so later setter calls would still
 * change it. The constants hold the key names and the action, play type and sub channel codes.
 */
package com.tencent.gamehelper.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class PenguinReportParamBuilder {

    public static final String USER_ACTION = "user_action";//行为id
    public static final String SUB_SOURCE = "sub_source";//打开来源
    public static final String CONTENT_HEIGHT = "contentheight";//文章高度
    public static final String MAX_READ_HEIGHT = "maxreadheight";//文章最大阅读高度
    public static final String HAS_SCROLLED = "hasscrolled";//是否有滚动
    public static final String TIME_LONG = "time_long";//行为持续时间
    public static final String COMPLETE = "complete";//是否读完
    public static final String PLAY_ACTION = "play_action";//播放行为 0 自动播放 1手动播放
    public static final String SUB_CH = "sub_ch";//详细渠道见SUB_CH_*
    /**
     * Values sent under user_action; they are not consecutive, so use the constants rather than
     * counting.
     */
    public static final int ARTICLE_EXPOSE = 1;//文章暴光
    public static final int VIDEO_EXPOSE = 4;//视频暴光
    public static final int ARTICLE_SHOW = 3;//文章阅读
    public static final int AUTO_PLAY = 0;//自动播放
    public static final int MANUL_PLAY = 1;//手动播放
    public static final int VIDEO_PLAY = 6;//视频播放
    public static final int VIDEO_PLAY_END = 7;//视频播放结束
    /**
     * Values for sub_ch, passed by callers of the report methods in PenguinReportHelper.
     */
    public static final int SUB_CH_OTHER = 0;//其他
    public static final int SUB_CH_INFO_LIST = 1;//资讯列表
    public static final int SUB_CH_INFO_BANNER = 2;//资讯列表顶部banner
    public static final int SUB_CH_REF_REC = 3;//详情页底部各种推荐
    public static final int SUB_CH_ASSISTANT = 4;//assistant
    public static final int SUB_CH_HOME_REC = 6;//游戏大厅推荐
    public static final int SUB_CH_XG = 5;

    /**
     * Filled by the setters; a key set twice keeps the last value, as JSONObject.put replaces it.
     */
    private JSONObject params = new JSONObject();

    /**
     * Private so instances come only from builder().
     */
    private PenguinReportParamBuilder() {
    }

    public static PenguinReportParamBuilder builder() {
        return new PenguinReportParamBuilder();
    }
    public JSONObject build() {
        return params;
    }

    public PenguinReportParamBuilder userAction(int action) {
        // A failed put is only logged and the builder is returned as it was, so the chain goes on.
        try {
            params.put(USER_ACTION, action);//行为id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public PenguinReportParamBuilder subSource(long subSource) {
        try {
            params.put(SUB_SOURCE, subSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public PenguinReportParamBuilder contentHeight(int contentHeight) {
        try {
            params.put(CONTENT_HEIGHT, contentHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public PenguinReportParamBuilder maxReadHeight(int maxReadHeight) {
        try {
            params.put(MAX_READ_HEIGHT, maxReadHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public PenguinReportParamBuilder hasScrolled(boolean hasScrolled) {
        try {
            // Booleans go out as 1 or 0, not as JSON true or false.
            params.put(HAS_SCROLLED, hasScrolled ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public PenguinReportParamBuilder stayTimeLong(long stayTimeLong) {
        try {
            params.put(TIME_LONG, stayTimeLong);//行为持续时间
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Takes the encoded value; PenguinReportHelper passes 2 for complete and 1 for not.
     */
    public PenguinReportParamBuilder complete(int complete) {
        try {
            params.put(COMPLETE, complete);//是否读完
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public PenguinReportParamBuilder playActionType(int playActionType) {
        try {
            params.put(PLAY_ACTION, playActionType);//播放行为 自动 手动
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public PenguinReportParamBuilder subCh(int subCh) {
        try {
            params.put(SUB_CH, subCh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
