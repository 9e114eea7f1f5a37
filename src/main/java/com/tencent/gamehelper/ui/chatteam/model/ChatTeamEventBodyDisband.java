/*
 * Payload for a team disband event; it carries no fields.
 */
package com.tencent.gamehelper.ui.chatteam.model;

public class ChatTeamEventBodyDisband {
}
