/*
 * Opens a ranked info item. Video items go to a video list screen and other items go to the info
 * page by id, each tagged with the page id text for 101023. The feed list type given to the video
 * list is 1000 for the local category; otherwise it follows bean.rankType.
 */
package com.tencent.gamehelper.ui.inforank;

import android.content.Context;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.model.RankBean;

public class RankUtils {


    /**
     * Does nothing when bean or bean.info is null. pos is passed only to the local video list; the
     * other video list always gets a fixed 1.
     */
    public static void handleInfoClick(Context context, RankBean bean, boolean isLocalCategory, int pos) {
        if (bean != null && bean.info != null) {
            // feed list type passed to the video list, chosen by the rank tab
            int feedListType = 0;
            if (isLocalCategory) {
                feedListType = 1000;
            } else {
                // rankType 0, 1 and 2 map to 22, 23 and 24, and any other value keeps 0; for
                // example a bean stamped rankType 2 by RedRankInfoAdapter opens with 24.
                switch (bean.rankType) {
                    case 0:
                        feedListType = 22;
                        break;
                    case 1:
                        feedListType = 23;
                        break;
                    case 2:
                        feedListType = 24;
                        break;
                }
            }
            if (bean.info.f_isVideo == 1) {
                // Copies the caller-set pos into the info; RankAdapter sets it one-based and
                // RedRankInfoAdapter sets it zero-based.
                bean.info.infoPosition = bean.pos;
                // Only isLocalCategory produces 1000, so this branch runs just when the caller
                // passed true.
                if (feedListType == 1000) {
                    PGProtocol.getInfoFeedsProtocol().launchLocalVideoListActivity(context,
                            bean.info,
                            false,
                            false,
                            "",
                            DataReportManager.getPageIdText(101023L), pos);
                } else {
                    PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(context,
                            bean.info,
                            feedListType,
                            false,
                            false,
                            "",
                            DataReportManager.getPageIdText(101023L), 1);
                }

            } else {
                PGProtocol.getInfoFeedsProtocol().launch(context, bean.info.f_infoId,
                        DataReportManager.getPageIdText(101023L), 0);
            }

        }

    }
}
