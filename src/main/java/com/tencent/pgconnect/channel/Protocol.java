/*
 * Holds short command codes for heartbeat and login, and a long-connection version value.
 */
package com.tencent.pgconnect.channel;

public class Protocol {
  public static final short HEART_BEAT_CMD = (short) 6;
  public static final short LONG_CONNECTION_VERSION = (short) 2;
  public static final short Login = (short) 1003;
}
