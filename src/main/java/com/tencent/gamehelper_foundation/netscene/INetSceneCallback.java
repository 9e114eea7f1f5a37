package com.tencent.gamehelper_foundation.netscene;

import org.json.JSONObject;

/**
 * Receives the final result of a request. tempObject is whatever was attached to the request with
 * setObject, passed through unchanged.
 */
public interface INetSceneCallback {

    /**
     * 结束回调方法
     * @param result            请求结果
     * @param returnCode        返回的业务错误码
     * @param returnMsg         业务错误信息
     * @param response          服务端返回json的业务内容
     * @param tempObject        转发参数
     *
     * @see com.tencent.gamehelper_foundation.netscene.base.NetReturnCode
     *
     * */
    void onNetEnd(int result, int returnCode, String returnMsg, JSONObject response, Object tempObject);


}
