/*
 * An empty FrameLayout subclass: each of its three constructors only forwards to the matching
 * FrameLayout constructor, and it inflates no layout and adds no children or behavior of its own.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SingleGamePlayerDamageDataView extends FrameLayout {
    public SingleGamePlayerDamageDataView(@NonNull Context context) {
        super(context);
    }

    public SingleGamePlayerDamageDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleGamePlayerDamageDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
