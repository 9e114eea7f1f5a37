/*
 * Payload for a game member change event; it carries no fields.
 */
package com.tencent.gamehelper.ui.chatteam.model;

public class ChatTeamEventBodyGameMemberChange {
}
