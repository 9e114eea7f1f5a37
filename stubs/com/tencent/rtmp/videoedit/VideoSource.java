// Stand-in for the LiteAV SDK's VideoSource (a decoded picture VideoSourceProcessor renders),
// which the served LiteAV AAR lacks: its size and rotation in degrees.
package com.tencent.rtmp.videoedit;

public interface VideoSource {
    int getWidth();

    int getHeight();

    int getRotation();
}
