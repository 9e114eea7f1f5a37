// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
package com.tencent.ugc.videobase.common;

/** One encoded video frame; no encoder runs in this build, so none is ever produced. */
public class EncodedVideoFrame {
}
