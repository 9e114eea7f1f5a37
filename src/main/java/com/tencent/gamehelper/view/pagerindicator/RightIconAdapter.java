package com.tencent.gamehelper.view.pagerindicator;

/**
 * Supplies the icon drawn on the right of each tab title; 0 means no icon.
 */
public interface RightIconAdapter {
    int getRightIconResId(int index);
}
