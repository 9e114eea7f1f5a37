// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.api;

/** A rendered subtitle frame; none is ever produced here. */
public class TPSubtitleFrameBuffer {
}
