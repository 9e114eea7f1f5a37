/*
 * An empty FrameLayout that the container creates lazily and adds to the card for TYPE_VIDEO; it
 * inflates no layout and holds no data, so refreshing it only ensures it exists.
 */
package com.tencent.gamehelper.ui.information.view.weekbattlerecord;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WeekBattleRecordVideoView extends FrameLayout {
    public WeekBattleRecordVideoView(@NonNull Context context) {
        super(context);
    }

    public WeekBattleRecordVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeekBattleRecordVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
