/*
 * Shows how a weapon's damage splits across body parts: five body-part images are tinted and five
 * damage bars are sized from the weapon's part rates, next to a four-entry colour legend.
 * setGameGunData stores the weapon and refreshes, and the refresh is skipped when the hosting
 * activity is finishing or destroyed. The colour bands in colorForPercent match the bands
 * SingleGameDamageBarView uses for its own bar, and the legend is set up with the same ranges and
 * colours.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.battlerecord.R;

public class SingleGameGunDamageDetailView extends FrameLayout {
    private ImageView mainImage = null;
    private ImageView headImage = null;
    private ImageView handImage = null;
    private ImageView footImage = null;
    private ImageView bodyImage = null;
    private SingleGameDamageBarView mainBar = null;
    private SingleGameDamageBarView headBar = null;
    private SingleGameDamageBarView handBar = null;
    private SingleGameDamageBarView footBar = null;
    private SingleGameDamageBarView bodyBar = null;
    private SingleGameDamageDescView mainDesc = null;
    private SingleGameDamageDescView headDesc = null;
    private SingleGameDamageDescView handDesc = null;
    private SingleGameDamageDescView footDesc = null;

    private RecordDetailModel.WeaponStat gunData = null;

    public SingleGameGunDamageDetailView(@NonNull Context context) {
        super(context);

        initViews();
    }

    public SingleGameGunDamageDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SingleGameGunDamageDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * 0 maps to grey, (0, 15] to pale gold, (15, 40] to gold and (40, 100] to orange; negatives
     * and values over 100 fall back to grey. For example, 15 is pale gold and 16 is gold.
     */
    private int colorForPercent(float percent) {
        if (percent == 0) {
            return RecordDetailModel.COLOR_GREY;
        } else if (percent > 0 && percent <= 15.0F) {
            return RecordDetailModel.COLOR_PALE_GOLD;
        } else if (percent > 15.0F && percent <= 40.0F) {
            return RecordDetailModel.COLOR_GOLD;
        } else if (percent > 40 && percent <= 100.0F) {
            return RecordDetailModel.COLOR_ORANGE;
        } else {
            return RecordDetailModel.COLOR_GREY;
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_damage, this, true);

        mainImage = findViewById(R.id.player_damage_main);
        bodyImage = findViewById(R.id.player_damage_body);
        footImage = findViewById(R.id.player_damage_foot);
        handImage = findViewById(R.id.player_damage_hand);
        headImage = findViewById(R.id.player_damage_head);

        mainBar = findViewById(R.id.main_bar_view);
        // Each bar gets a fixed Chinese label naming its body part; the one on mainBar names the
        // limbs.
        mainBar.setTipText("四肢");
        headBar = findViewById(R.id.head_bar_view);
        headBar.setTipText("头部");
        handBar = findViewById(R.id.hand_bar_view);
        handBar.setTipText("手");
        footBar = findViewById(R.id.foot_bar_view);
        footBar.setTipText("脚");
        bodyBar = findViewById(R.id.body_bar_view);
        bodyBar.setTipText("躯干");

        // The four legend entries are chosen by view id, and their ids give the bands 0, 0–15,
        // 15–40 and 40–100; the field names do not follow those bands.
        mainDesc = findViewById(R.id.color_0_0_desc);
        headDesc = findViewById(R.id.color_0_15_desc);
        handDesc = findViewById(R.id.color_15_40_desc);
        footDesc = findViewById(R.id.color_40_100_desc);

        mainDesc.setRange(0, 0, RecordDetailModel.COLOR_GREY);
        headDesc.setRange(0, 15, RecordDetailModel.COLOR_PALE_GOLD);
        handDesc.setRange(15, 40, RecordDetailModel.COLOR_GOLD);
        footDesc.setRange(40, 100, RecordDetailModel.COLOR_ORANGE);
    }

    private void applyPartDamage(float percent, ImageView partImage, SingleGameDamageBarView bar) {
        if (bar == null || partImage == null) {
            return;
        }

        // The percent is truncated to an int before the tint is chosen, so 42.8 is looked up as
        // 42, while the bar receives the unrounded value. SRC_IN replaces the image's colours with
        // the tint wherever the image is opaque.
        partImage.setColorFilter(colorForPercent((int) percent), PorterDuff.Mode.SRC_IN);
        bar.setShowPersent(percent);
    }

    private void refreshDamage() {
        if (gunData == null) {
            return;
        }

        Context context = getContext();
        // A context that is not an Activity skips this check and always refreshes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }

        // partRates is read by fixed index: 0 head, 1 body, 2 limbs (main image and bar), 3 hand
        // and 4 foot, so it needs at least five entries.
        applyPartDamage(gunData.partRates[0], headImage, headBar);
        applyPartDamage(gunData.partRates[1], bodyImage, bodyBar);
        applyPartDamage(gunData.partRates[2], mainImage, mainBar);
        applyPartDamage(gunData.partRates[3], handImage, handBar);
        applyPartDamage(gunData.partRates[4], footImage, footBar);
    }

    /**
     * A null weapon is ignored, and the previous weapon's damage stays on screen.
     */
    public void setGameGunData(RecordDetailModel.WeaponStat gameGunData) {
        if (gameGunData == null) {
            return;
        }

        gunData = gameGunData;
        refreshDamage();
    }
}
