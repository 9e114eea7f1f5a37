/*
 * Binds LiveInfoBean items to live-room cards showing the cover, title, view count, platform
 * label, anchor name, avatar, VIP badge and sex icon. When searchKeyword is set, matches in the
 * anchor name are highlighted. Each bind sends an exposure report and installs a click listener
 * that opens NormalLiveActivity, posts ON_STG_INFO_CLICKED and sends a click report. Both reports
 * carry the 1-based adapter position. setDataList, setItemWidth and setSearchKeyword set state
 * that convert reads on the next bind.
 */
package com.tencent.gamehelper.live;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

import java.util.ArrayList;
import java.util.Map;

public class LiveListAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {
    private static final String TAG = "LiveListAdapter";

    /**
     * When non-empty, convert highlights its occurrences in the anchor name. It can be set
     * directly or through setSearchKeyword.
     */
    @Nullable
    public String searchKeyword;
    /**
     * 0 keeps the layout's own width. setItemWidth ignores non-positive values, so once a width is
     * set it cannot be cleared back to 0.
     */
    private int mItemWidth;
    protected RequestOptions mRequestOptions;
    protected RequestOptions mAvatarRequestOptions;

    public LiveListAdapter() {
        super(R.layout.live_list_item);

        // Cover images show the 16:9 default both while loading and on failure. Avatars use the
        // default avatar in the same way.
        mRequestOptions = new RequestOptions();
        mRequestOptions.error(R.drawable.cg_default_16x9);
        mRequestOptions.placeholder(R.drawable.cg_default_16x9);

        mAvatarRequestOptions = new RequestOptions();
        mAvatarRequestOptions.error(R.drawable.sns_default);
        mAvatarRequestOptions.placeholder(R.drawable.sns_default);
    }

    /**
     * Replaces the backing list in place, and a null input empties it. With isNewData false no
     * notify call is made, so the shown rows stay stale until the caller refreshes the adapter.
     */
    public void setDataList(ArrayList<LiveInfoBean> viewDataList, boolean isNewData) {
        mData.clear();
        if (viewDataList != null) {
            mData.addAll(viewDataList);
        }
        if (isNewData) {
            setNewData(mData);
        }
        com.tencent.tlog.b.a(TAG, "mData.size = " + mData.size());
    }

    public void setItemWidth(int itemWidth) {
        if (itemWidth > 0) {
            mItemWidth = itemWidth;
        }
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * Matching runs on lowercased copies, but the spans are applied to the original text, so the
     * displayed casing is kept. The result always goes to the anchor_name view.
     */
    public void updateTitleKeyColor(BaseViewHolder helper, int color, String keyword, String totalText) {
        if (TextUtils.isEmpty(totalText)) {
            helper.setText(R.id.anchor_name, "");
            return;
        }

        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.anchor_name, totalText);
            return;
        }

        // 忽略大小写匹配关键字，显示原文本
        String lowerKeyword = keyword.toLowerCase();
        String lowerText = totalText.toLowerCase();
        int keywordIndex = lowerText.indexOf(lowerKeyword);
        if (keywordIndex == -1) {
            helper.setText(R.id.anchor_name, totalText);
            return;
        }

