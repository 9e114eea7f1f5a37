package com.tencent.common.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager that swallows the IllegalArgumentException thrown during touch handling and whose
 * swiping can be switched off; see com.tencent.base.ui.ViewPagerFixed.
 */
public class ViewPagerFixed extends com.tencent.base.ui.ViewPagerFixed {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
