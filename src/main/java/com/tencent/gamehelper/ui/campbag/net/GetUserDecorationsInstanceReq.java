/*
 * Request for a user's decoration instance of one decoration type.
 */
package com.tencent.gamehelper.ui.campbag.net;

public class GetUserDecorationsInstanceReq {

    public long userId;
    public int decorType; //1为头像，2为头像框
}
