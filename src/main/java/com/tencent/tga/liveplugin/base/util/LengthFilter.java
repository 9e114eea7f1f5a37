package com.tencent.tga.liveplugin.base.util;

import android.text.InputFilter;

/**
 * Caps an input's length in characters, like InputFilter.LengthFilter, dropping what does not fit.
 */
public class LengthFilter extends InputFilter.LengthFilter {

    public LengthFilter(int max) {
        super(max);
    }
}
