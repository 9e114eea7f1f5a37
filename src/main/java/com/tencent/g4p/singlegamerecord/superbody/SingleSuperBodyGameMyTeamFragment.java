/*
 * Restyles the team-members page of SingleGameMyTeamFragment for this game mode and rebuilds its
 * member list. initUI runs the base setup first, then hides the two cover masks and clears the
 * base container backgrounds. refreshMembers reads the inherited members list and fills the
 * inherited memberContainer. It adds one bordered 120dp card per non-null member, each built from
 * a SingleSuperBodyGamePlayerItemView with hero decorations, a plugin strip on the right and four
 * stat tiles. An empty or null list shows the base empty layout instead.
 */
package com.tencent.g4p.singlegamerecord.superbody;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.g4p.singlegamerecord.SingleGameMyTeamFragment;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleSuperBodyGameMyTeamFragment extends SingleGameMyTeamFragment {
    /**
     * Found in initUI and set GONE there; they stay null until initUI runs.
     */
    private ImageView coverMask1 = null;
    private ImageView coverMask2 = null;

    /**
     * Builds a 96dp-tall frame that holds a 32dp strip of 24dp plugin icons anchored bottom-right.
     * It then replaces whatever the row's right container held with that frame.
     */
    private void addPluginLayout(RecordDetailModel.ClassicsPlayer member, SingleSuperBodyGamePlayerItemView playerItemView) {
        if (member == null || playerItemView == null) {
            return;
        }

        FrameLayout pluginContainer = new FrameLayout(getContext());

        final LinearLayout pluginLayout = new LinearLayout(getContext());
        pluginLayout.setBackgroundResource(R.drawable.corner_gradient_brand_border);
        pluginLayout.setOrientation(LinearLayout.HORIZONTAL);
        pluginLayout.setMinimumWidth(DeviceUtils.dp2px(getContext(), 90));
        pluginLayout.setPadding(0, 0, DeviceUtils.dp2px(getContext(), 2), 0);
        pluginLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // Until the bitmap arrives, the strip shows the brand border drawable; the loaded image
        // then replaces it as the background.
        if (member.heroInfo != null && !TextUtils.isEmpty(member.heroInfo.pluginBkg)) {
            pluginLayout.setVisibility(View.VISIBLE);
            GlideUtil.with(getContext()).asBitmap().load(member.heroInfo.pluginBkg).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    pluginLayout.setBackground(bitmapDrawable);
                }
            });
        } else {
            pluginLayout.setVisibility(View.GONE);
        }

        // The strip stays visible only if both a plugin background and at least one plugin exist;
        // either branch can hide it.
        if (member.heroPlugins != null && !member.heroPlugins.isEmpty()) {
            for (int i = 0; i < member.heroPlugins.size(); i++) {
                RecordDetailModel.HeroPlugin pluginData = member.heroPlugins.get(i);
                SingleSuperBodyPluginView pluginView = new SingleSuperBodyPluginView(getContext());
                pluginView.setPluginDatas(member.heroPlugins);
                GlideUtil.with(getContext()).load(pluginData.url).into(pluginView);
                LinearLayout.LayoutParams pluginLp = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 24), DeviceUtils.dp2px(getContext(), 24));
                pluginLp.gravity = Gravity.CENTER_VERTICAL;
                pluginLp.rightMargin = DeviceUtils.dp2px(getContext(), 2);
                pluginLayout.addView(pluginView, pluginLp);
            }
        } else {
            pluginLayout.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams pluginLayoutLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(getContext(), 32));
        pluginLayoutLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        pluginContainer.addView(pluginLayout, pluginLayoutLp);

        LinearLayout.LayoutParams pluginContainerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(getContext(), 96));
        pluginContainerLp.gravity = Gravity.CENTER_VERTICAL;
        // The negative margin of 11dp lets the container reach past the right edge of the row's
        // right container.
        pluginContainerLp.rightMargin = 0-DeviceUtils.dp2px(getContext(), 11);

        // Clearing first means a repeated call for the same row replaces the strip instead of
        // stacking a second one.
        playerItemView.rightViewContainer.removeAllViews();
        playerItemView.rightViewContainer.addView(pluginContainer, pluginContainerLp);

    }

    @Override
    protected void hideEmpty() {
        super.hideEmpty();
    }

    @Override
    protected void initUI() {
        // The base setup must run first, because the lines below use emptyLayout, memberContainer
        // and fragmentView right after it.
        super.initUI();
        coverMask1 = findViewById(R.id.cover_mask_1);
        coverMask2 = findViewById(R.id.cover_mask_2);

        emptyLayout.setBackgroundResource(R.drawable.cg_bordermain);
        coverMask1.setVisibility(View.GONE);
        coverMask2.setVisibility(View.GONE);
        memberContainer.setBackground(null);
        fragmentView.setBackground(null);
    }

    @Override
    protected void showEmpty() {
        super.showEmpty();
    }

    @Override
    protected void refreshMembers() {

        // Null and empty are handled alike: old cards are removed and the empty state is shown.
        if (members == null || members.isEmpty()) {
            memberContainer.removeAllViews();
            showEmpty();
        } else {
            hideEmpty();
            // Old cards are cleared on every refresh, so the list always reflects the current
            // members only.
            memberContainer.removeAllViews();
            for (int i = 0; i < members.size(); i++) {
                RecordDetailModel.ClassicsPlayer member = members.get(i);
                // A null entry is skipped, but the top gap below is keyed on the list index. If
                // the first entry is null, the first card shown still gets the 16dp top margin.
                if (member == null) {
                    continue;
                }

                SingleSuperBodyGamePlayerItemView playerItemView = new SingleSuperBodyGamePlayerItemView(getContext());

                // The avatar's top margin is passed in pixels, here 15dp converted.
                playerItemView.loadAvatar(member.roleIcon,DeviceUtils.dp2px(getContext(),15));
                playerItemView.setPlayerName(member.roleName);
                playerItemView.setUserId(member.userId);
                playerItemView.setFriendButtonState(member.addFriendStates);
                playerItemView.setPlayerData(member);
                playerItemView.setSegmentDifShow(member.showSegmentDiff);

                // The name card, level tag, survival-time label and team background are all added
                // only when heroInfo exists. The plugin strip is added regardless.
                if (member.heroInfo != null) {
                    SingleSuperBodyViewHelper.addImageIcon(playerItemView, member.heroInfo.nameCard, true);

                    SingleSuperBodyViewHelper.addLevelTag(playerItemView, member.heroLevel, false);

                    SingleSuperBodyViewHelper.addIconLabel(playerItemView, member.survivalTime, false);

                    SingleSuperBodyViewHelper.applyCardBackground(playerItemView, member.heroInfo.teamImage);
                }

                addPluginLayout(member,playerItemView);

                // addGameDataItem appends tiles in call order, so they show left to right:
                // eliminations, assists, damage, rescues.
                playerItemView.addGameDataItem(member.eliminations, "淘汰");
                playerItemView.addGameDataItem(member.assists, "助攻");
                playerItemView.addGameDataItem(member.damage, "伤害");
                playerItemView.addGameDataItem(member.rescues, "救援");

                // The row fills a bordered wrapper frame. The wrapper gets a fixed 120dp height
                // with 16dp side margins in the vertical member list.
                FrameLayout lpCotainer = new FrameLayout(getContext());

                FrameLayout.LayoutParams lpPlayerItem = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lpPlayerItem.gravity = Gravity.CENTER;

                lpCotainer.addView(playerItemView, lpPlayerItem);
                lpCotainer.setBackgroundResource(R.drawable.cg_borderlist);

                int itemMargin = DeviceUtils.dp2px(getContext(), 16);

                LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 120));
                lpContainer.leftMargin=itemMargin;
                lpContainer.rightMargin =itemMargin;
                if (i != 0) {
                    lpContainer.topMargin = DeviceUtils.dp2px(getContext(), 16);
                }
                memberContainer.addView(lpCotainer,lpContainer);
            }
        }
    }

    @Override
    protected int getRecoType() {
        return 2;
    }

    @Override
    protected int getPageId() {
        return 104017;
    }
}
