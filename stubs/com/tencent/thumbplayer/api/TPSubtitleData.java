// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.api;

/** Subtitle text handed to subtitle listeners; none is ever produced here. */
public class TPSubtitleData {
}
