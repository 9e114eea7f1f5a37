/*
 * Shows a weapon card: the weapon icon loaded through Glide, its name, and three small stat views
 * for total damage, hit rate and crit rate. setGameGunData stores the weapon and binds it at once.
 * The fields and both initViews and bindData are protected, so subclasses can reach and override
 * them.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleGameGunDataView extends FrameLayout {
    protected View rootView = null;
    protected ImageView gunImage = null;
    protected TextView gunName = null;
    protected ImageView gunBkg = null;
    protected LinearLayout dataContainer = null;
    protected SingleGameLiteDataView damageView = null;
    protected SingleGameLiteDataView onTargetRateView = null;
    protected SingleGameLiteDataView headShotView = null;

    protected RecordDetailModel.WeaponStat gunData = null;

    public SingleGameGunDataView(@NonNull Context context) {
        super(context);

        initViews();
    }

    public SingleGameGunDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SingleGameGunDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Every constructor calls this, so an override runs before any subclass field initializers
     * have run.
     */
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_gun_data, this, true);

        rootView = findViewById(R.id.view_root);
        gunBkg = findViewById(R.id.gun_data_bkg);
        gunImage = findViewById(R.id.gun_image);
        gunName = findViewById(R.id.gun_name);
        dataContainer = findViewById(R.id.gun_data_container);
        damageView = findViewById(R.id.gun_damage);
        onTargetRateView = findViewById(R.id.gun_ontarget_rate);
        headShotView = findViewById(R.id.gun_head_shot);
    }

    protected void bindData() {
        if (gunData == null) {
            return;
        }

        RequestOptions option = new RequestOptions();
        option.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(gunData.weaponIcon)
                .apply(option)
                .into(gunImage);

        gunName.setText(gunData.weaponName);

        // Each stat view gets its number plus a fixed Chinese tip naming damage, hit rate or crit
        // rate.
        damageView.setValue(Integer.toString(gunData.totalDamage));
        damageView.setTip("伤害");

        // Rates are printed with two decimals and a percent sign, so 37.456 shows as "37.46%"; the
        // value is used as given, not multiplied by 100.
        onTargetRateView.setValue(String.format("%.2f%%", gunData.hitRate));
        onTargetRateView.setTip("命中率");

        headShotView.setValue(String.format("%.2f%%", gunData.critRate));
        headShotView.setTip("暴击率");
    }

    /**
     * A null weapon is ignored, and the card keeps showing the last weapon bound.
     */
    public void setGameGunData(RecordDetailModel.WeaponStat weaponStat) {
        if (weaponStat == null) {
            return;
        }

        gunData = weaponStat;
        bindData();
    }
}
