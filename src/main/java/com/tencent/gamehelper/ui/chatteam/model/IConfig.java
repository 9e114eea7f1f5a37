/*
 * Common id accessor implemented by the mode, map, declaration and rank limit configs.
 */
package com.tencent.gamehelper.ui.chatteam.model;

public interface IConfig {
    int getId();
}
