/*
 * Shows the match result header: a result image, the mode name, the rank over the total player
 * count, and a row of honors. The honors are built at runtime from icon urls and a combo badge.
 * Each setter null-checks its view, and returns without effect when the view or its required input
 * is missing. Honors only accumulate, so clearHonors must run before adding honors for another
 * record.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * vs团队模式的战果展示Widget
 */
public class SingleGameVSTeamStateView extends FrameLayout {

    /**
     * 战果图
     */
    private ImageView resultImage = null;

    /**
     * 荣誉列表
     */
    private LinearLayout honorLayout = null;

    /**
     * 游戏模式名称
     */
    private TextView battleModeView = null;

    /**
     * 排名布局
     */
    private LinearLayout rankLayout = null;

    /**
     * 排名数字
     */
    private TextView resultRankView = null;

    /**
     * 总排名选手个数
     */
    private TextView totalPlayerView = null;

    public SingleGameVSTeamStateView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleGameVSTeamStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleGameVSTeamStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_battlerecord_vsteam_state, this, true);
        resultImage = view.findViewById(R.id.result_image);
        honorLayout = view.findViewById(R.id.honor_layout);
        battleModeView = view.findViewById(R.id.battle_mode_view);
        resultRankView = view.findViewById(R.id.result_rank);
        totalPlayerView = view.findViewById(R.id.total_player);
        rankLayout = view.findViewById(R.id.rank_layout);
    }

    /**
     * 增加荣誉图片
     */
    public void addHonorImage(String url) {
        if (honorLayout == null) {
            return;
        }
        // A null or empty url adds nothing, so no blank slot appears in the row.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestOptions options = new RequestOptions();
        options.disallowHardwareConfig();
        // Loads without hardware bitmaps into a new ImageView whose width follows the loaded
        // image.
        GlideUtil.with(getContext()).load(url).apply(options).into(image);
        // Each icon is 12dp tall, with a 4dp right margin spacing the icons apart. This method
        // does not change honorLayout's visibility.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(getContext(), 12));
        params.rightMargin = DeviceUtils.dp2px(getContext(), 4);
        honorLayout.addView(image, params);
    }

    /**
     * 清除荣誉
     */
    public void clearHonors() {
        if (honorLayout == null) {
            return;
        }
        // Removes icons and combo badges alike, letting the next record start from an empty row.
        honorLayout.removeAllViews();
    }

    /**
     * 设置排名布局是否可见
     */
    public void setRankLayoutVisible(boolean visible) {
        if (rankLayout == null) {
            return;
        }
        // GONE takes the rank number and the total player count out of the layout.
        rankLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置战果图片是否可见
     */
    public void setResultImageVisible(boolean visible) {
        if (resultImage == null) {
            return;
        }
        resultImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置游戏模式名称
     */
    public void setBattleModeText(String modeText) {
        if (battleModeView == null) {
            return;
        }
        battleModeView.setText(modeText);
    }

    /**
     * 设置连杀
     */
    public void setMultiKillHonor(int combo) {
        // For example, combo 4 adds a 32dp by 12dp badge reading "4", while 0 to 2 add nothing.
        if (combo < 3) {
            return;
        }
        if (honorLayout == null) {
            return;
        }
        int frameWidth = DeviceUtils.dp2px(getContext(), 32);
        int frameHeight = DeviceUtils.dp2px(getContext(), 12);
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setBackgroundResource(R.drawable.cg_badge_combobg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(frameWidth, frameHeight);
        // Spaced with a 4dp right margin, like the honor icons in this row. Unlike addHonorImage,
        // this method also makes honorLayout visible.
        params.rightMargin = DeviceUtils.dp2px(getContext(), 4);
        honorLayout.addView(frameLayout, params);
        honorLayout.setVisibility(View.VISIBLE);

        TextView comboView = new TextView(getContext());
        comboView.setTextAppearance(getContext(), R.style.A10);
        comboView.setTextColor(getContext().getResources().getColor(R.color.White_A85));
        comboView.setText(Integer.toString(combo));
        comboView.setGravity(Gravity.CENTER);
        // The number box is frameHeight wide, sits 1dp from the badge's left edge, and is centred
        // vertically.
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(frameHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = DeviceUtils.dp2px(getContext(), 1);
        frameLayout.addView(comboView, textParams);
    }

    /**
     * 设置战果图片
     */
    public void setResultImage(String url) {
        // An empty url returns before any load, so the current image stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (resultImage == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(url).apply(options).into(resultImage);
    }

    /**
     * 设置战果名次
     */
    public void setResultRank(String resultRank) {
        if (resultRankView == null) {
            return;
        }
        resultRankView.setText(resultRank);
    }

    /**
     * 设置总选手数（在排名右侧拼接 “/”和总选手数）
     */
    public void setTotalPlayerNum(String totalNum) {
        if (totalPlayerView == null) {
            return;
        }
        // Only prepends "/", e.g. "100" becomes "/100", which is shown beside the rank from
        // setResultRank, such as "3".
        totalPlayerView.setText("/" + totalNum);
    }
}
