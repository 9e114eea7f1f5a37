/*
 * Request fields for a group preview: user, session and token strings.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGroupPreviewReq {
    public String userId;
    public String sessionId;
    public String token;
}
