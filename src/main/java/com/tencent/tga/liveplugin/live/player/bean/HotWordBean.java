package com.tencent.tga.liveplugin.live.player.bean;

/**
 * A quick-send chat phrase: its id and text.
 */
public class HotWordBean {

    public int id;
    public String content;

    public HotWordBean(int id, String content) {
        this.id = id;
        this.content = content;
    }
}
