/*
 * Follow-back invite payload carrying only one invite message string.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyFollowBackInvite {

    public String inviteMsg;
}
