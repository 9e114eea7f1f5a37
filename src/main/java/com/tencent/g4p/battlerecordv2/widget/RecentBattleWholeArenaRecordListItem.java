/*
 * A variant of RecentBattleRecordListItemV2 that never shows a score. Its constructors and both
 * point setters put "-" in the point view and hide the delta view, whatever values the caller
 * passes.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecentBattleWholeArenaRecordListItem extends RecentBattleRecordListItemV2 {

    public RecentBattleWholeArenaRecordListItem(@NonNull Context context) {
        super(context);
        showPlaceholders();
    }

    public RecentBattleWholeArenaRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        showPlaceholders();
    }

    public RecentBattleWholeArenaRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showPlaceholders();
    }

    /**
     * This runs after the super constructor returns, so it relies on the parent having already
     * bound pointView and deltaPointView.
     */
    private void showPlaceholders() {
        pointView.setText("-");
        deltaPointView.setVisibility(GONE);
    }

    @Override
    public void setPointAndDelta(String point, String deltaPoint) {
        TextView pointView = this.pointView;
        if (pointView != null) {
            pointView.setText("-");
        }
        TextView deltaPointView = this.deltaPointView;
        if (deltaPointView != null) {
            deltaPointView.setVisibility(GONE);
        }
    }

    @Override
    public void setPlayerPoint(int point) {
        TextView pointView = this.pointView;
        if (pointView != null) {
            pointView.setText("-");
        }
    }
}
