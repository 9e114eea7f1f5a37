package com.tencent.gamehelper.ui.oasis.common.model.net;

/**
 * Video metadata: duration, height and width as ints, plus image and video URLs.
 */
public class GameVideoBean {
    public int duration = 0;
    public int height = 0;
    public int width = 0;
    public String imgUrl = "";
    public String videoUrl = "";
}
