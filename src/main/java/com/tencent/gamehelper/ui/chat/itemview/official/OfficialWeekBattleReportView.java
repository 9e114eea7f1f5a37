/*
 * Extends OfficialTitlePicLinkView with a weekly battle count kept in mWeekBattleCount and set
 * through setBattleCount. The nested WeekBattleReportView is a plain FrameLayout whose constructor
 * only passes its context up.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * @Description 本周战绩报告
 */
public class OfficialWeekBattleReportView extends OfficialTitlePicLinkView {

    private int mWeekBattleCount = 0;
    private View mWeekCountView = null;

    private class WeekBattleReportView extends FrameLayout {

        public WeekBattleReportView(@NonNull Context context) {
            super(context);

        }
    }

    public OfficialWeekBattleReportView(Context context) {
        super(context);
    }


    /**
     * Only stores the count; the view is not redrawn by this call.
     */
    public void setBattleCount(int count) {
        mWeekBattleCount = count;
    }

    private void refreshUI() {
    }
}
