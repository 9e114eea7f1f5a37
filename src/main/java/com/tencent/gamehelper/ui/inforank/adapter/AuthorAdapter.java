/*
 * Binds author rank rows from item_rankinfo_author. convert fills the user view, cover, rank
 * label, type icon and counters for each RankBean. A row click opens the item through
 * RankUtils.handleInfoClick as a local category and reports the click. As the expose listener,
 * onItemExpose reports each info's first exposure, using the isExposed flag on the info object as
 * the guard against repeats.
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
import com.tencent.gamehelper.ui.inforank.component.RankUserView;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

import java.util.Map;

public class AuthorAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {
    private Context mContext;
    /**
     * Scratch reference that onItemExpose and convert both overwrite; no call relies on a value
     * left by an earlier one.
     */
    private RankBean mBean;
    public AuthorAdapter(Context context) {
        super(R.layout.item_rankinfo_author);
        this.mContext=context;
    }


    @Override
    public boolean onItemExpose(int position, View itemView) {
        // Works on the item at position; itemView is not read.
        mBean=getItem(position);
        if(mBean!=null){
           // The flag is set before reporting, so a later exposure of the same info returns false
           // without a second report; it lives on the info object, so rebinding the row does not
           // clear it.
           if(mBean.info!=null&&!mBean.info.isExposed){
               mBean.info.isExposed=true;
               Map<String,String> extMap= InformationBean.getReportExtMap(mBean.info);
               extMap.put("type","2");
               extMap.put("ext10","1");
               // Sends type "2" and ext10 "1", the same pair the click report below uses.
               DataReportManager.reportModuleLogData(101023,300003,3,1,25,extMap);
               return true;
           }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder holder, RankBean item) {
        mBean=item;
        ImageView infoIcon= (ImageView) holder.getView(R.id.info_icon);
        TextView orderText= (TextView) holder.getView(R.id.text_order);
        ImageView infoTypeImg= (ImageView) holder.getView(R.id.img_type);
        TextView viewNum= (TextView) holder.getView(R.id.view_num);
        TextView infoTitle= (TextView) holder.getView(R.id.title);
        TextView praiseNum= (TextView) holder.getView(R.id.num_praise);
        TextView commentNum= (TextView) holder.getView(R.id.num_comment);
        RankUserView userView=(RankUserView) holder.getView(R.id.layout_userinfo);
        userView.updateView(item);
        // Runs after updateView, so the follow button is hidden whatever updateView set.
        userView.invisibleFollowBtn();
        // Requires item.info to be non-null; convert reads it with no check.
        GlideUtil.with(mContext).load(item.info.f_icon).into(infoIcon);
        // For example, rank 3 shows "No.3".
        orderText.setText("No."+item.info.rank);
        if(item.info.f_isVideo==1){
            infoTypeImg.setImageResource(R.drawable.info_feedsvideo);
        }else{
            infoTypeImg.setImageResource(R.drawable.info_feedsimage);
        }
        viewNum.setText(NumberUtils.getNumString(item.info.f_views));
        infoTitle.setText(item.info.f_title);
        praiseNum.setText(NumberUtils.getNumString(item.info.f_likedCount));
        commentNum.setText(NumberUtils.getNumString(item.info.f_commentNum));

        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not bind time, so it stays current after the
            // list shifts. Passing true sends videos to the local video list with this position.
            RankUtils.handleInfoClick(mContext,item,true,holder.getAdapterPosition());
            Map<String,String> extMap= InformationBean.getReportExtMap(item.info);
            extMap.put("ext10","1");
            extMap.put("type","2");
            DataReportManager.reportModuleLogData(101023,
                    200054,2,1,
                    35,extMap);
        });
    }
}
