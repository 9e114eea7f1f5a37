/*
 * Shows one weapon's statistics as a card: a circular progress ring with a centre label, the
 * weapon name, the kill count, the hit rate and a remote image. Every constructor inflates the
 * same layout through initView and caches the child views. The setters then write into those
 * cached views. Each setter returns silently if its view was not found, so a layout without one of
 * the ids just leaves that part blank.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class BattleWeaponItemView extends FrameLayout {

    private CircularProgressBar progressBar = null;
    private TextView centerText = null;
    private TextView weaponName = null;
    private TextView killCount = null;
    private TextView targetRate = null;
    private ImageView weaponImage = null;

    public BattleWeaponItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BattleWeaponItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BattleWeaponItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root with attachToRoot true places the layout's views directly under
        // this FrameLayout, which the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_battle_weapon_item_view, this, true);
        progressBar = findViewById(R.id.circle_progress);
        centerText = findViewById(R.id.center_text);
        weaponName = findViewById(R.id.weapon_name);
        killCount = findViewById(R.id.kill_count);
        targetRate = findViewById(R.id.target_rate);
        weaponImage = findViewById(R.id.weapon_image);

        // The ring's maximum is fixed at 100, so setExpProgress treats its argument as a
        // percentage.
        progressBar.setProgressMax(100f);
    }

    public void setCenterText(String expValue) {
        if (centerText == null) {
            return;
        }
        centerText.setText(expValue);
    }

    /**
     * Clamps into 0..100 before drawing: 150 draws a full ring, -5 an empty one and 42 draws 42.
     * The centre label is not touched here; setCenterText sets it separately.
     */
    public void setExpProgress(int exp) {
        if (progressBar == null || centerText == null) {
            return;
        }

        if (exp > 100) {
            progressBar.setProgress(100f);
        } else if (exp < 0) {
            progressBar.setProgress(0f);
        } else {
            progressBar.setProgress(exp);
        }
    }

    public void setKillCount(int newKillCount) {
        if (killCount == null) {
            return;
        }

        killCount.setText(Integer.toString(newKillCount));
    }

    public void setTargetRate(float newTargetRate) {
        if (targetRate == null) {
            return;
        }

        // Formats with one decimal and a literal percent sign, so 45.67f shows as "45.7%".
        // String.format uses the default locale, which can change the decimal separator.
        targetRate.setText(String.format("%.1f%%", newTargetRate));
    }

    public void setWeaponImage(String imageUrl) {
        // A null or empty URL returns early and leaves whatever image was shown before.
        if (weaponImage == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        Context context = getContext();
        // Loads only for a live Activity context. A non-Activity context, such as an application
        // context, or a finishing or destroyed Activity skips the load entirely.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        RequestOptions options = new RequestOptions();
        // Tells Glide not to decode into hardware bitmaps, so the bitmap stays usable by software
        // drawing.
        options.disallowHardwareConfig();

        GlideUtil.with(getContext())
                .load(imageUrl)
                .apply(options)
                .into(weaponImage);
    }

    public void setWeaponName(String newWeaponName) {
        if (weaponName == null) {
            return;
        }

        weaponName.setText(newWeaponName);
    }
}
