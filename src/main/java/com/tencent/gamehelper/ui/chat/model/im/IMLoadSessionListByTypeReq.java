/*
 * Request with a token and an int session type to filter by.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMLoadSessionListByTypeReq {
    public String token;
    public int sessionType;
}
