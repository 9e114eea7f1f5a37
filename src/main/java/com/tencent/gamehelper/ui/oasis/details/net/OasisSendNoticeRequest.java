/*
 * Holds the guide modId used to request the publish area's pinned list.
 */
package com.tencent.gamehelper.ui.oasis.details.net;

/**
 * 发表区置顶列表
 */
public class OasisSendNoticeRequest {
    public String modId = "";//攻略id
}
