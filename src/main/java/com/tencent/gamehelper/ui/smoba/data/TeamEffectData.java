/*
 * Holds a ranking percentage and a list of named effect items. The list is created empty, so items
 * can be appended directly.
 */
package com.tencent.gamehelper.ui.smoba.data;

import java.util.ArrayList;
import java.util.List;

/**
 *	队伍效果
 */
public class TeamEffectData {
    public float hornorPercent; //排名百分比

    /**
     *	名称，效果
     */
    public List<TeamEffectItem> items = new ArrayList<>();

    @Override
    public String toString() {
        return "TeamEffectData{" +
                "hornorPercent=" + hornorPercent +
                ", items=" + items +
                '}';
    }
}
