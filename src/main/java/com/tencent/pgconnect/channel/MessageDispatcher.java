/*
 * Forwards messages to whichever PacketWriter was last set; a send made while no writer is set is
 * dropped silently.
 */
package com.tencent.pgconnect.channel;

import com.tencent.pgconnect.timeout.packet.AccessMessage;
import com.tencent.pgconnect.timeout.transport.PacketWriter;

public class MessageDispatcher {
  private PacketWriter writer;

  public void setWriter(PacketWriter writer) {
    this.writer = writer;
  }

  public void send(AccessMessage message) {
    if (this.writer != null) {
      this.writer.write(message);
    }
  }
}
