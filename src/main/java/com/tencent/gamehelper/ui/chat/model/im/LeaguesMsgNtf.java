/*
 * Notification that carries a single text payload.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class LeaguesMsgNtf{
    public String text;
}
