/*
 * Holds one selectable team declaration: its id, reported through IConfig, and its text.
 */
package com.tencent.gamehelper.ui.chatteam.model;

import java.io.Serializable;

/**
 * ******** 配置 ********
 * 游戏宣言.
 */
public class ChatTeamDeclarationConfig implements IConfig, Serializable {

    @Override
    public int getId() {
        return id;
    }

    /**
     * 唯一id
     */
    public int id;

    public String text;

}
