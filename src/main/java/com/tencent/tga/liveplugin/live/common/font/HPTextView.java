/*
 * A TextView that applies the typeface FontBox returns for fonts/font.ttf. Both constructors end
 * in initFont, and a null typeface from that lookup leaves the default font in place.
 */
package com.tencent.tga.liveplugin.live.common.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义字体的 TextView
 */

public class HPTextView extends TextView {
    public HPTextView(Context context) {
        this(context, null);
    }

    private void initFont() {
        Typeface customFont = FontBox.INSTANCE.getTypeface(getContext(), "fonts/font.ttf");
        if (customFont != null) {
            setTypeface(customFont);
        }
    }

    public HPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont();
    }
}
