package com.tencent.rn.mischneider;

/**
 * 供RN端调用的方法回调
 */
public interface MSREventBridgeReceiverCallback {
    /**
     * 成功
     * @param result 成功的数据
     */
    void onSuccess(Object result);

    /**
     * 失败
     * @param result 失败原因
     */
    void onFailure(Object result);
}
