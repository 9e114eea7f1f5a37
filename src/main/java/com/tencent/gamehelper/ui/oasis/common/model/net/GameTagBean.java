package com.tencent.gamehelper.ui.oasis.common.model.net;

/**
 * Tag with a numeric Id and a name, defaulting to 0 and an empty string.
 */
public class GameTagBean {
    public int Id = 0;
    public String name = "";
}
