package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Radar view of one season mode: draws the main data set and, when present, the compare data set
 * over the same axes.
 */
public class MutliTitleRadarView extends RadarView {
    private RadarData mRadarData;

    public MutliTitleRadarView(Context context) {
        super(context);
    }

    public MutliTitleRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarData getRadarData() {
        return mRadarData;
    }

    public void setData(SeasonData.RadarData radarData, String title) {
        RadarData data = RadarHelper.convert(radarData, title, null);
        mRadarData = data;
        if (data == null || data.names == null || data.mainDisplayValues == null) {
            return;
        }
        float[][] values;
        if (data.compareDisplayValues != null && data.compareDisplayValues.length == data.mainDisplayValues.length) {
            values = new float[][]{data.mainDisplayValues, data.compareDisplayValues};
        } else {
            values = new float[][]{data.mainDisplayValues};
        }
        setData(data.names, values, data.pps);
    }
}
