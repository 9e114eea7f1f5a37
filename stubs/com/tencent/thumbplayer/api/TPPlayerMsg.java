// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.api;

public class TPPlayerMsg {
    /** SEI data carried by a video frame. */
    public static class TPVideoSeiInfo {
        public int seiType;
        public byte[] seiData;
    }
}
