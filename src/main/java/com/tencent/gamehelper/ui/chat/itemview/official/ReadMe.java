package com.tencent.gamehelper.ui.chat.itemview.official;

/**
 * 组件接收msgInfo数据，只负责根据格式展示内容
 */
public class ReadMe {
}
