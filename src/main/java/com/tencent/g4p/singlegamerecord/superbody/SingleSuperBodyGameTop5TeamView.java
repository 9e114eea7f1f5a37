/*
 * Builds a vertical card showing one team's rank title and one row per player, entirely in code.
 * The constructors lay out a 48 dp title above an empty row container. setData stores the rank and
 * players and calls refreshPlayers, which clears and repopulates the rows. Each row is a
 * SingleSuperBodyGamePlayerItemView decorated through SingleSuperBodyViewHelper with hero images,
 * a level tag, plugin icons, survival time and two stat columns.
 */
package com.tencent.g4p.singlegamerecord.superbody;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameLiteDataView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

public class SingleSuperBodyGameTop5TeamView extends LinearLayout {
    private TextView titleView = null;
    private LinearLayout teamContainer = null;

    private int rank = 0;
    private ArrayList<RecordDetailModel.ClassicsPlayer> players = null;

    public SingleSuperBodyGameTop5TeamView(Context context) {
        super(context);
        initViews();
    }

    /**
     * All three constructors call this, so the title and row container exist before setData can be
     * called.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.cg_bordermain);

        titleView = new TextView(getContext());
        titleView.setTextAppearance(getContext(), R.style.A16);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        int margin = DeviceUtils.dp2px(getContext(), 12);
        // The title is 48 dp tall with 12 dp side margins, matching the 12 dp insets of the row
        // dividers.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 48));
        layoutParams.setMargins(margin, 0, margin, 0);
        addView(titleView, layoutParams);

        teamContainer = new LinearLayout(getContext());
        teamContainer.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(teamContainer, layoutParams);
    }

    /**
     * The list is held by reference, so refreshPlayers redraws from whatever it contains at that
     * moment.
     */
    public void setData(int rank, ArrayList<RecordDetailModel.ClassicsPlayer> players) {
        this.rank = rank;
        this.players = players;

        refreshPlayers();
    }

    public void refreshPlayers() {
        // With no players the method returns before touching the title or the rows, so anything
        // drawn by an earlier call stays on screen.
        if (players == null || players.isEmpty()) {
            return;
        }

        // For rank 3 the title reads "排名#3", meaning rank #3.
        titleView.setText(String.format("排名#%d", rank));

        teamContainer.removeAllViews();
        for (int i = 0; i < players.size(); ++i) {
            RecordDetailModel.ClassicsPlayer player = players.get(i);
            if (player == null) {
                continue;
            }

            FrameLayout playerWrapper = new FrameLayout(getContext());

            SingleSuperBodyGamePlayerItemView playerItemView = new SingleSuperBodyGamePlayerItemView(getContext());
            playerItemView.loadAvatar(player.roleIcon, DeviceUtils.dp2px(getContext(), 23));
            playerItemView.setPlayerName(player.roleName);
            playerItemView.setFriendButtonState(-1);
            playerItemView.setPlayerData(player);
            playerItemView.setSegmentDifShow(player.showSegmentDiff);

            RecordDetailModel.HeroInfo heroInfo = player.heroInfo;
            if (heroInfo != null) {
                // Hero images apply only when heroInfo is present. addImageIcon is called with
                // clearing on, so a name card empties the first below-name row and then sits
                // first, before the level tag and plugins are appended.
                SingleSuperBodyViewHelper.applyCardBackground(playerItemView, heroInfo.selfBkg);
                SingleSuperBodyViewHelper.applyBadgeBackground(playerItemView, heroInfo.selfImage, 75);
                SingleSuperBodyViewHelper.addImageIcon(playerItemView, heroInfo.nameCard, true);
            }

            // The level tag is appended after any name card, and a level of 0 adds nothing.
            SingleSuperBodyViewHelper.addLevelTag(playerItemView, player.heroLevel, false);

            RecordDetailModel.HeroPlugin heroPlugin = null;
            SingleSuperBodyPluginView pluginView = null;
            // One plugin view is created per plugin, each loading its own icon but given the whole
            // list. Tapping any of them therefore opens a menu listing every plugin of this
            // player.
            if (player.heroPlugins != null && !player.heroPlugins.isEmpty()) {
                for (int i1 = 0; i1 < player.heroPlugins.size(); ++i1) {
                    heroPlugin = player.heroPlugins.get(i1);

                    pluginView = new SingleSuperBodyPluginView(getContext());
                    pluginView.setPluginDatas(player.heroPlugins);
                    GlideUtil.with(getContext()).load(heroPlugin.url).into(pluginView);

                    SingleSuperBodyViewHelper.addPluginView(playerItemView, pluginView, false);
                }

            }

            // Survival time goes to the second below-name row, which is cleared first.
            SingleSuperBodyViewHelper.addIconLabelToSecondary(playerItemView, player.survivalTime, true);

            SingleGameLiteDataView eliminationItemView = new SingleGameLiteDataView(getContext());
            eliminationItemView.setValueTextColor(getContext().getResources().getColor(R.color.White_A65));
            eliminationItemView.setTipTextColor(getContext().getResources().getColor(R.color.White_A45));
            eliminationItemView.setTip("淘汰");
            eliminationItemView.setValue(Integer.toString(player.eliminations));
            eliminationItemView.setMarginValueToTip(5);

            SingleGameLiteDataView damageItemView = new SingleGameLiteDataView(getContext());
            damageItemView.setValueTextColor(getContext().getResources().getColor(R.color.White_A65));
            damageItemView.setTipTextColor(getContext().getResources().getColor(R.color.White_A45));
            damageItemView.setTip("伤害");
            damageItemView.setValue(Integer.toString(player.damage));
            damageItemView.setMarginValueToTip(5);

            // One LayoutParams instance serves both stat columns, each 32 by 40 dp and vertically
            // centred.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 32), DeviceUtils.dp2px(getContext(), 40));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            playerItemView.addRightView(eliminationItemView, layoutParams);
            playerItemView.addRightView(damageItemView, layoutParams);

            playerWrapper.addView(playerItemView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            // Every row except the last index gets a 1 dp line pinned to the wrapper's bottom
            // edge, inset 12 dp on each side, so the line overlays the item view rather than
            // adding height.
            if (i < players.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getContext().getResources().getColor(R.color.White_A4));
                FrameLayout.LayoutParams dividerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 1));
                dividerLayoutParams.leftMargin = DeviceUtils.dp2px(getContext(), 12);
                dividerLayoutParams.rightMargin = DeviceUtils.dp2px(getContext(), 12);
                dividerLayoutParams.gravity = Gravity.BOTTOM;
                playerWrapper.addView(divider, dividerLayoutParams);
            }

            // Each row wrapper is fixed at 78 dp high, and the item view fills it completely.
            LinearLayout.LayoutParams wrapperLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 78));
            teamContainer.addView(playerWrapper, wrapperLayoutParams);

        }
    }

    public SingleSuperBodyGameTop5TeamView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleSuperBodyGameTop5TeamView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
