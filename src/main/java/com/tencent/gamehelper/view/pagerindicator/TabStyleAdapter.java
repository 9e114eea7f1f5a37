package com.tencent.gamehelper.view.pagerindicator;

/**
 * Supplies per-tab text colors (color values, not resource ids) for the selected and the normal
 * state of a tab.
 */
public interface TabStyleAdapter {
    int getHightLightTextColor(int position);

    int getNormalTextColor(int position);
}
