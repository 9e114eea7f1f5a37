package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.skin.SkinTextView;

public class AlwaysMarqueeTextView extends SkinTextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always reports focused, whatever the real focus state, to every caller including
     * TextView's own drawing and marquee logic.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
