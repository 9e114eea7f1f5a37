/*
 * Pairs an equipment id with its icon address; toString prints both.
 */
package com.tencent.gamehelper.ui.smoba.data;

public class EquipInfoData {
    public int equId;
    public String icon;// 图标地址

    @Override
    public String toString() {
        return "EquipInfoData{" +
                "equId=" + equId +
                ", icon='" + icon + '\'' +
                '}';
    }
}
