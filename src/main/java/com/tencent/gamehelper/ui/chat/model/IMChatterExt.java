/*
 * Pairs a chatter with a flag marking the role tied to the main ID.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMChatterExt {
    public IMChatter chatter; //参考IMChatter
    public boolean isMainRole; //为true时，是主ID对应的角色
}
