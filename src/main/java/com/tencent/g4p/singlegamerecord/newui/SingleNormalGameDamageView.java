/*
 * Shows how one weapon's damage splits across body parts. There are five image, percentage-text
 * and progress-bar triples, and each is tinted and filled from one percentage in the weapon stat.
 * Every constructor inflates the layout through initViews. setGameGunData stores the stat and
 * redraws at once, but skips drawing when the host Activity is finishing or destroyed. On the
 * first layout, the inner root is scaled from its top-left corner so that a 304dp-wide design
 * fills the real width, and the view's own height is scaled to match.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.WeaponStat;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

/**
 * 枪械伤害的伤害分布图
 */
public class SingleNormalGameDamageView extends FrameLayout {

    private ConstraintLayout rootLayout = null;
    private ImageView headImage = null;
    private ImageView bodyImage = null;
    private ImageView feetImage = null;
    private ImageView handImage = null;
    private ImageView limbImage = null;
    private TextView headPercentText = null;
    private TextView bodyPercentText = null;
    private TextView feetPercentText = null;
    private TextView handPercentText = null;
    private TextView limbPercentText = null;
    private ProgressBar headProgress = null;
    private ProgressBar bodyProgress = null;
    private ProgressBar feetProgress = null;
    private ProgressBar handProgress = null;
    private ProgressBar limbProgress = null;
    /**
     * Set after the first scaling in onLayout so that later layout passes, including the one
     * requested by setLayoutParams, do not scale again.
     */
    private boolean laidOut = false;
    /**
     * Stays null until setGameGunData is called; refreshParts does nothing while it is null.
     */
    private WeaponStat gunData = null;

    public SingleNormalGameDamageView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleNormalGameDamageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleNormalGameDamageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Bands are 0, (0,15], (15,40] and (40,100]. For example, 12.5 falls in the second band and
     * exactly 40 in the third. Negative values, values above 100 and NaN fail every test and reach
     * the last branch, which gives the same colour as zero.
     */
    private int damageColor(float percent) {
        if (percent == 0.f) {
            return Color.parseColor("#CAD3E5");
        } else if (percent > 0.f && percent <= 15.f) {
            return Color.parseColor("#A2ACBF");
        } else if (percent > 15.f && percent <= 40.f) {
            return Color.parseColor("#6B7A99");
        } else if (percent > 40.f && percent <= 100.f) {
            return Color.parseColor("#435270");
        } else {
            return Color.parseColor("#CAD3E5");
        }
    }

    /**
     * Uses the same bands as damageColor. Zero and out-of-range values share the lowest band's
     * drawable.
     */
    private Drawable progressDrawable(float percent) {
        if (percent == 0.f) {
            return getContext().getResources().getDrawable(R.drawable.single_game_damage_progress_0_15);
        } else if (percent > 0.f && percent <= 15.f) {
            return getContext().getResources().getDrawable(R.drawable.single_game_damage_progress_0_15);
        } else if (percent > 15.f && percent <= 40.f) {
            return getContext().getResources().getDrawable(R.drawable.single_game_damage_progress_15_40);
        } else if (percent > 40.f && percent <= 100.f) {
            return getContext().getResources().getDrawable(R.drawable.single_game_damage_progress_40_100);
        } else {
            return getContext().getResources().getDrawable(R.drawable.single_game_damage_progress_0_15);
        }
    }

    private void initViews() {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and the
        // lookups below search inside it.
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_single_normal_game_damage,
                this,
                true);
        this.rootLayout = this.findViewById(R.id.root_view);
        this.headImage = this.findViewById(R.id.head_view);
        this.bodyImage = this.findViewById(R.id.body_view);
        this.feetImage = this.findViewById(R.id.feet_view);
        this.handImage = this.findViewById(R.id.hand_view);
        this.limbImage = this.findViewById(R.id.limb_view);
        this.headPercentText = this.findViewById(R.id.head_percent);
        this.bodyPercentText = this.findViewById(R.id.body_percent);
        this.feetPercentText = this.findViewById(R.id.feet_percent);
        this.handPercentText = this.findViewById(R.id.hand_percent);
        this.limbPercentText = this.findViewById(R.id.limb_percent);
        this.headProgress = this.findViewById(R.id.head_progress);
        this.bodyProgress = this.findViewById(R.id.body_progress);
        this.feetProgress = this.findViewById(R.id.feet_progress);
        this.handProgress = this.findViewById(R.id.hand_progress);
        this.limbProgress = this.findViewById(R.id.limb_progress);
    }

    private void updatePart(float parts, ImageView partImageView, TextView partPercentText, ProgressBar partProgress) {
        // A part whose image, text or bar is missing from the layout is left untouched.
        if (partImageView != null && partPercentText != null && partProgress != null) {
            // SRC_IN keeps the image's shape and alpha but replaces its own colours with the band
            // colour.
            partImageView.setColorFilter(damageColor(parts), PorterDuff.Mode.SRC_IN);
            partProgress.setProgressDrawable(progressDrawable(parts));
            // The cast truncates, so 37.9 fills the bar to 37 while the text below still shows
            // "37.9%". String.format uses the default locale, so the decimal separator can differ.
            partProgress.setProgress((int) parts);
            partPercentText.setTextColor(damageColor(parts));
            partPercentText.setText(String.format("%.1f%%", parts));
        }
    }

    /**
     * 更新UI
     */
    private void refreshParts() {
        if (gunData == null) {
            return;
        }
        Context context = getContext();
        // A non-Activity context skips this check and always draws.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // partRates must hold at least five entries. Index 0 is head, 1 body, 2 limb, 3 hand and 4
        // feet, which is not the order the fields are declared in.
        updatePart(gunData.partRates[0], headImage, headPercentText, headProgress);
        updatePart(gunData.partRates[1], bodyImage, bodyPercentText, bodyProgress);
        updatePart(gunData.partRates[2], limbImage, limbPercentText, limbProgress);
        updatePart(gunData.partRates[3], handImage, handPercentText, handProgress);
        updatePart(gunData.partRates[4], feetImage, feetPercentText, feetProgress);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut && rootLayout != null) {
            int width = right - left;
            // Example: if dp2px(304) is 608px and the view is 912px wide, the scale is 1.5. The
            // pivot at (0,0) makes the scaled content grow right and down from the top-left
            // corner.
            float scale = width * 1.f / DeviceUtils.dp2px(getContext(), 304.f);
            rootLayout.setPivotX(0.f);
            rootLayout.setPivotY(0.f);
            rootLayout.setScaleX(scale);
            rootLayout.setScaleY(scale);
            // This needs layout params to be already set by the parent. The height becomes the
            // laid-out height times the scale (200px × 1.5 = 300px), so the parent reserves room
            // for the enlarged content.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = width;
            params.height = (int) (0.f + (bottom - top) * scale);
            setLayoutParams(params);
            this.laidOut = true;
        }
    }

    /**
     * Can be called before or after layout; the parts are filled immediately either way.
     */
    public void setGameGunData(WeaponStat gunData) {
        this.gunData = gunData;
        refreshParts();
    }
}
