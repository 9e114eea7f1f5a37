/*
 * Turns season radar data into RadarData objects for a radar view. The list form of convert passes
 * each mode to the single-mode form. For the main series, that form copies the titles and, per
 * axis, the names, raw values, values rescaled onto a 0..15 view scale, and descriptions. It
 * copies names and values for an optional compare series. The remaining static helpers convert dp
 * to pixels and step through a list as a ring, wrapping at either end.
 */
package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RadarHelper {
    public static final int RADAR_VIEW_MAX_VALUE = 15;

    public static List<RadarData> convert(final List<SeasonData.Mode> datas, RadarView.PathParam[] pathParams) {
        if (datas == null) {
            return null;
        }
        // Returns an anonymous ArrayList subclass filled in its instance initializer. Null modes,
        // and modes whose conversion yields null, are skipped, so the result can be shorter than
        // the input.
        return new ArrayList<RadarData>() {
            {
                for (int i = 0; i < datas.size(); i++) {
                    SeasonData.Mode data = datas.get(i);
                    if (data == null) {
                        continue;
                    }
                    RadarData radarData = convert(data.radarData, data.title, pathParams);
                    if (radarData != null) {
                        add(radarData);
                    }
                }
            }
        };
    }

    static boolean isEmpty(Collection list) {
        return list == null || list.size() == 0;
    }

    static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 +
        // 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Steps i positions back from index, adding the size until the position is non-negative: size
     * 5, index 0, i 1 gives -1, then 4. The list must be non-empty.
     */
    static <T> T last(List<T> list, int index, int i) {
        int pos = ((index - i));
        while (pos < 0) {
            pos += list.size();
        }
        return list.get(pos);
    }

    /**
     * Steps i positions forward and wraps with modulo: size 5, index 4, i 1 gives 0.
     */
    static <T> T next(List<T> list, int index, int i) {
        return list.get(((index + i)) % list.size());
    }

    public static RadarData convert(SeasonData.RadarData radarData, String title, RadarView.PathParam[] pathParams) {
        // Returns null when there is no main series; a missing compare series only leaves the
        // compare fields unset.
        if (radarData == null || radarData.main == null) {
            return null;
        }
        RadarData data = new RadarData();
        data.title = title;
        data.mainName = radarData.main.title;
        data.names = getRadarNames(radarData.main);
        float[][] mainValues = getRadarValues(radarData.main);
        if (mainValues != null) {
            // Index 0 holds the raw cell values and index 1 holds the values rescaled by
            // convertValueToRv.
            data.mainValues = mainValues[0];
            data.mainDisplayValues = mainValues[1];
        }
        data.mainDescs = getRadarValueDescs(radarData.main);
        data.pps = pathParams;

        if (radarData.compare != null) {
            data.compareName = radarData.compare.title;
            float[][] compareValues = getRadarValues(radarData.compare);
            if (compareValues != null) {
                data.compareValues = compareValues[0];
                data.compareDisplayValues = compareValues[1];
            }
        }

        return data;
    }

    private static float[][] getRadarValues(SeasonData.RadarItemData radarData) {
        if (radarData == null || radarData.dataCells == null || radarData.dataCells.size() == 0) {
            return null;
        }
        int max = radarData.max;
        List<SeasonData.RadarItemDataCell> dataCells = radarData.dataCells;
        int size = dataCells.size();
        float[][] values = new float[2][size];
        values[0] = new float[dataCells.size()];
        for (int i = 0; i < dataCells.size(); i++) {
            SeasonData.RadarItemDataCell radarDataCell = dataCells.get(i);
            // A null cell leaves 0 at its index in both arrays, so positions stay aligned with the
            // names and descriptions built separately.
            if (radarDataCell != null) {
                values[0][i] = radarDataCell.value;
                values[1][i] = convertValueToRv(radarDataCell.value, max, RADAR_VIEW_MAX_VALUE);
            }
        }
        return values;
    }

    private static String[] getRadarNames(SeasonData.RadarItemData radarDataCells) {
        if (radarDataCells == null || radarDataCells.dataCells == null) {
            return null;
        }
        List<SeasonData.RadarItemDataCell> dataCells = radarDataCells.dataCells;
        String[] names = new String[dataCells.size()];
        for (int i = 0; i < dataCells.size(); i++) {
            SeasonData.RadarItemDataCell radarDataCell = dataCells.get(i);
            if (radarDataCell != null) {
                names[i] = radarDataCell.name;
            }
        }
        return names;
    }

    private static String[] getRadarValueDescs(SeasonData.RadarItemData radarDataCells) {
        if (radarDataCells == null || radarDataCells.dataCells == null) {
            return null;
        }
        List<SeasonData.RadarItemDataCell> dataCells = radarDataCells.dataCells;
        String[] descs = new String[dataCells.size()];
        for (int i = 0; i < dataCells.size(); i++) {
            SeasonData.RadarItemDataCell radarDataCell = dataCells.get(i);
            if (radarDataCell != null) {
                descs[i] = radarDataCell.desc;
            }
        }
        return descs;
    }

    /**
     * Linear rescale from 0..maxValue onto 0..rvMaxValue: a value of 60 with max 100 becomes 15 *
     * 60 / 100 = 9.
     */
    private static float convertValueToRv(float value, float maxValue, float rvMaxValue) {
        return rvMaxValue * value / maxValue;
    }
}
