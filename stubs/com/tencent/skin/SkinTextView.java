// Stand-in for the unserved Tencent skin SDK (com.tencent.skin): only the members this app calls.
package com.tencent.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that follows the skin; with only the default skin it is a plain TextView. */
public class SkinTextView extends TextView {
    public SkinTextView(Context context) {
        super(context);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
