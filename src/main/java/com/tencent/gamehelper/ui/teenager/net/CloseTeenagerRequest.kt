package com.tencent.gamehelper.ui.teenager.net

/**
 * 青少年模式开关
 */
class CloseTeenagerRequest
