// Stand-in for the unserved Walle channel reader (com.meituan.android.walle): only the members this app calls.
package com.meituan.android.walle;

/** Channel data written into an APK signing block. */
public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
