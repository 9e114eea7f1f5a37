/*
 * Describes one rank limit option with an id exposed through IConfig, a display name and a url.
 */
package com.tencent.gamehelper.ui.chatteam.model;

import java.io.Serializable;

/**
 * ******** 配置 ********
 * 段位限制.
 */
public class ChatTeamDivLimitConfig implements IConfig, Serializable {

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

}
