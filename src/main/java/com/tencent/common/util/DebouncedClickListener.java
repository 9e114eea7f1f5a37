package com.tencent.common.util;

import com.tencent.gamehelper.base.foundationutil.SafeClickListener;

/**
 * A click listener that drops repeated clicks, so a double tap acts once; see
 * {@link SafeClickListener}.
 */
public abstract class DebouncedClickListener extends SafeClickListener {
}
