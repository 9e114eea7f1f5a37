/*
 * Reply carrying a decoration instance ID plus a result code and message.
 */
package com.tencent.gamehelper.ui.campbag.net;

public class GetUserDecorationsInstanceRsp {

    public String instanceID;
    public int retCode;
    public String retMsg;
}
