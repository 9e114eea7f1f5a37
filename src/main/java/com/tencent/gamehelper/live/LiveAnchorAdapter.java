/*
 * Shows a scrollable list of LiveInfoBean entries, each with a round avatar, a nickname and a
 * live-state icon, and opens NormalLiveActivity when a row is tapped. Callers fill it through
 * replaceItems and can set sourceTitle, which only decides which event id the click report uses.
 */
package com.tencent.gamehelper.live;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.wegame.common.context.AppContextHolder;

import java.util.ArrayList;
import java.util.Map;

public class LiveAnchorAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: replaceItems copies into it, so later changes to the caller's list are
     * not seen until the next replace.
     */
    private ArrayList<LiveInfoBean> items = new ArrayList<>();
    /**
     * Shared by every avatar load; the same default drawable shows while loading and when loading
     * fails.
     */
    protected RequestOptions requestOptions;
    private Context context;
    public String sourceTitle;

    public LiveAnchorAdapter(Context context){
        this.context = context;
        requestOptions = new RequestOptions()
                .error(AppResources.DrawableRes2.sns_default)
                .placeholder(AppResources.DrawableRes2.sns_default);
    }

    public void setSourceTitle(String sourceTitle){
        this.sourceTitle = sourceTitle;
    }

    /**
     * A null list keeps the current rows and skips the refresh, while an empty list clears every
     * row.
     */
    public void replaceItems(ArrayList<LiveInfoBean> itemList){
        if (itemList != null){
            items.clear();
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.Layout2.follow_auchor_item,parent,false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        final  LiveInfoBean bean = items.get(pos);
        BaseViewHolder anchorHolder = (BaseViewHolder)holder;
        CircleImageView picImg = (CircleImageView) anchorHolder.getView(AppResources.ViewIds.auchor_pic);
        ImageView statusImg = (ImageView) anchorHolder.getView(AppResources.ViewIds.live_state);
        // Only isOpen values 1 and -1 show the icon; any other value, such as 0, hides it. GONE is
        // set explicitly because holders are recycled, and a reused row would otherwise keep the
        // previous entry's icon.
        if (bean.isOpen == 1 || bean.isOpen == -1){
            statusImg.setVisibility(View.VISIBLE);
            Glide.with(context).load(Integer.valueOf(AppResources.DrawableRes2.icon_head_living)).into(statusImg);
        }else {
            statusImg.setVisibility(View.GONE);
        }
        anchorHolder.a(AppResources.ViewIds.auchor_name,bean.f_auchorNickName);
        Glide.with(context).load(bean.f_auchorAvatarUrl).apply(requestOptions).into(picImg);
        // A new listener is set on each bind so it holds this row's bean and bind-time position;
        // the third row reports location "2".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-Activity context, such as the application context, a tap neither
                // opens the page nor sends a report.
                if (context instanceof Activity) {
                    NormalLiveActivity.startNormalLive(context, bean.f_infoId, bean.liveUserId, bean.livePlatName,
                            bean.f_param, bean.f_auchorSex, bean.f_auchorNickName, bean.f_auchorAvatarUrl);
                    Map<String,String> map = NormalLiveActivity.buildReportParamsWithExt(bean.f_auchorAvatarUrl,
                            String.valueOf(bean.liveUserId));
                    map.put("location", String.valueOf(pos));
                    // Event 200169 when sourceTitle equals the reco_auchor_title string, otherwise
                    // 200170; a null sourceTitle never matches.
                    if (TextUtils.equals(sourceTitle, AppContextHolder.getAppContext()
                            .getResources()
                            .getString(AppResources.StringIds.reco_auchor_title))) {
                        DataReportManager.reportEvent(109001, 200169, 2, 9, 35, map);

                    } else {
                        DataReportManager.reportEvent(109001, 200170, 2, 9, 35, map);

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
