// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.api;

/** An audio frame handed to frame listeners; none is ever produced here. */
public class TPAudioFrameBuffer {
}
