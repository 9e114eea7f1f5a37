// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.api;

/** Parameters of a frame capture. */
public class TPCaptureParams {
}
