package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

/**
 * One radar of the season overview as the radar view draws it: the axis names, the main values
 * (raw and scaled to the view range) and, when present, the compare values.
 */
public class RadarData {
    public String title;
    public String mainName;
    public String compareName;
    public String[] names;
    public String[] mainDescs;
    public float[] mainValues;
    public float[] mainDisplayValues;
    public float[] compareValues;
    public float[] compareDisplayValues;
    public RadarView.PathParam[] pps;
}
