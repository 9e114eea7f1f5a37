/*
 * Fills a RecyclerView with anchors, each row showing an avatar, a nickname and, for some anchors,
 * a live badge. setDataList replaces the whole list and redraws it. Tapping a row opens
 * NormalLiveActivity for that anchor and reports the click. The module ID sent with the report
 * depends on whether mRecTitle matches the recommended-anchor title string.
 */
package com.tencent.gamehelper.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FollowAnchorAdapter extends RecyclerView.Adapter {
    /**
     * This is the adapter's own list, and setDataList copies entries into it. Later changes to the
     * caller's list do not show until setDataList is called again.
     */
    private ArrayList<LiveInfoBean> mDataList = new ArrayList<>();
    private Context mContext;
    protected RequestOptions mAvatarRequestOptions;
    public String mRecTitle;

    public FollowAnchorAdapter(Context context) {
        mContext = context;
        // The same default avatar is used while an image loads and when its load fails.
        mAvatarRequestOptions = new RequestOptions().error(R.drawable.sns_default).placeholder(R.drawable.sns_default);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final LiveInfoBean info = mDataList.get(position);
        // The cast holds because onCreateViewHolder returns a BaseViewHolder for every view type.
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        CircleImageView cImage = (CircleImageView) baseHolder.getView(R.id.auchor_pic);
        ImageView cLiveState = (ImageView) baseHolder.getView(R.id.live_state);
        // isOpen values 1 and -1 show the live badge, and any other value hides it. Both branches
        // set the visibility because recycled views keep whatever state their previous binding
        // left.
        if (info.isOpen == 1 || info.isOpen == -1) {
            cLiveState.setVisibility(View.VISIBLE);
            GlideUtil.with(mContext).load(R.drawable.cg_icon_head_living).into(cLiveState);
        } else {
            cLiveState.setVisibility(View.GONE);
        }
        baseHolder.setText(R.id.auchor_name, info.f_auchorNickName);
        GlideUtil.with(mContext).load(info.f_auchorAvatarUrl).apply(mAvatarRequestOptions).into(cImage);
        // Each bind replaces the listener, so a click uses the info and position from the latest
        // binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context is not an Activity, the click does nothing at all, and no report
                // is sent either.
                if (!(mContext instanceof Activity)) return;
                NormalLiveActivity.startNormalLive(mContext, info.f_infoId, info.liveUserId,
                        info.livePlatName, info.f_param, info.f_auchorSex, info.f_auchorNickName, info.f_auchorAvatarUrl);

                Map<String, String> reportMap = NormalLiveActivity.buildReportParamsWithExt(info.f_auchorAvatarUrl, String.valueOf(info.liveUserId));
                // location is the adapter position at bind time, so the third row reports "2".
                reportMap.put("location", String.valueOf(position));
                // mRecTitle is read at click time. A title equal to the recommended string reports
                // 200169. Anything else, including a null title, reports 200170.
                if (TextUtils.equals(mRecTitle, mContext.getResources().getString(R.string.reco_auchor_title))) {
                    DataReportManager.reportModuleLogData(109001, 200169, 2, 9, 35, reportMap);
                } else {
                    DataReportManager.reportModuleLogData(109001, 200170, 2, 9, 35, reportMap);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_auchor_item, parent, false);
        return new BaseViewHolder(view);
    }

    public void setDataList(List<LiveInfoBean> data) {
        // A null argument leaves the current list unchanged, while an empty list clears the rows.
        if (data == null) return;
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Call this before the user taps a row so that clicks report the matching module ID.
     */
    public void setRecTitle(String name) {
        mRecTitle = name;
    }
}
