package com.tencent.gamehelper.ui.teenager.net

/**
 * 青少年模式协议
 */
class TeenagerNoticeRequest
