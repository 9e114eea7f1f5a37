/*
 * Holds one publish-form entry (its size, cover image, video and resource addresses, links and
 * text), tagged by a Form kind whose constants each carry a numeric code.
 */
package com.tencent.gamehelper.ui.moment.publish;

import org.json.JSONObject;

public class FormData {
    public int width;
    public int height;
    public String icon;          // 封面图
    public String vid;           // 视频ID
    public String playUrl;         // 视频播放地址
    public String originPlayUrl;     // 原始视频连接
    public String resourceUrl;       // 资源地址
    public String links;
    public String text;
    public Form type;

    public FormData() {}

    public FormData(JSONObject ipcData) {
    }

    public enum Form {
        RICH_TEXT(1),
        IMAGE(2),
        OUTER_VIDEO(3),
        LOCAL_VIDEO(4),
        /**
         * Cover and title codes sit far above the content kinds 1 to 4.
         */
        COVER(1000000),
        TITLE(1000001);

        public int value;

        Form(int value) {
            this.value = value;
        }
    }
}
