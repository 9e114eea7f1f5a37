// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.core.imagegenerator;

/** Parameters of an image generation. */
public class TPImageGeneratorParams {
}
