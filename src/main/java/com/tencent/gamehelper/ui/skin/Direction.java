package com.tencent.gamehelper.ui.skin;

/**
 * A side of a view: where a compound drawable or padding goes, or which way a card was swiped
 * (NONE when it was not).
 */
public enum Direction {
    NONE,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