        // Example: with keyword "ab" and text "xAbyaB", the matches at 1 and 4 color ranges 1–3
        // and 4–6, and the search from index 6 ends the loop.
        final Spannable spanStr = new SpannableStringBuilder(totalText);
        while (keywordIndex != -1) {
            spanStr.setSpan(new ForegroundColorSpan(color), keywordIndex,
                    keywordIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching resumes after the end of each match, so matches never overlap. The keyword
            // "aa" in "aaa" colors only range 0–2.
            keywordIndex = lowerText.indexOf(lowerKeyword, keywordIndex + keyword.length());
        }
        helper.setText(R.id.anchor_name, spanStr);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LiveInfoBean item) {
        CardView live_item_container = (CardView) helper.getView(R.id.live_item_container);
        live_item_container.setCardElevation(DeviceUtils.dp2px(mContext, 3.0F));
        helper.setText(R.id.live_room_name, item.f_title);
        helper.setText(R.id.play_times, InfoItemView.getNumString(item.f_views));

        // The localized platform name comes first. Otherwise only the three known platform names
        // are mapped, and any other name leaves live_plat_name empty.
        helper.setText(R.id.live_plat_name, "");
        if (!TextUtils.isEmpty(item.livePlatName_ch)) {
            helper.setText(R.id.live_plat_name, helper.itemView.getContext().getString(R.string.live_platName, item.livePlatName_ch));
        } else if (!TextUtils.isEmpty(item.livePlatName)) {
            if (TextUtils.equals(item.livePlatName, helper.itemView.getContext().getString(R.string.live_channel_egame))) {
                helper.setText(R.id.live_plat_name, helper.itemView.getContext().getString(R.string.live_channel_egame_show));
            } else if (TextUtils.equals(item.livePlatName, helper.itemView.getContext().getString(R.string.live_channel_douyu))) {
                helper.setText(R.id.live_plat_name, helper.itemView.getContext().getString(R.string.live_channel_douyu_show));
            } else if (TextUtils.equals(item.livePlatName, helper.itemView.getContext().getString(R.string.live_channel_huya))) {
                helper.setText(R.id.live_plat_name, helper.itemView.getContext().getString(R.string.live_channel_huya_show));
            }
        }

        // An empty nickname clears the field, because recycled holders keep the previous item's
        // text.
        if (!TextUtils.isEmpty(item.f_auchorNickName)) {
            if (!TextUtils.isEmpty(searchKeyword)) {
                updateTitleKeyColor(helper, mContext.getResources().getColor(R.color.search_btn_text_color),
                        searchKeyword, item.f_auchorNickName);
            } else {
                helper.setText(R.id.anchor_name, item.f_auchorNickName);
            }

        } else {
            helper.setText(R.id.anchor_name, "");
        }

        ComNickNameGroup.showVipView(mContext, (ImageView) helper.getView(R.id.Normal_Live_JinZhu), "", item.f_auchorAvatarUrl, false);

        TextView anchorNameTV = (TextView) helper.getView(R.id.anchor_name);
        // The badge's visibility is read right after showVipView so the name gets less room (64dp
        // instead of 84dp) when the badge shows.
        if (helper.getView(R.id.Normal_Live_JinZhu).getVisibility() == View.VISIBLE) {
            anchorNameTV.setMaxWidth(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 64.0F));
        } else {
            anchorNameTV.setMaxWidth(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 84.0F));
        }

        ImageView imageView = (ImageView) helper.getView(R.id.image);
        GlideUtil.with(mContext).load(item.f_icon).apply(mRequestOptions).into(imageView);
        ImageView anchorAvatarIV = (ImageView) helper.getView(R.id.avatar);
        GlideUtil.with(mContext).load(item.f_auchorAvatarUrl).apply(mAvatarRequestOptions).into(anchorAvatarIV);
        // f_hideSex equal to 1 hides the icon whatever the sex value is. Otherwise 1 shows the
        // male icon, 2 shows the female icon, and any other value hides it. setGone(id, true)
        // makes the view visible.
        if (item.f_hideSex == 1) {
            helper.setGone(R.id.sex_state, false);
        } else if (item.f_auchorSex == 1) {
            helper.setGone(R.id.sex_state, true);
            helper.setImageResource(R.id.sex_state, R.drawable.cg_icon_sex_male);
        } else if (item.f_auchorSex == 2) {
            helper.setGone(R.id.sex_state, true);
            helper.setImageResource(R.id.sex_state, R.drawable.cg_icon_sex_female);
        } else {
            helper.setGone(R.id.sex_state, false);
        }


        // A new listener is created on every bind and captures this item. The report position is
        // read at click time, not at bind time.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the adapter's context is not an Activity, a click does nothing: no launch,
                // no event and no report.
                if (!(mContext instanceof Activity)) {
                    return;
                }

                NormalLiveActivity.startNormalLive(mContext, item.f_infoId, item.liveUserId, item.livePlatName, item.f_param, item.f_auchorSex, item.f_auchorNickName, item.f_auchorAvatarUrl);
                EventCenter.getInstance().postEvent(EventId.ON_STG_INFO_CLICKED, null);
                //上报点击
                Map<String, String> curExt = NormalLiveActivity.buildReportParamsWithExt(item.f_auchorAvatarUrl, String.valueOf(item.liveUserId));
                // The position is 1-based. If the holder no longer has an adapter position,
                // getAdapterPosition returns -1 and the location is reported as "0".
                curExt.put("location", String.valueOf(helper.getAdapterPosition() + 1));
                DataReportManager.reportModuleLogData(109001, 200054, 2, 9, 35, curExt);
            }
        });

        // The width override is applied only when a positive width was set and the item view
        // already has layout params.
        if (mItemWidth > 0 && helper.itemView.getLayoutParams() != null) {
            helper.itemView.getLayoutParams().width = mItemWidth;
        }

        // 上报曝光
        Map<String, String> curExt = NormalLiveActivity.buildReportParamsWithExt(item.f_auchorAvatarUrl, String.valueOf(item.liveUserId));
        // The exposure report is sent on every bind, so an item that scrolls out and back into
        // view is reported again.
        curExt.put("location", String.valueOf(helper.getAdapterPosition() + 1));
        DataReportManager.reportModuleLogData(109001, 300003,
                3, 9, 25, curExt);
    }

}
