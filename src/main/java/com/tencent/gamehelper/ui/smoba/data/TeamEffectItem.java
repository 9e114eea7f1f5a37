/*
 * Describes one team effect by name, float rate and level string. Its fields are public, and the
 * class is final, so it cannot be subclassed.
 */
package com.tencent.gamehelper.ui.smoba.data;

/**
 *	效果名称，效果
 */
public final class TeamEffectItem {
    public String name;
    public float rate;
    public String level; // 这个拿来判断等级的

    @Override
    public String toString() {
        return "EffectTeamItem{" +
                "name='" + name + '\'' +
                ", rate=" + rate +
                ", level='" + level + '\'' +
                '}';
    }
}
