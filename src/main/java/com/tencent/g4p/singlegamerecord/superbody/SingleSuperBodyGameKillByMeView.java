/*
 * Lists the players this player killed. Each kill becomes a row built from
 * SingleSuperBodyGamePlayerItemView and decorated through SingleSuperBodyViewHelper with the hero
 * card background, badge and name card, the division or a hidden-segment tip, plugins, and the
 * kill description. initViews first restyles the base container by hiding its masks and moving the
 * border to dataContainer. addPlayer appends rows to playerContainer and puts a divider before
 * every row except the first.
 */
package com.tencent.g4p.singlegamerecord.superbody;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.HeroInfo;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.KillRecord;
import com.tencent.g4p.singlegamerecord.widget.SingleGameKillByMeView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleSuperBodyGameKillByMeView extends SingleGameKillByMeView {
    public SingleSuperBodyGameKillByMeView(@NonNull Context context) {
        super(context);
    }

    public SingleSuperBodyGameKillByMeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSuperBodyGameKillByMeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        coverMask1.setVisibility(GONE);
        coverMask2.setVisibility(GONE);
        dataContainer.setBackgroundResource(R.drawable.cg_bordermain);
        playerContainer.setBackground(null);
        dataTitleContainer.setBackground(null);
    }

    @Override
    public void addPlayer(KillRecord killRecord) {
        if (killRecord == null) {
            return;
        }
        // Worked out before anything is added. The first row, added to an empty container, gets no
        // divider, and every later row gets one above it.
        boolean isSplit = playerContainer.getChildCount() != 0;
        SingleSuperBodyGamePlayerItemView playerItemView = new SingleSuperBodyGamePlayerItemView(getContext());
        playerItemView.loadAvatar(killRecord.roleIcon, DeviceUtils.dp2px(getContext(), 20));
        HeroInfo killerHeroInfo = killRecord.heroInfo;
        if (killerHeroInfo!=null){
            SingleSuperBodyViewHelper.applyCardBackground(playerItemView, killerHeroInfo.selfBkg);
            SingleSuperBodyViewHelper.applyBadgeBackground(playerItemView, killerHeroInfo.selfImage, 69);
            SingleSuperBodyViewHelper.addImageIcon(playerItemView, killerHeroInfo.nameCard, true);
        }
        playerItemView.setSegmentDifShow(killRecord.showSegmentDiff);
        // Private records, or records without a division name, show the hidden-segment tip instead
        // of the level tag, division image and plugins.
        if (killRecord.isPrivacy || TextUtils.isEmpty(killRecord.divName)) {
            SingleSuperBodyViewHelper.addHiddenSegmentTip(playerItemView, true);
        } else {
            SingleSuperBodyViewHelper.addLevelTag(playerItemView, killRecord.heroLevel, false);
            SingleSuperBodyViewHelper.addImageWithCaption(playerItemView, killRecord.divUrl, killRecord.divName, true);
            if (killRecord.heroPlugins != null && !killRecord.heroPlugins.isEmpty()) {
                // Here every non-null entry in heroPlugins is used; null ones are skipped. Each plugin view
                // receives the whole list.
                for (int i = 0; i < killRecord.heroPlugins.size(); i++) {
                    if (killRecord.heroPlugins.get(i) == null) {
                        continue;
                    }
                    SingleSuperBodyPluginView pluginView = new SingleSuperBodyPluginView(getContext());
                    pluginView.setPluginDatas(killRecord.heroPlugins);
                    GlideUtil.with(SingleSuperBodyGameKillByMeView.this).load(killRecord.heroPlugins.get(i).url).into(pluginView);
                    SingleSuperBodyViewHelper.addPluginView(playerItemView, pluginView, false);
                }
            }
        }
        playerItemView.setPlayerName(killRecord.roleName);
        playerItemView.setPlayerData(killRecord);
        playerItemView.setFriendButtonState(-1);
        SingleSuperBodyViewHelper.addHighlightedText(playerItemView, killRecord.killDesc, true);
        if (isSplit) {
            View lineView = new View(getContext());
            lineView.setBackgroundColor(getContext().getResources().getColor(R.color.White_A4));
            int height = DeviceUtils.dp2px(getContext(), 1);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, height);
            lineParams.leftMargin = DeviceUtils.dp2px(getContext(), 16);
            lineParams.rightMargin = DeviceUtils.dp2px(getContext(), 16);
            playerContainer.addView(lineView, lineParams);
        }
        DeviceUtils.dp2px(getContext(), 10);
        // Rows take full width (-1 is MATCH_PARENT) at a fixed 72dp height. Dividers are 1dp tall
        // and inset 16dp on each side.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, DeviceUtils.dp2px(getContext(), 72));
        playerContainer.addView(playerItemView, itemParams);
    }
}
