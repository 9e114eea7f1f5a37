package com.tencent.gamehelper.ui.oasis.details.net;

/**
 * 发表区置顶列表返回结果
 */
public class OasisSendNoticResponse {
}
