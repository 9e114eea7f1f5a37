package com.tencent.gamehelper.eventbus;

/**
 * 详情用到的activity关闭用
 */
public class CloseInformationDetail {
}
