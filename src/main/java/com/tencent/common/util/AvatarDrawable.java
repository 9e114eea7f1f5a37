package com.tencent.common.util;

import com.tencent.gamehelper.base.foundationutil.TextDrawable;

/**
 * A default avatar: the first letter of a name on a coloured circle.
 */
public class AvatarDrawable extends TextDrawable {

    public AvatarDrawable(String letter, int color, int width, int height) {
        super(letter, color, true, width, height);
    }
}
