/*
 * Serializable image payload holding the origin, thumb and local strings, picType, width and
 * height.
 */
package com.tencent.g4p.chat.model;

import java.io.Serializable;

public class ChatImgModel implements Serializable {
    public String origin = "";
    public String thumb = "";
    public String picType = "";
    public String local = "";
    public int width;
    public int height;
}
