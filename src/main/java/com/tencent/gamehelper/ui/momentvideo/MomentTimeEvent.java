/*
 * Pairs a list of MomTimeResp.MomTimeData with a signalVideo flag; the constructor replaces the
 * default empty list with the argument exactly as passed.
 */
package com.tencent.gamehelper.ui.momentvideo;

import java.util.ArrayList;
import java.util.List;

public class MomentTimeEvent {
    public List<MomTimeResp.MomTimeData> list = new ArrayList<>();
    public boolean signalVideo = false;

    public MomentTimeEvent(boolean signalVideo, List<MomTimeResp.MomTimeData> list) {
        this.signalVideo = signalVideo;
        this.list = list;
    }
}
