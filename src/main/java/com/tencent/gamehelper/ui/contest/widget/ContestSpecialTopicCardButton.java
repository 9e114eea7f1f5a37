/*
 * A tappable league card showing a cover image, a title line and a status label from a LeagueData;
 * a click opens ContestLeagueActivity for that league. calculateWidth sizes the card from the
 * screen width and the number of cards shown, and setData stores the data and renders it. Calling
 * calculateWidth first lets the image request carry the computed size. The click handler reads the
 * data stored by setData, so a card with no data ignores taps.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.activity.ContestLeagueActivity;
import com.tencent.gamehelper.ui.contest.data.ContestLeagueListDataMgr;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

/**
 * 赛事CARD按钮
 */
public class ContestSpecialTopicCardButton extends FrameLayout {

    private CardView mRootContainer = null;
    private ImageView mImageView = null;
    private TextView mTextView = null;
    private TextView mStateView = null;
    private OnClickListener mClickListener = null;

    private int position = 0;
    private ContestLeagueListDataMgr.LeagueData mData = null;
    private int mMinWidth = 0;
    private int mMarginWidth = 0;
    /**
     * mBtnWidth and mBtnHeight stay 0 until calculateWidth sets them, and while either is 0 the
     * image URL gets no size.
     */
    private int mBtnWidth = 0;
    private int mBtnHeight = 0;

    public ContestSpecialTopicCardButton(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestSpecialTopicCardButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestSpecialTopicCardButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMinWidth = DeviceUtils.dp2px(getContext(), 104.0f);
        mMarginWidth = DeviceUtils.dp2px(getContext(), 8.0f);
        // Inflated with attachToRoot true, so root_container becomes a child of this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_contest_card_button, this, true);
        mRootContainer = findViewById(R.id.root_container);
        mImageView = findViewById(R.id.card_btn_image);
        mTextView = findViewById(R.id.card_title);
        mStateView = findViewById(R.id.league_state);

        mClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setData has supplied a league, and also whenever
                // checkAuthAndRole(true) returns true.
                if (mData == null) {
                    return;
                }

                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }

                Intent intent = new Intent(getContext(), ContestLeagueActivity.class);
                // The league id goes under the extra key intent_leagueId, and the report below
                // sends the same id.
                intent.putExtra("intent_leagueId", mData.leagueId);
                getContext().startActivity(intent);
                DataReportManager.reportModuleLogData(102001, 200417, 2, 2, 33,
                        DataReportManager.getCommonParam(null, null, null, null, mData.leagueId));
            }
        };
        setOnClickListener(mClickListener);
    }

    private void updateView() {
        if (mData == null) {
            return;
        }
        String imgUrl = mData.leagueCardImg;
        // Size parameters are added only once calculateWidth has produced non-zero dimensions; for
        // example, 1032 x 580 gives url?imageView2/1/w/1032/h/580.
        if (mBtnWidth != 0 && mBtnHeight != 0) {
            imgUrl = String.format("%s?imageView2/1/w/%d/h/%d", imgUrl, mBtnWidth, mBtnHeight);
        }
        GlideUtil.with(getContext()).load(imgUrl)
                .apply(OptionsUtil.sDefault16x9Options)
                .into(mImageView);

        // The title prefers markName, falls back to leagueDesc, and is hidden when both are empty.
        if (!TextUtils.isEmpty(mData.markName)) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(mData.markName);
        } else if (TextUtils.isEmpty(mData.leagueDesc)){
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(mData.leagueDesc);
        }

        // Status 0, 1 and 2 map to not started, in progress and ended; any other value leaves the
        // label's previous text.
        switch(mData.leagueStatus){
            case 0:
                mStateView.setText("未开始");
                break;
            case 1:
                mStateView.setText("进行中");
                break;
            case 2:
                mStateView.setText("已结束");
                break;
            default:
                break;
        }
    }

    /**
     * 根据显示个数重新计算view大小
     * @param showNum 显示个数
     */
    public void calculateWidth(int showNum){
        // Example on a 1080 px screen where the 8 dp margin is 24 px: the usable width is 1032.
        // One card is 1032 x 580, two give 860 x 483, and three or more give 469 x 263, all 16:9
        // with truncation.
        int totalWidth = DeviceUtils.getScreenWidth(getContext());
        if (showNum == 1){
            mBtnWidth = totalWidth - 2 * mMarginWidth;
            mBtnHeight = (int)(mBtnWidth * 9 * 1.0f / 16);
        }else if(showNum == 2){
            mBtnWidth = (int)((totalWidth - 2 * mMarginWidth) / 1.2f);
            mBtnHeight = (int)(mBtnWidth * 9 * 1.0f / 16);
        }else if (showNum > 2){
            mBtnWidth = (int)((totalWidth - 2 * mMarginWidth) / 2.2f);
            mBtnHeight = (int)(mBtnWidth * 9 * 1.0f / 16);
        }

        // For a showNum of 0 or less, the previous size is applied again unchanged. The cast needs
        // root_container's params to be FrameLayout.LayoutParams.
        LayoutParams layoutParams = (LayoutParams) mRootContainer.getLayoutParams();
        layoutParams.width = mBtnWidth;
        layoutParams.height = mBtnHeight;
        mRootContainer.setLayoutParams(layoutParams);
    }

    /**
     * @param pos 位置
     * @param data 数据
     */
    public void setData(ContestLeagueListDataMgr.LeagueData data, int pos) {

        // Null data is ignored, and the card keeps showing what it had before.
        if (data == null){
            return;
        }

        position = pos;
        mData = data;

        updateView();
    }


}
