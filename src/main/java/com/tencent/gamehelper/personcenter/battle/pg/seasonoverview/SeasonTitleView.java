/*
 * Season title banner showing a season icon, a bold season name and up to three info lines taken
 * from SeasonData.TitleData. initView collects the three info TextViews in order. setData fills
 * them from mTitleInfos and hides each one that has no matching entry.
 */
package com.tencent.gamehelper.personcenter.battle.pg.seasonoverview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonData;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

/**
 * 赛季总览界面顶部背景控件
 */
public class SeasonTitleView extends FrameLayout {
    private TextView mTitleNameTxtView;
    private ImageView mTitleIconView;
    /**
     * Fixed at three views, so setData shows at most three infos.
     */
    private ArrayList<TextView> mTitleInfoTxtViews;

    public SeasonTitleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SeasonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeasonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_season_title_view, this);
        mTitleNameTxtView = (TextView) findViewById(R.id.title_name);
        mTitleIconView = (ImageView) findViewById(R.id.title_icon);
        mTitleInfoTxtViews = new ArrayList<>();
        mTitleInfoTxtViews.add((TextView) findViewById(R.id.title_info0));
        mTitleInfoTxtViews.add((TextView) findViewById(R.id.title_info1));
        mTitleInfoTxtViews.add((TextView) findViewById(R.id.title_info2));
    }

    public void setData(SeasonData.TitleData data) {
        // Null data leaves the current content untouched.
        if (data != null) {
            GlideUtil.with(getContext()).load(data.mTitleIcon).into(mTitleIconView);

            mTitleNameTxtView.setText(data.mTitleName);
            //赛季名称显示加粗
            mTitleNameTxtView.getPaint().setFakeBoldText(true);

            ArrayList<String> info = data.mTitleInfos;
            // A null info list counts as empty, which hides all three lines.
            int infoSize = info != null ? info.size() : 0;
            // Example: two infos fill title_info0 and title_info1 and hide title_info2; entries
            // past the third are ignored.
            for (int i = 0; i < mTitleInfoTxtViews.size(); i++) {
                TextView infoTxtView = mTitleInfoTxtViews.get(i);
                if (i < infoSize) {
                    infoTxtView.setText(data.mTitleInfos.get(i));
                    infoTxtView.setVisibility(VISIBLE);
                } else {
                    infoTxtView.setVisibility(GONE);
                }
            }
        }
    }
}
