/*
 * Asks for the caller's own team; it needs no fields.
 */
package com.tencent.gamehelper.ui.chatteam.net;

public class GetSelfChatTeamInfoReq {
}
