/*
 * Renders one row of the hot or energy rank list from a RankBean: the rank badge, cover, type
 * icon, counts, author block and an optional row that leads to the author's other ranked entries.
 * setEnergyItem switches the row to energy mode, and its NormalRankUserView too if there is one.
 * Energy mode swaps the comment column for the rank score and tags every report with ext10 "2"
 * instead of "1". updateView rebinds all views and listeners on each call, so a reused row keeps
 * nothing from the previous bean.
 */
package com.tencent.gamehelper.ui.inforank.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NumberUtils;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.RankUtils;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.Map;

public class HotRankItemView extends RankItemView {
    private ImageView mIconImage;
    private TextView mTitleText;
    private TextView mLikeText;
    private TextView mCommentText;
    private RankUserView mUserView;
    private ImageView mOrderImage;
    private TextView mOrderText;
    private ImageView mTypeIcon;
    private TextView mViewNumText;
    private TextView mCommentTitleText;
    private View mMoreLayout;
    private TextView mMoreText;
    
    /**
     * This is set once through setEnergyItem. It is read on every bind and inside each click
     * listener, so a click reports the mode in force when it happens.
     */
    private boolean isEnergyItem = false;
    
    public HotRankItemView(Context context) {
        super(context);
        initView();
    }

    @Override
    public int getLayout() {
        return R.layout.item_info_rank_hot;
    }

    @Override
    public void initView() {
        mOrderImage = findViewById(R.id.img_number);
        mOrderText = findViewById(R.id.text_number);
        mIconImage = findViewById(R.id.img_icon);
        mTypeIcon = findViewById(R.id.icon_type);
        mViewNumText = findViewById(R.id.view_num);
        mTitleText = findViewById(R.id.title);
        mLikeText = findViewById(R.id.num_praise);
        mCommentTitleText = findViewById(R.id.title_comment);
        mCommentText = findViewById(R.id.num_comment);

        mUserView = findViewById(R.id.layout_userinfo);
        
        mMoreLayout = findViewById(R.id.layout_more);
        mMoreText = findViewById(R.id.text_desc);
    }
    
    /**
     * This is called after construction. By then initView has bound mUserView, so the type check
     * sees the inflated view.
     */
    public void setEnergyItem() {
        isEnergyItem = true;
        if (mUserView instanceof NormalRankUserView) {
            ((NormalRankUserView)mUserView).setEnergyItem();
        }
    }

    @Override
    public void updateView(RankBean bean) {
        // A bean without info leaves the row unchanged.
        if (bean.info == null) {
            return;
        }
        // Positions 1 to 3 use dedicated badge drawables with blank text. Any other position shows
        // its number on the generic badge, so pos 7 gives the text "7". Clearing the text for the
        // top three stops a reused row from showing an old number.
        int pos = bean.pos;
        if (pos == 1) {
            mOrderImage.setBackgroundResource(R.drawable.cg_rankflag_1);
            mOrderText.setText("");
        } else if (pos == 2) {
            mOrderImage.setBackgroundResource(R.drawable.cg_rankflag_2);
            mOrderText.setText("");
        } else if (pos == 3) {
            mOrderImage.setBackgroundResource(R.drawable.cg_rankflag_3);
            mOrderText.setText("");
        } else {
            mOrderImage.setBackgroundResource(R.drawable.cg_rankflag_num);
            mOrderText.setText("" + pos);
        }

        if (bean.info.f_isVideo == 1) {
            mTypeIcon.setImageResource(R.drawable.info_feedsvideo);
        } else {
            mTypeIcon.setImageResource(R.drawable.info_feedsimage);
        }
        mTypeIcon.setBackgroundResource(bean.info.f_type);

        GlideUtil.with(getContext()).load(bean.info.f_icon).into(mIconImage);
        mViewNumText.setText(NumberUtils.getNumString(bean.info.f_views));
        mTitleText.setText(bean.info.f_title);
        mLikeText.setText(NumberUtils.getNumString(bean.info.f_likedCount));
        // In energy mode the second counter shows info.rankScore under the energy label instead of
        // the comment count.
        if (isEnergyItem) {
            mCommentTitleText.setText("能量饮料");
            mCommentText.setText(NumberUtils.getNumString(bean.info.rankScore));
        } else {
            mCommentTitleText.setText("评论");
            mCommentText.setText(NumberUtils.getNumString(bean.info.f_commentNum));
        }

        mUserView.updateView(bean);
        // The more row is shown only when info.hasMoreRankInfo is set, and each such bind sends an
        // exposure report.
        if (bean.info.hasMoreRankInfo) {
            mMoreLayout.setVisibility(VISIBLE);
            mMoreText.setText(bean.userBean.nickName + " - " + "其他上榜内容");
            Map<String, String> map = InformationBean.getReportExtMap(bean.info);
            if (isEnergyItem) {
                map.put("ext10", "2");
            } else {
                map.put("ext10", "1");
            }
            DataReportManager.reportModuleLogData(101023, 300041, 3, 1, 37, map);
        } else {
            mMoreLayout.setVisibility(GONE);
        }
        
        // Opens a new AuthorRanksDialog with this same bean, which lists its subInfoList, and then
        // reports the click.
        mMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AuthorRanksDialog(getContext()).showRankListDialog(bean);
                Map<String, String> map = InformationBean.getReportExtMap(bean.info);
                if (isEnergyItem) {
                    map.put("ext10", "2");
                } else {
                    map.put("ext10", "1");
                }
                DataReportManager.reportModuleLogData(101023, 200493, 2, 1, 33, map);
            }
        });

        // A tap anywhere else on the row hands the bean to RankUtils.handleInfoClick and reports
        // the click with type "1".
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RankUtils.handleInfoClick(getContext(), bean, false, 0);
                Map<String, String> map = InformationBean.getReportExtMap(bean.info);
                if (isEnergyItem) {
                    map.put("ext10", "2");
                    map.put("type", "1");
                } else {
                    map.put("ext10", "1");
                    map.put("type", "1");
                }
                DataReportManager.reportModuleLogData(101023, 200054, 2, 1, 35, map);
            }
        });
    }

}
