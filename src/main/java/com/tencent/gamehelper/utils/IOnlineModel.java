package com.tencent.gamehelper.utils;

/**
 * 在线model
 */
public interface IOnlineModel {
    /**
     * 获取角色Id
     */
    long getRoleId();

    /**
     * 获取用户id
     */
    long getUserId();

    /**
     * 获取在线状态
     */
    int getOnline();

    /**
     * 设置在线状态
     */
    void setOnline(int online);
}
