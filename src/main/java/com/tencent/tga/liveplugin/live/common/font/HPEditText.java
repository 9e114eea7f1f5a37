/*
 * An edit text that applies the typeface FontBox returns for fonts/font.ttf. The one-argument
 * constructor passes a null AttributeSet to the two-argument one, which calls initFont after
 * super. A null typeface leaves the default font in place.
 */
package com.tencent.tga.liveplugin.live.common.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 自定义字体的 EditText
 */

public class HPEditText extends AppCompatEditText {
    public HPEditText(Context context) {
        this(context, null);
    }

    private void initFont() {
        Typeface customFont = FontBox.INSTANCE.getTypeface(getContext(), "fonts/font.ttf");
        if (customFont != null) {
            setTypeface(customFont);
        }
    }

    public HPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont();
    }
}
