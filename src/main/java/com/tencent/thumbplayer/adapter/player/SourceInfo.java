/*
 * Holds an original URL and a play URL; both start as the constructor's argument and afterwards
 * change independently through their setters.
 */
package com.tencent.thumbplayer.adapter.player;

public class SourceInfo {

    private String url;

    private String playUrl;

    /**
     * Until setPlayUrl is called, getPlayUrl returns the same value as getUrl.
     */
    public SourceInfo(String originUrl) {
        url = originUrl;
        playUrl = originUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
