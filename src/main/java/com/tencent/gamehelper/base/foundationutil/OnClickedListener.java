package com.tencent.gamehelper.base.foundationutil;

/**
 * A click listener that drops repeated clicks; see {@link SafeClickListener}.
 */
public abstract class OnClickedListener extends SafeClickListener {
}
