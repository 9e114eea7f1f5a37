/*
 * Binds video rows showing cover, title, author, view count and release time, and highlights the
 * current video's row. Callers supply the current video and the source type through the setters.
 * The exposure helper calls onItemExpose for rows that come into view, and a report is sent only
 * for the one source type checked there.
 */
package com.tencent.gamehelper.videolist;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.infobundle.util.InfoBundleReportUtil;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;
import com.tencent.gamehelper.utils.Util;

public class DialogVideoListAdapter extends BaseQuickAdapter<RecommendVideoBean, BaseViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {

    private final Context context;
    private RecommendVideoBean currentVideo;
    private int sourceType;

    public DialogVideoListAdapter(Context context) {
        super(R.layout.item_dialog_column_video);
        this.context = context;
    }

    /**
     * Reports a row only when sourceType is 27 and its item has not been reported before. The
     * item's isExposed flag marks it, so the same item is never reported twice. Returns true only
     * when a report was sent.
     */
    @Override
    public boolean onItemExpose(int position, View itemView) {
        if (sourceType == 27) {
            RecommendVideoBean recommendVideoBean = getItem(position);
            if (recommendVideoBean != null && recommendVideoBean.info != null && !recommendVideoBean.info.isExposed) {
                recommendVideoBean.info.isExposed = true;
                InfoBundleReportUtil.reportInfoExposeInBundle(101005, recommendVideoBean.info);
                return true;
            }
        }
        return false;
    }

    public void setCurrentVideo(RecommendVideoBean currentVideo) {
        this.currentVideo = currentVideo;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * currentVideo must be set before binding, because its info id is read for every row. Unlike
     * the dialog's own adapter, rows here get no click listener.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecommendVideoBean item) {
        InformationBean informationBean = item.info;

        if (informationBean.f_infoId == currentVideo.info.f_infoId) {
            helper.itemView.setBackgroundColor(context.getResources().getColor(R.color.Black_A4));
        } else {
            helper.itemView.setBackgroundColor(context.getResources().getColor(R.color.White));
        }

        RoundedImageView coverImg = helper.getView(R.id.cover);

        GlideUtil.with(context).load(informationBean.f_icon).apply(OptionsUtil.sDefault3x4Options).into(coverImg);
        helper.setText(R.id.title, informationBean.f_title);
        helper.setText(R.id.author_name, informationBean.f_infoCreator);
        helper.setText(R.id.view_num, Util.parseNumberToString(informationBean.f_views));
        helper.setText(R.id.date_desc, TimeUtil.simpleReleaseTime(informationBean.f_releaseTime));

    }

}
