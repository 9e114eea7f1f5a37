package com.tencent.gamehelper.ui.teenager.net;

// 关闭青少年模式响应
public class CloseTeenagerResponse {
}
