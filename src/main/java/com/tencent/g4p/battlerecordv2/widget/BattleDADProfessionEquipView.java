/*
 * A cell for one equipped item: a quality background, a remote icon with a placeholder, a row of
 * small dots for its affixes, and a name label. A tap opens BattleDADEquipDetailFragment for the
 * bound equip when the context is a FragmentActivity. The tap is also reported through
 * ReportHelper, using the user id and weapon flag the caller set beforehand with setUserId and
 * setIsWeapon. setEquip accepts null, which resets the cell to quality 0 and the placeholder icon.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.utils2.ResourceIconMap;
import com.tencent.gamehelper.utils2.ReportHelper;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.List;

public class BattleDADProfessionEquipView extends ConstraintLayout {
    private TextView nameView;
    private ImageView iconView;
    private LinearLayout affixLayout;
    private LTProfession.Equip equip;

    private long userId;
    private boolean isWeapon;

    public BattleDADProfessionEquipView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADProfessionEquipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADProfessionEquipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    private ImageView createAffixIcon (LTProfession.Affix affix) {
        ImageView affixIcon = new ImageView(getContext());
        // dp2px turns 3 dp into pixels, and the right margin is half of that, truncated. For
        // example, 9 px gives a 9×9 dot with a 4 px margin.
        int affixSizeDp = DeviceUtils.dp2px(getContext(), 3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(affixSizeDp, affixSizeDp);
        params.rightMargin = (int)(affixSizeDp / 2f);
        affixIcon.setLayoutParams(params);
        // The drawable is chosen from the affix quality through ResourceIconMap.getAffixDIcon.
        affixIcon.setImageResource(ResourceIconMap.getAffixDIcon(affix.getQuality()));
        return affixIcon;
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_profession_equip, this, true);
        nameView = findViewById(R.id.equip_name);
        iconView = findViewById(R.id.equip_icon);
        affixLayout = findViewById(R.id.equip_affix_layout);
        // Set once at inflation. The lambda reads the equip field at tap time, so later setEquip
        // calls take effect without re-registering.
        setOnClickListener(v-> showDetail());
    }

    private void showDetail() {
        // A cell bound to null ignores taps completely, including the report.
        if (equip == null) return;
        FragmentManager fragmentManager = null;
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            fragmentManager = activity.getSupportFragmentManager();
        }
        // When the context is not a FragmentActivity, no detail is shown, but the event below is
        // still reported.
        if (fragmentManager != null) {
            BattleDADEquipDetailFragment fragment = BattleDADEquipDetailFragment.newInstance(equip);
            fragment.show(fragmentManager, "equip");
        }
        // Weapon cells pass 1 as the third argument and other equipment passes 5.
        ReportHelper.reportMessageEvent(userId, 1, isWeapon ? 1 : 5, equip.getItemID());
    }

    private void bindAffixes (@Nullable List<LTProfession.Affix> affixes) {
        // Cleared first so rebinding never stacks dots from an earlier equip. Null or empty
        // affixes leave the row empty.
        affixLayout.removeAllViews();
        if (affixes != null && !affixes.isEmpty()) {
            for (LTProfession.Affix affix : affixes) {
                ImageView affixView = createAffixIcon(affix);
                affixLayout.addView(affixView);
            }
        }
    }

    /**
     * Width and height are given in dp and converted here. This relies on iconView already having
     * layout params from the inflated layout.
     */
    public void bindNameAndIconSize (String name, int sizeWidth, int sizeHeight) {
        nameView.setText(name);
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = DeviceUtils.dp2px(getContext(), sizeWidth);
        layoutParams.height = DeviceUtils.dp2px(getContext(), sizeHeight);
        iconView.setLayoutParams(layoutParams);
    }

    public void setEquip(LTProfession.Equip equip, int iconDefaultPlaceHolder) {
        this.equip = equip;
        if (equip != null) {
            setBackgroundResource(ResourceIconMap.getQualityIcon(equip.getQuality()));
            // The placeholder and the error use the same drawable, so a failed load looks the same
            // as an empty slot.
            RequestOptions options = new RequestOptions()
                    .placeholder(iconDefaultPlaceHolder)
                    .error(iconDefaultPlaceHolder)
                    .disallowHardwareConfig();
            GlideUtil.with(this)
                    .load(equip.getIcon())
                    .apply(options)
                    .into(iconView);

            bindAffixes(equip.getAffixes());
        } else {
            // With no equip, the background falls back to quality 0, the placeholder is set
            // directly and the affix dots are removed.
            setBackgroundResource(ResourceIconMap.getQualityIcon(0));
            iconView.setImageResource(iconDefaultPlaceHolder);
            affixLayout.removeAllViews();
        }
    }

    public void setIsWeapon(boolean weapon) {
        isWeapon = weapon;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
