/*
 * Groups integer source-kind codes and string URL-format tags with one callback that hands
 * implementers a list of VidAddrInfo entries.
 */
package com.tencent.tga.liveplugin.live.player.bean;

import java.util.ArrayList;

public interface VidTypeImp {
    public static final int TX_VIDEO = 1;//腾讯app点播
    public static final int TX_CLOUD = 2;//腾讯云点播
    public static final String URL_TYPE_FLV = "flv";
    public static final String URL_TYPE_HLS = "hls";
    public static final String URL_TYPE_OTHER = "other";

    public void onVidToUrlsListener(ArrayList<VidAddrInfo> list);
}
