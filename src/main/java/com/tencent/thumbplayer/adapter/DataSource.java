/*
 * Holds one playback source for the adapter: a URL with request headers, a ParcelFileDescriptor,
 * an ITPMediaAsset or a SourceInfo. sourceType records which setter ran last, using the codes in
 * the field comment. setUrl and setPlayer keep the headers, while setFileDescriptor and
 * setMediaAsset wipe them, so headers must be set after either of those two calls.
 */
package com.tencent.thumbplayer.adapter;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.tencent.thumbplayer.adapter.player.SourceInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;

import java.util.HashMap;
import java.util.Map;

public class DataSource {

    private String url;
    /**
     * Never null: it is created in the constructor and only cleared or refilled in place, and
     * getHeaders hands out this same map.
     */
    private Map<String, String> headers;
    private ParcelFileDescriptor fileDescriptor;
    private ITPMediaAsset mediaAsset;
    // 0: url, 1: file descriptor, 2: media asset, 3: player
    private int sourceType;
    private SourceInfo player;

    protected DataSource() {
        headers = new HashMap<String, String>();
    }

    public void setPlayer(SourceInfo player) {
        this.url = null;
        this.sourceType = 3;
        this.fileDescriptor = null;
        this.player = player;
    }

    public String getUrl() {
        return this.url;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public ParcelFileDescriptor getFileDescriptor() {
        return this.fileDescriptor;
    }

    public ITPMediaAsset getMediaAsset() {
        return mediaAsset;
    }

    public SourceInfo getPlayer() {
        return player;
    }

    public int getSourceType() {
        return sourceType;
    }

    protected void setUrl(String url) {
        this.url = url;
        this.sourceType = 0;
        this.fileDescriptor = null;
    }

    protected void setFileDescriptor(ParcelFileDescriptor fd) {
        this.url = null;
        this.sourceType = 1;
        this.headers.clear();
        this.fileDescriptor = fd;
    }

    protected void setHeaders(Map<String, String> headers) {
        this.headers.clear();
        // A null argument just leaves the map empty.
        if (headers == null) {
            headers = new HashMap<String, String>(0);
        }
        this.headers.putAll(headers);
    }

    protected void setMediaAsset(ITPMediaAsset mediaAsset) {
        this.url = null;
        this.sourceType = 2;
        this.headers.clear();
        this.fileDescriptor = null;
        this.mediaAsset = mediaAsset;
    }

    protected boolean hasSource() {
        // True when any of the four holders is set, whatever sourceType says; an empty URL string
        // counts as unset.
        return !TextUtils.isEmpty(this.url) || this.fileDescriptor != null || mediaAsset != null || player != null;
    }

}
