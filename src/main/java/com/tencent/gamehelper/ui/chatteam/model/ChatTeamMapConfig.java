/*
 * Describes one map option with an id exposed through IConfig, a name, image urls and a ranked
 * match flag.
 */
package com.tencent.gamehelper.ui.chatteam.model;

import java.io.Serializable;

/**
 * ******** 配置 ********
 * 游戏地图.
 */
public class ChatTeamMapConfig implements IConfig, Serializable {
    @Override
    public int getId() {
        return id;
    }

    /**
     * 唯一id
     */
    public int id;

    public String name;

    public String url;

    /**
     * IM 卡片图片地址.
     */
    public String imCardUrl;

    /**
     * 是否支持排位赛
     */
    public int supportPromotionMatch;
}
