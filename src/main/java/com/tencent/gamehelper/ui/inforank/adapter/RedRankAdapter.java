/*
 * Rank list for the red tab: stamps view type 2 and rankType 2 on each bean. Its exposure hook
 * reports the nested beans in subInfoList rather than the row's own info.
 */
package com.tencent.gamehelper.ui.inforank.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.RankViewModel;

import java.util.List;
import java.util.Map;

public class RedRankAdapter extends RankAdapter {
    public RedRankAdapter(@Nullable List<RankBean> data, RankViewModel viewModel) {
        super(data, viewModel);
    }

    @Override
    public int getDefItemViewType(int position) {
        super.getDefItemViewType(position);
        RankBean bean = getItem(position);
        if (bean != null) {
            bean.rankType = 2;
        }
        return 2;
    }

    @Override
    public boolean onItemExpose(int position, View itemView) {
        // Does not call the base version, so the row bean's own info is never reported here. Each
        // sub-bean's info is reported once, guarded by its isExposed flag, with type "1" and ext10
        // "3".
        RankBean bean = getItem(position);
        if (bean != null && bean.subInfoList != null) {
            for (RankBean subBean : bean.subInfoList) {
                if (subBean != null && subBean.info != null && !subBean.info.isExposed) {
                    subBean.info.isExposed = true;
                    Map<String, String> extMap = InformationBean.getReportExtMap(subBean.info);
                    extMap.put("type", "1");
                    extMap.put("ext10", "3");
                    DataReportManager.reportModuleLogData(101023, 300003, 3, 1, 25, extMap);
                }
            }
        }
        // Returns false even when sub-items were reported.
        return false;
    }
}
