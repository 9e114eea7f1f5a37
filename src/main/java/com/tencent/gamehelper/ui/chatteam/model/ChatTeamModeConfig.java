/*
 * Describes one game mode; its id is the key that ChatTeamConfigModel groups the other option
 * lists under.
 */
package com.tencent.gamehelper.ui.chatteam.model;

import java.io.Serializable;

/**
 * ******** 配置 ********
 * 游戏模式
 */
public class ChatTeamModeConfig implements IConfig, Serializable {
    @Override
    public int getId() {
        return id;
    }

    /**
     * 唯一id
     */
    public int id;

    public String name;

}
