// Stand-in for the unserved Walle channel reader (com.meituan.android.walle): only the members this app calls.
package com.meituan.android.walle;

/** ChannelInfo under its shrunk name: a() is getChannel(). */
public class b {
    private final String channel;

    public b(String channel) {
        this.channel = channel;
    }

    public String a() {
        return channel;
    }
}
