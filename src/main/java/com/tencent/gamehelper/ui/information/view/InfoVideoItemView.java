/*
 * Shows one list row holding two videos side by side, taken from the wrapper's dataSource at
 * indexes 2*position and 2*position+1. initView must run before updateView, because it binds the
 * view fields through ButterKnife; it also strips the row's own click, long-click and background
 * so only the two halves react. updateView always fills the left half and fills the right half
 * only when a second entry exists, otherwise hiding it. Every bean it shows is marked with
 * f_showed = 1.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.bumptech.glide.Glide;

public class InfoVideoItemView extends InfoItemView {
    @BindView(AppResources.ViewIds.iv_left)
    ImageView ivLeft;
    @BindView(AppResources.ViewIds.tv_left_title)
    TextView tvLeftTitle;
    @BindView(AppResources.ViewIds.tv_left_video_time)
    TextView tvLeftVideoTime;
    @BindView(AppResources.ViewIds.tv_left_time)
    TextView tvLeftTime;
    @BindView(AppResources.ViewIds.tv_left_play_times)
    TextView tvLeftPlayTimes;
    @BindView(AppResources.ViewIds.rl_left)
    View llLeft;
    @BindView(AppResources.ViewIds.iv_right)
    ImageView ivRight;
    @BindView(AppResources.ViewIds.tv_right_title)
    TextView tvRightTitle;
    @BindView(AppResources.ViewIds.tv_right_video_time)
    TextView tvRightVideoTime;
    @BindView(AppResources.ViewIds.tv_right_time)
    TextView tvRightTime;
    @BindView(AppResources.ViewIds.tv_right_play_times)
    TextView tvRightPlayTimes;
    @BindView(AppResources.ViewIds.rl_right)
    View llRight;

    public InfoVideoItemView(Context context) {
        super(context, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_video;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    public void updateView(InfoItem infoItem) {
        // Returns without touching any view, so the row keeps whatever it showed before.
        if (mWrapper == null || mWrapper.dataSource == null) {
            return;
        }
        int position = infoItem.position;

        // Each row covers a pair of entries: position 3 reads index 6 here and index 7 below.
        // Index 6 has no bounds check, so the caller must keep 2*position below the list size.
        InformationBean leftInfo = mWrapper.dataSource.get(position * 2);
        //左侧
        Glide.with(mContext).load(leftInfo.f_icon)
                .apply(m43RequestOptions)
                .into(ivLeft);
        tvLeftTitle.setText(leftInfo.f_title);
        tvLeftVideoTime.setText(leftInfo.f_videoTime);
        String time = InfoUtil.getPassTime(leftInfo.f_releaseTime);
        tvLeftTime.setText(time);
        putItemTag(llLeft, leftInfo, position * 2);
        llLeft.setOnClickListener(mItemClickListener);
        leftInfo.f_showed = 1;
        // Computed once and used for both halves: live channels hide the video logo and the
        // duration.
        boolean isLive = Channel.isLive(mWrapper.channel.type);
        if (isLive) {
            findViewById(R.id.iv_left_vlogo).setVisibility(View.GONE);
            tvLeftVideoTime.setVisibility(View.GONE);
        } else {
            findViewById(R.id.iv_left_vlogo).setVisibility(View.VISIBLE);
            // Outside live channels, the duration is still hidden when the bean has no duration
            // text.
            tvLeftVideoTime.setVisibility(TextUtils.isEmpty(leftInfo.f_videoTime) ? View.GONE : View.VISIBLE);
        }
        // Appending an empty string turns the play count into text, so setText does not treat it
        // as a resource id.
        tvLeftPlayTimes.setText(leftInfo.f_playTimes + "");

        // An odd-sized list leaves the last row with one video: with size 7 and position 3, index
        // 7 is not below 7, so the right half is hidden.
        if (position * 2 + 1 < mWrapper.dataSource.size()) {
            InformationBean rightInfo = mWrapper.dataSource.get(position * 2 + 1);
            //右侧
            llRight.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(rightInfo.f_icon)
                    .apply(m43RequestOptions)
                    .into(ivRight);
            tvRightTitle.setText(rightInfo.f_title);
            tvRightVideoTime.setText(rightInfo.f_videoTime);
            time = InfoUtil.getPassTime(rightInfo.f_releaseTime);
            tvRightTime.setText(time);
            putItemTag(llRight, rightInfo, position * 2 + 1);
            llRight.setOnClickListener(mItemClickListener);
            if (isLive) {
                findViewById(R.id.iv_right_vlogo).setVisibility(View.GONE);
                tvRightVideoTime.setVisibility(View.GONE);
            } else {
                findViewById(R.id.iv_right_vlogo).setVisibility(View.VISIBLE);
                tvRightVideoTime.setVisibility(TextUtils.isEmpty(rightInfo.f_videoTime) ? View.GONE : View.VISIBLE);
            }
            tvRightPlayTimes.setText(rightInfo.f_playTimes + "");
            rightInfo.f_showed = 1;
        } else {
            // INVISIBLE keeps the empty half's space in the layout, so the left half keeps its
            // width. Removing the listener stops the blank area from reacting to taps.
            llRight.setVisibility(INVISIBLE);
            llRight.setOnClickListener(null);
        }
    }

    @Override
    public void initView(InfoWrapper infoWrapper) {
        super.initView(infoWrapper);
        // The fields stay null until this bind, so updateView depends on initView having run
        // first.
        ButterKnife.bind(this);
        setOnClickListener(null);
        setOnLongClickListener(null);
        setBackgroundResource(0);
    }

    /**
     * Left empty so that this row draws no author view.
     */
    @Override
    protected void updateAuthorView() {
    }
}
