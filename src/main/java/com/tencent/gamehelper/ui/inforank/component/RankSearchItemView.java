/*
 * Shows one search-result row of the info rank: inflates item_info_search_rank, then binds a
 * RankBean into the position badge, author, cover, title and counters. The caller sets
 * isEnergyItem, binds with updateView, and may call reportExpose after binding. The energy flag
 * changes two things. It swaps the third counter between the energy score and the comment count,
 * and it sets the "ext10" report value to 2 instead of 1 in both the exposure and the click
 * reports.
 */
package com.tencent.gamehelper.ui.inforank.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NumberUtils;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.RankUtils;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.Map;

public class RankSearchItemView extends FrameLayout {
    /**
     * Read at bind time for the label and counter, and read again when a report is sent, so it
     * should be set before updateView and left unchanged while the row is shown.
     */
    public boolean isEnergyItem = false;

    private ImageView mIconImage;
    private TextView mNickname;
    private ImageView mTypeIcon;
    private ImageView mOrderImage;
    private TextView mOrderText;
    private TextView mViewNumText;
    private TextView mTitleText;
    private TextView mLikeText;
    private TextView mCommentText;
    private TextView mCommentTitleText;

    /**
     * Holds the last bean passed to updateView; it stays null until the first bind, and
     * reportExpose does nothing while it is null.
     */
    private RankBean mBean = null;

    public RankSearchItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RankSearchItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RankSearchItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaches the inflated layout to this view, so each findViewById below looks inside that
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.item_info_search_rank, this, true);
        mOrderImage = findViewById(R.id.img_number);
        mOrderText = findViewById(R.id.text_number);
        mIconImage = findViewById(R.id.img_icon);
        mTypeIcon = findViewById(R.id.icon_type);
        mViewNumText = findViewById(R.id.view_num);
        mTitleText = findViewById(R.id.title);
        mLikeText = findViewById(R.id.num_praise);
        mCommentTitleText = findViewById(R.id.title_comment);
        mCommentText = findViewById(R.id.num_comment);
        mNickname = findViewById(R.id.nickname);
    }

    public RankBean getRankBean() {
        return mBean;
    }

    /**
     * Sends the exposure event for the bound bean and then sets its isExpose flag.
     */
    public void reportExpose() {
        if (mBean == null) {
            return;
        }
        //埋点的参数
        Map<String, String> params = InformationBean.getMessageReportExtMap(mBean.info);
        // "2" marks an energy list row and "1" a normal one, the same values the click report
        // uses.
        if (isEnergyItem) {
            params.put("ext10", "2");
        } else {
            params.put("ext10", "1");
        }

        //300003-曝光
        DataReportManager.reportModuleLogData(113001, 300003, 3, 13, 25, params);
        mBean.isExpose = true;
    }

    public void updateView(RankBean bean) {
        // The bean is stored before the null check, so getRankBean returns it even when info is
        // null and the rest of the row keeps what the previous bind set.
        mBean = bean;
        if (bean.info == null) return;
        int pos = bean.pos;
        // Positions 1 to 3 use their own badge drawables with the number cleared; any other
        // position, e.g. 7, uses the plain badge with the text "7". Clearing the text matters
        // because a reused view may still show an old number.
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
        // f_isVideo equal to 1 picks the video icon; every other value picks the image icon.
        if (bean.info.f_isVideo == 1) {
            mTypeIcon.setImageResource(R.drawable.info_feedsvideo);
        } else {
            mTypeIcon.setImageResource(R.drawable.info_feedsimage);
        }
        mNickname.setText(bean.userBean.nickName);
        mTypeIcon.setBackgroundResource(bean.info.f_type);
        GlideUtil.with(getContext()).load(bean.info.f_icon).into(mIconImage);

        mViewNumText.setText(NumberUtils.getNumString(bean.info.f_views));
        mTitleText.setText(bean.info.f_title);
        mLikeText.setText(NumberUtils.getNumString(bean.info.f_likedCount));
        // The energy row shows the rankScore under the energy label; a normal row shows
        // f_commentNum under the comment label.
        if (isEnergyItem) {
            mCommentTitleText.setText("能量饮料");
            mCommentText.setText(NumberUtils.getNumString(bean.info.rankScore));
        } else {
            mCommentTitleText.setText("评论");
            mCommentText.setText(NumberUtils.getNumString(bean.info.f_commentNum));
        }

        // A new listener replaces the old one on each bind and captures this bind's bean, so a
        // click reports the bean the row currently shows. isEnergyItem, however, is read when the
        // click happens.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is handled first, then the report is built from bean.info.
                RankUtils.handleInfoClick(getContext(), bean, false, 0);

                //参数
                Map<String, String> params = InformationBean.getReportExtMap(bean.info);
                if (isEnergyItem) {
                    params.put("ext10", "2");
                    params.put("type", "1");
                } else {
                    params.put("ext10", "1");
                    params.put("type", "1");
                }

                //200054-点击列表页资讯
                DataReportManager.reportModuleLogData(113001, 200054, 2, 13, 35, params);
            }
        });
    }
}
