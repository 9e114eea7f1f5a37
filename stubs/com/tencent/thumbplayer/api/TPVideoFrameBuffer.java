// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.api;

/** A video frame handed to frame listeners; none is ever produced here. */
public class TPVideoFrameBuffer {
}
