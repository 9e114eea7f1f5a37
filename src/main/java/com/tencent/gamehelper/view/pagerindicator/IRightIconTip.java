/*
 * Answers, for each index, whether a right-side tip is visible.
 */
package com.tencent.gamehelper.view.pagerindicator;

public interface IRightIconTip {
    boolean getRightTipVisible(int index);
}
