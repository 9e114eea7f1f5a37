/*
 * Shows a badge saying that an article reached a rank, with its TOP position, and links to the
 * rank page. updateView picks the colors from the position and the icon and rank name from
 * bean.rankType. It also sends an exposure report on each call and installs a click listener that
 * launches HotRankActivity for the matching list and sends a click report. Both reports carry
 * source_id and an ext10 of "1" for the popularity rank or "2" for the energy rank.
 */
package com.tencent.gamehelper.ui.inforank.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.HotRankActivity;

import java.util.Map;

public class HotRankTipView extends RelativeLayout {
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_VIDEO = 2;
    private Context mContext;
    private View mRootView;
    private ImageView mIconImage;
    private TextView mDescText;
    private TextView mNumberText;
    private TextView mLookText;
    private ImageView mArrowImage;

    public HotRankTipView(Context context) {
        this(context, null);
    }

    public HotRankTipView(Context context, AttributeSet attrs) {
        this(context,attrs, -1);
    }

    public HotRankTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_rank_tip, this, true);
        mRootView = findViewById(R.id.root);
        mIconImage = findViewById(R.id.icon);
        mDescText = findViewById(R.id.desc);
        mNumberText = findViewById(R.id.number);
        mLookText = findViewById(R.id.look);
        mArrowImage = findViewById(R.id.arrow);
    }

    public void updateView(String sourceId, final InformationBean bean, int position) {
        // Position 1 gets the light brand background with dark text and the dark arrow. Any other
        // position gets the stronger brand background with brand-colored text and the yellow
        // arrow.
        if (position == 1) {
            mRootView.setBackground(mContext.getResources().getDrawable(R.drawable.radius2_1a_brand_bg));
            mDescText.setTextColor(mContext.getResources().getColor(R.color.Black_A85));
            mNumberText.setTextColor(mContext.getResources().getColor(R.color.Black_A85));
            mLookText.setTextColor(mContext.getResources().getColor(R.color.Black_A85));
            mArrowImage.setBackgroundResource(R.drawable.cg_icon_entry_dark);
        } else {
            mRootView.setBackground(mContext.getResources().getDrawable(R.drawable.radius2_32_brand_bg));
            mDescText.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
            mNumberText.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
            mLookText.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
            mArrowImage.setBackgroundResource(R.drawable.cg_icon_entry_yellow);
        }

        String rankName = "";
        Map<String, String> map = InformationBean.getReportExtMap(bean);
        map.put("source_id", sourceId);
        // rankType 2 maps to the popularity badge and ext10 "1", and rankType 1 maps to the energy
        // badge and ext10 "2". Any other value keeps the previous icon, adds no ext10 and leaves
        // rankName empty, so the text reads only the prefix.
        if (bean.rankType == 2) {
            mIconImage.setBackgroundResource(R.drawable.cg_badge_feedsrankpop);
            map.put("ext10", "1");
            rankName = "人气榜";
        } else if (bean.rankType == 1) {
            mIconImage.setBackgroundResource(R.drawable.cg_badge_feedsrankenergy);
            map.put("ext10", "2");
            rankName = "高能榜";
        }
        DataReportManager.reportModuleLogData(101005, 300042, 3, 1, 37, map);
        mDescText.setText("本篇获得"+ rankName);
        // rankExplicit is appended as it is, so 3 gives " TOP.3".
        mNumberText.setText(" TOP." + bean.rankExplicit);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = InformationBean.getReportExtMap(bean);
                map.put("source_id", sourceId);
                // Only rankType 1 launches the energy list (type 1). Every other rankType,
                // including 2, launches type 0, and "101005" is passed as the entry source.
                int type = 1;
                if (bean.rankType == 1) {
                    map.put("ext10", "2");
                } else {
                    type = 0;
                    map.put("ext10", "1");
                }
                HotRankActivity.launch(getContext(), type, "101005");
                DataReportManager.reportModuleLogData(101005, 200483, 2, 1, 33, map);
            }
        });
    }
}
