/*
 * Carries the text and the guide modId sent to pin a guide notice.
 */
package com.tencent.gamehelper.ui.oasis.details.net;

/**
 * 攻略置顶
 */
public class OasisNoticeRequest {
    public String text = "";//内容
    public String modId = "";//攻略id
}
