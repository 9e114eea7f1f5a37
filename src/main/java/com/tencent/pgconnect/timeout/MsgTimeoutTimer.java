/*
 * Resends one message on a fixed-rate timer that the constructor starts, passing false as
 * sendToRemote each time. Once the tick count passes the connection's resend limit, a timeout
 * reply goes out through the connection's dispatcher and the send callback is told the identifier
 * is finished. A closed connection gets only that callback. cancel stops both the task and the
 * timer thread.
 */
package com.tencent.pgconnect.timeout;

import com.tencent.pgconnect.log.PGLog;
import com.tencent.pgconnect.channel.OutgoingMessage;
import com.tencent.pgconnect.channel.RetryableMessage;
import com.tencent.pgconnect.timeout.packet.AccessMessage;
import com.tencent.pgconnect.timeout.packet.DataPacket;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MsgTimeoutTimer extends Timer {
  private AccessMessage packet;
  private OutgoingMessage connection;
  private int retryCount;
  private TimeoutTask timeoutTask;

  public MsgTimeoutTimer(OutgoingMessage connection, AccessMessage packet) {
    super();
    this.connection = connection;
    this.packet = packet;
    this.timeoutTask = new TimeoutTask();
    // The first tick comes one resend interval after construction, and the interval is read only
    // here.
    schedule(this.timeoutTask, connection.getResendInterval(), connection.getResendInterval());
  }

  /** Resends the packet on every tick until the resend limit is exceeded, then reports a timeout. */
  private class TimeoutTask extends TimerTask {
    private TimeoutTask() {
    }

    @Override
    public void run() {
      if (connection.isClosed()) {
        if (connection.getSendCallback() != null) {
          connection.getSendCallback().onFinished(packet.getIdentifier());
        }
        return;
      }
      MsgTimeoutTimer msgTimeoutTimer = MsgTimeoutTimer.this;
      msgTimeoutTimer.retryCount = msgTimeoutTimer.retryCount + 1;
      // With a resend count of 3, ticks 1 to 3 resend and tick 4 sends the timeout reply.
      if (retryCount > connection.getResendCount()) {
        try {
          connection.getMessageDispatcher().send(buildTimeoutPacket(connection, packet));
        } finally {
          if (connection.getSendCallback() != null) {
            connection.getSendCallback().onFinished(packet.getIdentifier());
          }
          // Unless the timer is cancelled, the next tick starts resending again from one.
          retryCount = 0;
        }
        return;
      }
      resend();
    }
  }

  public void resend() {
    PGLog.info("PGConnect", "正在重发消息，message=" + this.packet);
    this.connection.sendMessage(this.packet, false);
  }

  public AccessMessage getPacket() {
    return this.packet;
  }

  @Override
  public void cancel() {
    // Clearing the field makes a second cancel skip the task.
    TimeoutTask timeoutTask = this.timeoutTask;
    if (timeoutTask != null) {
      timeoutTask.cancel();
      this.timeoutTask = null;
    }
    super.cancel();
  }

  /** Builds a response packet with retCode -2 that reports the failed send; null if it cannot be built. */
  public static AccessMessage buildTimeoutPacket(OutgoingMessage connection,
                                                 AccessMessage packet) {
    try {
      short msgType = packet.getMsgType();
      int identifier = packet.getIdentifier();
      JSONObject rsp = new JSONObject();
      rsp.put("retCode", -2);
      // The reconnecting text needs an open RetryableMessage that reports it is reconnecting.
      if (((connection instanceof RetryableMessage))
          && (!connection.isClosed())
          && (((RetryableMessage) connection).isReconnecting())) {
        rsp.put("retMsg", "重连中");
      } else {
        rsp.put("retMsg", "发送超时");
      }
      // The reply reuses the request's msgType and identifier, and getBytes uses the platform
      // default charset.
      return new DataPacket(msgType, identifier, rsp.toString().getBytes());
    } catch (Exception e) {
      PGLog.error(
          "PGConnect",
          "MsgTimeoutTimer buildPacket fail, msgType"
              + packet.getMsgType()
              + " identifier: "
              + packet.getIdentifier()
              + " e: "
              + e.getMessage());
    }
    return null;
  }
}
