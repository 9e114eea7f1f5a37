package com.tencent.gamehelper.utils;

/**
 * 获取在线model
 */
public interface IGetOnlineModel {
    /**
     * 获取
     */
    Object getOnlineModel();
}
