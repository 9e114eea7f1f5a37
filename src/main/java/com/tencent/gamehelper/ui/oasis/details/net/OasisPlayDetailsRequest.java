/*
 * Holds the guide modId used to request a guide's main content.
 */
package com.tencent.gamehelper.ui.oasis.details.net;

/**
 * 攻略正文接口
 */
public class OasisPlayDetailsRequest {
    public String modId = "";

    public OasisPlayDetailsRequest(String modId) {
        this.modId = modId;
    }
}
