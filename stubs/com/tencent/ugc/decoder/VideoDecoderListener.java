// Stand-in for the LiteAV SDK's VideoDecoderListener, which the served LiteAV AAR lacks. The
// in-tree code only passes it along, so it declares no callbacks.
package com.tencent.ugc.decoder;

public interface VideoDecoderListener {
}
