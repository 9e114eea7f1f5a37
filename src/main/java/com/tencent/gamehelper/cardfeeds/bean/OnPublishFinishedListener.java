/*
 * Declares one callback method that receives a single untyped result object.
 */
package com.tencent.gamehelper.cardfeeds.bean;

/**
 * 发表结束会调该接口
 */
public interface OnPublishFinishedListener {
    void onFinished(Object result);
}
