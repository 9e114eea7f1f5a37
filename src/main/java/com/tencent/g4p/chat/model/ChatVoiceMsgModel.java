/*
 * Voice payload: text, duration and file id, serialized as message data.
 */
package com.tencent.g4p.chat.model;

public class ChatVoiceMsgModel {
    public String text = "";
    public Float duration;
    public String fileID;
}
