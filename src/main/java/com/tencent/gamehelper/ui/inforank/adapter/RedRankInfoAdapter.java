/*
 * Binds the nested info entries of a red-tab row from item_rank_red_info, showing cover, rank,
 * view count, title and a video or image icon. Clicking an entry stamps pos and rankType 2 on its
 * bean, then opens it through RankUtils.handleInfoClick as a non-local category. It then reports
 * the click with the same type and ext10 values that RedRankAdapter uses for exposure.
 */
package com.tencent.gamehelper.ui.inforank.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NumberUtils;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.RankUtils;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.Map;

public class RedRankInfoAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> {
    private Context mContext;

    public RedRankInfoAdapter(Context context) {
        super(R.layout.item_rank_red_info);
        mContext = context;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                RankBean bean = getData().get(position);
                // This pos is the zero-based index, unlike RankAdapter's one-based pos;
                // handleInfoClick copies it into info.infoPosition for video items.
                bean.pos = position;
                bean.rankType = 2;
                // rankType 2 with isLocalCategory false makes a video open with feed list type 24;
                // the final 0 is ignored on this path, because only the local branch uses pos.
                RankUtils.handleInfoClick(mContext, bean, false, 0);
                Map<String, String> extMap = InformationBean.getReportExtMap(bean.info);
                extMap.put("type", "1");
                extMap.put("ext10", "3");
                DataReportManager.reportModuleLogData(101023,
                        200054,
                        2,
                        1,
                        35, extMap);


            }
        });
    }


    @Override
    protected void convert(BaseViewHolder helper, RankBean item) {
        ImageView icon = (ImageView) helper.getView(R.id.info_icon);
        TextView orderText = (TextView) helper.getView(R.id.text_order);
        TextView viewNum = (TextView) helper.getView(R.id.view_num);
        TextView title = (TextView) helper.getView(R.id.text_title);
        // A rank of 0 or less hides the label; rank 4 shows "No.4". item.info must be non-null
        // here.
        if (item.info.rank > 0) {
            orderText.setVisibility(View.VISIBLE);
            orderText.setText("No." + item.info.rank);
        } else {
            orderText.setVisibility(View.GONE);
        }

        GlideUtil.with(mContext).load(item.info.f_icon).into(icon);
        viewNum.setText(NumberUtils.getNumString(item.info.f_views));
        title.setText(item.info.f_title);
        ImageView infoTypeImg = (ImageView) helper.getView(R.id.img_type);
        if (item.info.f_isVideo == 1) {
            infoTypeImg.setImageResource(R.drawable.info_feedsvideo);
        } else {
            infoTypeImg.setImageResource(R.drawable.info_feedsimage);
        }


    }
}
