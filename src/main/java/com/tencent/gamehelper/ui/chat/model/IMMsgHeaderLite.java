/*
 * Minimal header a client fills when sending: only uuid and session id.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMMsgHeaderLite {
	public String uuid;			//uuid：具体消息的唯一id
	public String sessionId;	//会话的id
}
