/*
 * Shows a role's charm total and several currency balances in one horizontal strip, each currency
 * number with a small leading icon. Construction inflates the layout into this view, looks up the
 * child views and wires two click targets. updateView stores the last CharmCoinBean and writes its
 * numbers as text. Tapping the charm area opens a season charm dialog built from that stored bean.
 * Tapping the action area opens the currency list page through the router.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.CharmCoinBean;
import com.tencent.gamehelper.ui.asset.model.SeasonCharmBean;
import com.tencent.gamehelper.ui.asset.util.AssetReportUtil;

import java.util.Collections;
import java.util.List;

/**
 * <p>资产页面-魅力与Coin</p>
 */
public class AssetCharmCoinView extends LinearLayout {

    /**
     * Page opened from the action area.
     */
    private static final String CURRENCY_URL = "https://assets.example/camp/activity/currencyList";
    private Context context;
    private ConstraintLayout charmLayout;
    private TextView charmView;
    private TextView charmDescView;
    private TextView ticketView;
    private TextView goldView;
    private TextView universalScoreView;
    private TextView diamondView;
    private LinearLayout secondLineLayout;
    private TextView luckyCoinView;
    private TextView ironCoinView;
    private TextView itemCoinView;
    private CharmCoinBean charmCoinBean;
    /**
     * Width and height of every currency icon, and its gap from the text, in whole pixels; both
     * are read from dimension resources and truncated to int.
     */
    private int iconSize;
    private int iconPadding;

    /**
     * Both shorter constructors delegate to the three-argument one, so the icon size is always
     * read before intView runs.
     */
    public AssetCharmCoinView(Context context) {
        this(context, null);
    }

    public AssetCharmCoinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetCharmCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.iconSize = (int) context.getResources().getDimension(R.dimen.d0);
        iconPadding = (int) context.getResources().getDimension(R.dimen.d3);
        intView();
    }

    private void intView() {
        // Inflating with this as root attaches the layout's children to this view, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.asset_charm_coin_layout, this);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.radius2_charm_coin_bg);
        charmLayout = findViewById(R.id.charm_layout);
        charmLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClicked(View v) {
                showHistoryCharmBottomDialog();
                AssetReportUtil.reportCharmLayoutClick();
            }
        });
        charmView = findViewById(R.id.charm);
        charmDescView = findViewById(R.id.charm_desc);
        // 第一行数据
        ticketView = findViewById(R.id.ticket);
        setLeftDrawable(ticketView, R.drawable.cg_icon_assets_dq);
        goldView = findViewById(R.id.gold);
        // Hidden, but updateView still writes the gold value into it.
        goldView.setVisibility(GONE);
        setLeftDrawable(goldView, R.drawable.cg_icon_assets_jb);
        universalScoreView = findViewById(R.id.universalScore);
        setLeftDrawable(universalScoreView, R.drawable.cg_icon_assets_zbjf);
        diamondView = findViewById(R.id.diamond);
        setLeftDrawable(diamondView, R.drawable.cg_icon_assets_fs);
        secondLineLayout = findViewById(R.id.second_line_coin);
        luckyCoinView = findViewById(R.id.lucky_coin);
        setLeftDrawable(luckyCoinView, R.drawable.cg_icon_assets_xyb);
        ironCoinView = findViewById(R.id.iron_coin);
        setLeftDrawable(ironCoinView, R.drawable.cg_icon_assets_jx);
        itemCoinView = findViewById(R.id.item_coin);
        setLeftDrawable(itemCoinView, R.drawable.cg_icon_assets_cl);
        findViewById(R.id.action_layout).setOnClickListener(v -> {
            PGProtocol.getRouterProtocol().openURL("", "", CURRENCY_URL, true, true);
            AssetReportUtil.reportGotoCurrencyClick();
        });
    }

    private void setLeftDrawable(TextView textView, int iconResId) {
        Drawable drawable = getResources().getDrawable(iconResId);
        // Bounds are set by hand because setCompoundDrawablesRelative draws at the drawable's
        // current bounds, which makes every icon an iconSize square.
        drawable.setBounds(0, 0, iconSize, iconSize);
        // Relative placement puts the icon at the start side, which is the right side in
        // right-to-left layouts.
        textView.setCompoundDrawablesRelative(drawable, null, null, null);
        textView.setCompoundDrawablePadding(iconPadding);
    }

    private void showHistoryCharmBottomDialog() {
        int historyCharm = 0;
        List<SeasonCharmBean> seasons = Collections.emptyList();
        // Before the first updateView call, the dialog opens with a total of 0 and an empty season
        // list.
        if (charmCoinBean != null) {
            historyCharm = charmCoinBean.totalCharm;
            seasons = charmCoinBean.seasonCharmBeans;
        }
        BottomSeasonCharmDialog bottomSeasonCharmDialog = new BottomSeasonCharmDialog(context);
        bottomSeasonCharmDialog.showBottomDialog(historyCharm, seasons);
    }

    public void updateView(@NonNull CharmCoinBean charmCoinBean) {
        // Kept so a later tap on the charm area shows the season data that matches the numbers on
        // screen.
        this.charmCoinBean = charmCoinBean;
        // The values are shown as plain integers with no formatting. charmDescView and
        // secondLineLayout are left unchanged here.
        charmView.setText(String.valueOf(charmCoinBean.totalCharm));
        ticketView.setText(String.valueOf(charmCoinBean.ticket));
        goldView.setText(String.valueOf(charmCoinBean.gold));
        universalScoreView.setText(String.valueOf(charmCoinBean.universalScore));
        diamondView.setText(String.valueOf(charmCoinBean.diamond));
        luckyCoinView.setText(String.valueOf(charmCoinBean.luckyCoin));
        itemCoinView.setText(String.valueOf(charmCoinBean.itemCoin));
        ironCoinView.setText(String.valueOf(charmCoinBean.ironCoin));
    }
}
