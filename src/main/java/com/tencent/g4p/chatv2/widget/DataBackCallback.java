/*
 * Receives the text a popup saved, such as a new group name.
 */
package com.tencent.g4p.chatv2.widget;

// 数据回调
public interface DataBackCallback {
	void getDataBack(String data);
}
