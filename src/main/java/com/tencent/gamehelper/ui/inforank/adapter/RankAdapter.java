/*
 * Base adapter for the rank tabs. getDefItemViewType stamps each bean's one-based position,
 * onCreateDefViewHolder builds a RankItemView for that type through RankItem.createCardItemView,
 * and convert hands the bean to the view. Subclasses override the view type and stamp rankType on
 * the bean. onItemExpose reports each info's first exposure, with ext10 chosen by the concrete
 * subclass.
 */
package com.tencent.gamehelper.ui.inforank.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.component.RankItem;
import com.tencent.gamehelper.ui.inforank.component.RankItemView;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.RankViewModel;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

import java.util.List;
import java.util.Map;

public class RankAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {


    public RankAdapter(@Nullable List<RankBean> data, RankViewModel viewModel) {
        super(data);

    }


    @Override
    public int getDefItemViewType(int position) {
        RankBean bean = getItem(position);
        if (bean != null) {
            // Index 0 becomes pos 1. Because it is set whenever the type is queried, pos follows
            // the bean's current index.
            bean.pos = position + 1;
        }
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The viewType from getDefItemViewType picks the card view; the holder wraps that view
        // directly so convert can cast itemView back to RankItemView.
        RankItemView view = RankItem.createCardItemView(mContext, viewType);
        BaseViewHolder helper = new BaseViewHolder(view);
        return helper;
    }

    @Override
    public boolean onItemExpose(int position, View itemView) {
        RankBean bean = getItem(position);
        if (bean != null) {
            if (bean.info != null && !bean.info.isExposed) {
                bean.info.isExposed = true;
                Map<String, String> extMap = InformationBean.getReportExtMap(bean.info);
                extMap.put("type", "1");
                // A plain RankAdapter sends no ext10; RedRankAdapter replaces this method
                // entirely.
                if (this instanceof HotRankAdapter) {
                    extMap.put("ext10", "1");
                } else if (this instanceof EnergyRankAdapter) {
                    extMap.put("ext10", "2");
                }
                DataReportManager.reportModuleLogData(101023, 300003, 3, 1, 25, extMap);
                // Returns true only when a report was sent; an already exposed or missing info
                // gives false.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankBean item) {
        RankItemView view = (RankItemView) helper.itemView;
        view.updateView(item);
    }

}
