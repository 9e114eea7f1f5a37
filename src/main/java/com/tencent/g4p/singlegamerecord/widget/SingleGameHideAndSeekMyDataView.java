/*
 * Shows one player's hide-and-seek match summary: a header with avatar, name, division, score and
 * experience change, plus two groups of stat rows, one for the pretender role and one for the
 * searcher role. Construction inflates the layout, caches the child views, paints gradient
 * backgrounds on the two group containers and wires the avatar click. Data arrives only through
 * setHideAndSeekStateData, which stores the PeekabooPlayer in stateData and pushes it into the
 * views. The click handler reads the same field, so tapping the avatar does nothing until data has
 * been set.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CircleImageView;

public class SingleGameHideAndSeekMyDataView extends FrameLayout {

    private CircleImageView avatarView = null;
    private TextView nameView = null;

    private TextView levelTipView = null;
    private ImageView levelIconView = null;
    private TextView deltaExpView = null;
    private TextView expView = null;
    private TextView scoreView = null;

    private FrameLayout pretenderContainer = null;
    private SingleGameHorisonDataView pretenderWinView = null;
    private SingleGameHorisonDataView flashHitCountView = null;
    private SingleGameHorisonDataView reviveCountView = null;
    private SingleGameHorisonDataView alertCircleCountView = null;

    private FrameLayout searcherContainer = null;
    private SingleGameHorisonDataView searcherWinView = null;
    private SingleGameHorisonDataView searchCountView = null;
    private SingleGameHorisonDataView searchOnTargetView = null;
    private SingleGameHorisonDataView searchBombCountView = null;

    /**
     * Last non-null player passed in. It is null until then, and both bindData and the avatar
     * click treat null as nothing to show or open.
     */
    private RecordDetailModel.PeekabooPlayer stateData = null;

    /**
     * Every constructor runs initViews, so a view built in code and one inflated from XML get the
     * same children, backgrounds and click handling.
     */
    public SingleGameHideAndSeekMyDataView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleGameHideAndSeekMyDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameHideAndSeekMyDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing true attaches the inflated layout as children of this FrameLayout, which is why
        // the findViewById calls below can find the ids.
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_hideandseek_mydata, this, true);

        avatarView = findViewById(R.id.player_avatar);
        nameView = findViewById(R.id.player_name);

        levelTipView = findViewById(R.id.player_level_tip);
        levelIconView = findViewById(R.id.player_level_icon);
        deltaExpView = findViewById(R.id.player_delta_exp);
        expView = findViewById(R.id.player_exp);
        scoreView = findViewById(R.id.player_score);

        pretenderContainer = findViewById(R.id.pretender_container);
        pretenderWinView = findViewById(R.id.pretender_win_view);
        flashHitCountView = findViewById(R.id.flash_hit_count_view);
        reviveCountView = findViewById(R.id.revive_count_view);
        alertCircleCountView = findViewById(R.id.alert_circle_count_view);

        searcherContainer = findViewById(R.id.searcher_container);
        searcherWinView = findViewById(R.id.searcher_win_view);
        searchCountView = findViewById(R.id.search_count_view);
        searchOnTargetView = findViewById(R.id.search_on_target_view);
        searchBombCountView = findViewById(R.id.search_bomb_count_view);

        // Opening the player's battle record passes three gates in order: data present, privacy
        // allowed, then personal auth granted. Each failed gate after the first shows its own
        // toast and stops.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateData == null) {
                    return;
                }
                // A private profile may only be opened by its owner. The stored userId string is
                // compared as decimal text with the signed-in account id, so userId "123" passes
                // only when getMyselfUserId returns 123.
                if (stateData.isPrivacy &&
                        !TextUtils.equals(stateData.userId, Long.toString(AccountMgr.getInstance().getMyselfUserId()))) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.player_hide_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                // This is checked after privacy, so another user's private profile shows the
                // privacy toast even when auth is also missing.
                if (!stateData.hasPersonalAuth) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_gamedata_noauth), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The string userId is converted with DataUtil.optLong before the record screen is
                // opened for that user and role.
                BattleRecordActivity.openBattleRecord(getContext(), DataUtil.optLong(stateData.userId), stateData.roleId);
            }
        });

        initBackgrounds();
    }

    /**
     * Gives the pretender and searcher containers left-to-right two-color gradients. The colors
     * are built here in code, and each container is skipped if the layout does not provide it.
     */
    private void initBackgrounds() {
        int color1 = Color.parseColor("#1a00f0ff");
        int color2 = Color.parseColor("#0000f0ff");
        int color3 = Color.parseColor("#40000000");
        int color4 = ContextCompat.getColor(getContext(), R.color.Transparent);

        Drawable pretenderBg = Util.getRoundCornerShape(new int[] {color1, color2}, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, 0, 0);
        Drawable searcherBg = Util.getRoundCornerShape(new int[] {color3, color4}, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, 0, 0);
        if (pretenderContainer != null) {
            pretenderContainer.setBackground(pretenderBg);
        }
        if (searcherContainer != null) {
            searcherContainer.setBackground(searcherBg);
        }
    }

    /**
     * Copies stateData into each cached view. Every view is null-checked, so a layout missing one
     * id still binds all the others.
     */
    private void bindData() {
        if (stateData == null) {
            return;
        }

        if (avatarView != null) {
            RequestOptions options = new RequestOptions();
            // Tells Glide not to decode into hardware bitmaps, so the avatar view receives a
            // software-backed bitmap.
            options.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(stateData.roleIcon)
                    .apply(options)
                    .into(avatarView);
        }
        if (levelTipView != null) {
            levelTipView.setText(stateData.divName);
        }
        if (levelIconView != null) {
            // Same Glide setup as the avatar, applied to the division icon loaded from divUrl.
            RequestOptions options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(stateData.divUrl)
                    .apply(options)
                    .into(levelIconView);
        }
        if (nameView != null) {
            nameView.setText(stateData.roleName);
        }
        if (scoreView != null) {
            scoreView.setText(stateData.scoreText);
        }
        if (expView != null) {
            expView.setText(stateData.expText);
        }
        // expValue is the signed experience change for this match. Zero hides the view, and any
        // other value shows it with a direction arrow.
        if (deltaExpView != null) {
            int value = stateData.expValue;
            if (value == 0) {
                deltaExpView.setVisibility(View.GONE);
            } else {
                deltaExpView.setVisibility(View.VISIBLE);
            }
            // The sign is carried by the arrow and color, not by the number. For example, 12
            // becomes "↑12" in the brand color, -5 becomes "↓5" in green, and 0 leaves empty text
            // on a hidden view.
            String expStr = Integer.toString(Math.abs(value));
            if (value > 0) {
                expStr = "↑" + expStr;
                deltaExpView.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
            } else if (value < 0) {
                expStr = "↓" + expStr;
                deltaExpView.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
            } else {
                expStr = "";
            }

            deltaExpView.setText(expStr);
        }

        // Each stat row gets a fixed label, icon and unit before its value. These are reapplied on
        // every bind, and since they are constants a rebind changes only the content.
        if (pretenderWinView != null) {
            pretenderWinView.setTip("伪装者身份胜");
            pretenderWinView.setLogo(R.drawable.cg_dmminfo_wzz);
            pretenderWinView.setUnit("次");
            pretenderWinView.setContent(stateData.disguiseWinRate);
        }
        if (reviveCountView != null) {
            reviveCountView.setTip("复活人数");
            reviveCountView.setLogo(R.drawable.cg_dmminfo_fh);
            reviveCountView.setUnit("人");
            reviveCountView.setContent(stateData.reviveCount);
        }
        if (flashHitCountView != null) {
            flashHitCountView.setTip("闪光命中");
            flashHitCountView.setLogo(R.drawable.cg_dmminfo_sg);
            flashHitCountView.setUnit("次");
            flashHitCountView.setContent(stateData.flashHit);
        }
        if (alertCircleCountView != null) {
            alertCircleCountView.setTip("预警圈内");
            alertCircleCountView.setLogo(R.drawable.cg_dmminfo_yj);
            alertCircleCountView.setUnit("次");
            alertCircleCountView.setContent(stateData.warningZoneInside);
        }
        if (searcherWinView != null) {
            searcherWinView.setTip("搜索身份胜");
            searcherWinView.setLogo(R.drawable.cg_dmminfo_ssz);
            searcherWinView.setUnit("次");
            searcherWinView.setContent(stateData.searchWinRate);
        }
        if (searchCountView != null) {
            searchCountView.setTip("搜索人数");
            searchCountView.setLogo(R.drawable.cg_dmminfo_ss);
            searchCountView.setUnit("人");
            searchCountView.setContent(stateData.searchCount);
        }
        if (searchOnTargetView != null) {
            searchOnTargetView.setTip("扫描命中");
            searchOnTargetView.setLogo(R.drawable.cg_dmminfo_sm);
            searchOnTargetView.setUnit("人");
            searchOnTargetView.setContent(stateData.scanHit);
        }
        if (searchBombCountView != null) {
            searchBombCountView.setTip("探测手雷命中");
            searchBombCountView.setLogo(R.drawable.cg_dmminfo_tcsl);
            searchBombCountView.setUnit("次");
            searchBombCountView.setContent(stateData.mineHit);
        }
    }

    /**
     * Null input is ignored, so the view keeps showing the previous player. Each non-null call
     * replaces stateData and rebinds every view.
     */
    public void setHideAndSeekStateData(RecordDetailModel.PeekabooPlayer data) {
        if (data == null) {
            return;
        }
        stateData = data;
        bindData();
    }
}
