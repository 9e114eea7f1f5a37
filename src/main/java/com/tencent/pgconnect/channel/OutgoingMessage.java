/*
 * Connection operations the resend timer relies on: sending, closed state, resend count and
 * interval, dispatcher and callback; it also exposes login and heartbeat messages.
 */
package com.tencent.pgconnect.channel;

import com.tencent.pgconnect.timeout.SendCallback;
import com.tencent.pgconnect.timeout.packet.AccessMessage;

public interface OutgoingMessage {
  void sendMessage(AccessMessage message, boolean sendToRemote);

  boolean isClosed();

  AccessMessage getLoginMessage();

  AccessMessage getHeartbeatMessage();

  int getResendCount();

  int getResendInterval();

  MessageDispatcher getMessageDispatcher();

  SendCallback getSendCallback();
}
