/*
 * Voice payload with a double duration, a file id string and text.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyVoice {
    public double duration;
    public String fileId;
    public String text;
}
