/*
 * Notice data: announcement text and an untyped map of button fields.
 */
package com.tencent.gamehelper.ui.teenager.net;

import java.util.Map;

public class TeenagerNoticeResponse {
    // 公告
    public String announcement;
    // 按钮信息
    public Map<String, Object> androidButton;
}
