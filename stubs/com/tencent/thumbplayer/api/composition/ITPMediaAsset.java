// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.api.composition;

/** A media asset of a composition. */
public interface ITPMediaAsset {
}
