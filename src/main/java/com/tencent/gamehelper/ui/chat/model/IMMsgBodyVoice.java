/*
 * Payload for IMMT_VOICE_MSG, giving only the audio URL.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMMsgBodyVoice {
    public String url;			    //url路径
}
