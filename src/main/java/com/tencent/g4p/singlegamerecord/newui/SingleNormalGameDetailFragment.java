/*
 * Match detail screen with three data sections and a recommendation group: weapons used, players
 * the user eliminated and the player who eliminated the user. If none of the three sections has
 * data, an empty view is shown instead. Data may arrive before or after the view exists.
 * setGameRecord and setRecoData store the data and render at once, and their render steps return
 * early while views are unbound; onViewCreated then renders whatever was stored. Each weapon row
 * is an inner GunItemView that adds, on its first layout, a collapsible drawer holding a
 * SingleNormalGameDamageView. The fragment-wide drawers list lets opening one drawer close the
 * others.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.common.ui.DrawerContainerView;
import com.tencent.g4p.singlegamerecord.data.RecoGroupInfo;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.CombatStats;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.KillRecord;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.WeaponStat;
import com.tencent.g4p.singlegamerecord.widget.SingleGameGunDataView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameRecoGroupView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

import java.util.ArrayList;

/**
 * 对局详情(枪械数据、我淘汰的玩家、淘汰我的玩家、推荐内容)
 */
public class SingleNormalGameDetailFragment extends BaseFragment {

    private View contentView = null;
    private FrameLayout gunDataContainer = null;
    private LinearLayout gunItemContainer = null;
    private FrameLayout killByMeDataContainer = null;
    private LinearLayout ikillItemContainer = null;
    private LinearLayout killMeItemContainer = null;
    private FrameLayout killMeDataContainer = null;
    private FrameLayout emptyView = null;
    private SingleGameRecoGroupView recoGroupView = null;

    /**
     * Only setGameRecord assigns it, and only with a non-null record. The render methods
     * dereference it without a check, relying on refreshContent's null test.
     */
    private CombatStats recordData = null;
    /**
     * Stored by setRecoSort and passed to setReportIds the next time renderReco runs.
     */
    private int recoSortKey = 0;
    private int recoSortOrder = 0;
    private RecoGroupInfo recoData = null;
    /**
     * Each GunItemView adds one entry on its first layout. renderGunItems clears the list so rows
     * from an earlier render are not closed or tracked.
     */
    private ArrayList<DrawerContainerView> drawers = new ArrayList<>();
    /**
     * Read only while rows are built, so changing it later does not update rows already shown.
     */
    private boolean namesHidden = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_single_normal_game_detail, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        // Without a record, nothing is rendered here; a later setGameRecord fills the sections.
        if (recordData != null) {
            refreshContent();
        }
        // Always runs, so a group with no data is hidden as soon as the view exists.
        renderReco();
    }

    private void init() {
        this.gunItemContainer = findViewById(R.id.gun_item_container);
        this.ikillItemContainer = findViewById(R.id.ikill_item_container);
        this.killMeItemContainer = findViewById(R.id.killme_item_container);
        this.killMeDataContainer = findViewById(R.id.kill_me_data_container);
        this.gunDataContainer = findViewById(R.id.gun_data_container);
        this.killByMeDataContainer = findViewById(R.id.kill_by_me_data_container);
        this.emptyView = findViewById(R.id.empty_view);
        this.recoGroupView = findViewById(R.id.reco_group_view);
    }

    private void showDataViews() {
        // If any container is unbound, visibility is left as it is.
        if (emptyView == null || gunDataContainer == null || killByMeDataContainer == null || killMeDataContainer == null) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        gunDataContainer.setVisibility(View.VISIBLE);
        killByMeDataContainer.setVisibility(View.VISIBLE);
        killMeDataContainer.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        if (emptyView == null || gunDataContainer == null || killByMeDataContainer == null || killMeDataContainer == null) {
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        gunDataContainer.setVisibility(View.GONE);
        killByMeDataContainer.setVisibility(View.GONE);
        killMeDataContainer.setVisibility(View.GONE);
    }

    /**
     * 绑定枪械数据
     */
    private void renderGunItems() {
        // Returns while the view is not yet created; onViewCreated renders later.
        if (gunItemContainer == null) {
            return;
        }
        // Old rows and drawer references are cleared first, so repeated setGameRecord calls
        // rebuild the list instead of appending duplicates.
        gunItemContainer.removeAllViews();
        drawers.clear();
        // Hides only the weapon section; refreshContent has already made it visible.
        if (recordData.weapons == null || recordData.weapons.isEmpty()) {
            gunDataContainer.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < recordData.weapons.size(); i++) {
            WeaponStat gunData = recordData.weapons.get(i);
            // Null entries are skipped. Because the divider check counts children already added,
            // skipping one leaves no extra divider.
            if (gunData == null) {
                continue;
            }
            // The stat is set before the row is added, so it is available when the row first lays
            // out and builds its drawer.
            SingleNormalGameDetailFragment.GunItemView itemView = new SingleNormalGameDetailFragment.GunItemView(getContext());
            itemView.setGameGunData(gunData);
            LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A divider precedes every entry except the first one actually added.
            if (gunItemContainer.getChildCount() != 0) {
                View dividerView = new View(getContext());
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 1.f));
                dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A4));
                dividerParams.leftMargin = DeviceUtils.dp2px(getContext(), 12.f);
                dividerParams.rightMargin = DeviceUtils.dp2px(getContext(), 12.f);
                gunItemContainer.addView(dividerView, dividerParams);
            }
            gunItemContainer.addView(itemView, itemViewParams);
        }
    }

    /**
     * 绑定我淘汰的玩家数据
     */
    private void renderPlayerItems() {
        if (ikillItemContainer == null) {
            return;
        }
        // Cleared each time for the same reason as the weapon list.
        ikillItemContainer.removeAllViews();
        // Hides only this section; the others are decided by their own render methods.
        if (recordData.kills == null || recordData.kills.isEmpty()) {
            killByMeDataContainer.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < recordData.kills.size(); i++) {
            KillRecord killRecord = recordData.kills.get(i);
            if (killRecord == null) {
                continue;
            }
            // Decided before this row is added: true for every row after the first one actually
            // added.
            boolean showDivider = ikillItemContainer.getChildCount() != 0;
            SingleNormalGamePlayerView playerView = new SingleNormalGamePlayerView(getContext());
            playerView.setPlayerAvatar(killRecord.roleIcon);
            // namesHidden takes priority over privacy and blanks both icon and label. A private
            // player gets the fixed hidden-level label; everyone else shows their real division
            // icon and name.
            if (namesHidden) {
                playerView.setPlayerLevel("", "");
            } else if (killRecord.isPrivacy) {
                playerView.setPlayerLevel("", getContext().getResources().getString(R.string.player_hide_level));
            } else {
                playerView.setPlayerLevel(killRecord.divUrl, killRecord.divName);
            }
            playerView.setSegmentDifShow(killRecord.showSegmentDiff);
            playerView.setPlayerName(killRecord.roleName);
            playerView.setViewTip(killRecord.killDesc);
            playerView.setPlayerData(killRecord);
            int horizonMargin = DeviceUtils.dp2px(getContext(), 12.f);
            if (showDivider) {
                View dividerView = new View(getContext());
                dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A4));
                int height = DeviceUtils.dp2px(getContext(), 1.f);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height);
                dividerParams.leftMargin = horizonMargin;
                dividerParams.rightMargin = horizonMargin;
                ikillItemContainer.addView(dividerView, dividerParams);
            }
            // Rows have a fixed 64dp height, with 12dp side margins shared with the dividers.
            LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 64.f));
            itemViewParams.leftMargin = horizonMargin;
            itemViewParams.rightMargin = horizonMargin;
            ikillItemContainer.addView(playerView, itemViewParams);
        }
    }

    private void renderKillMe() {
        if (killMeItemContainer == null || killMeDataContainer == null) {
            return;
        }
        // With no killer, the section is hidden without clearing it, so any earlier card stays
        // inside the hidden container.
        if (recordData.killer == null) {
            killMeDataContainer.setVisibility(View.GONE);
            return;
        }
        killMeItemContainer.removeAllViews();
        SingleNormalGameKillMeView killMeView = new SingleNormalGameKillMeView(getContext());
        // namesHidden is handed on so the card can blank the level itself.
        killMeView.setKillMeData(recordData.killer, namesHidden);
        int horizonMargin = DeviceUtils.dp2px(getContext(), 10.f);
        LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemViewParams.leftMargin = horizonMargin;
        itemViewParams.rightMargin = horizonMargin;
        killMeItemContainer.addView(killMeView, itemViewParams);
    }

    private void renderReco() {
        if (recoGroupView == null) {
            return;
        }
        // Null data hides the group; otherwise the sort values are applied before binding.
        if (recoData == null) {
            recoGroupView.setVisibility(View.GONE);
        } else {
            recoGroupView.setVisibility(View.VISIBLE);
            recoGroupView.setReportIds(recoSortKey, recoSortOrder);
            recoGroupView.bindGroup(recoData);
        }
    }

    private void refreshContent() {
        if (recordData == null) {
            showEmptyView();
            return;
        }
        // The empty view appears only when all three sources are empty. If any has data, all three
        // sections are made visible, and each render method then hides its own empty one.
        if ((recordData.weapons == null || recordData.weapons.isEmpty())
                && (recordData.kills == null || recordData.kills.isEmpty())
                && (recordData.killer == null)){
            showEmptyView();
            return;
        }
        showDataViews();
        renderGunItems();
        renderPlayerItems();
        renderKillMe();
    }

    public View getRecoGroupView() {
        return this.recoGroupView;
    }

    /**
     * Looks the container up by id on each call instead of caching it.
     */
    public View getRootView() {
        return findViewById(R.id.detail_container);
    }

    /**
     * A null record is ignored and the current content stays.
     */
    public void setGameRecord(CombatStats record) {
        if (record == null) {
            return;
        }
        recordData = record;
        refreshContent();
    }

    /**
     * Only stores the flag; call it before setGameRecord for it to affect the rows.
     */
    public void setNamesHidden(boolean hidden) {
        this.namesHidden = hidden;
    }

    /**
     * Only stores the values; they take effect on the next setRecoData call or when the view is
     * created.
     */
    public void setRecoSort(int sortKey, int sortOrder) {
        this.recoSortKey = sortKey;
        this.recoSortOrder = sortOrder;
    }

    public void setRecoData(RecoGroupInfo recoInfo) {
        this.recoData = recoInfo;
        renderReco();
    }

    /**
     * An inner class, so rows can reach the fragment's drawers list to close each other.
     */
    private class GunItemView extends SingleGameGunDataView {

        private ImageView coverMask1 = null;
        private ImageView coverMask2 = null;
        private ImageView dropIcon = null;
        private DrawerContainerView drawer = null;
        private boolean laidOut = false;

        public GunItemView(@NonNull Context context) {
            super(context);
        }

        /**
         * Restyles the shared gun row for this screen: hides both cover masks and the background
         * gun image, swaps the row background, moves the data block 28dp in from the right, and
         * recolours the labels and values.
         */
        @Override
        protected void initViews() {
            super.initViews();
            this.coverMask1 = findViewById(R.id.cover_mask_1);
            this.coverMask2 = findViewById(R.id.cover_mask_2);

            this.coverMask1.setVisibility(View.GONE);
            this.coverMask2.setVisibility(View.GONE);

            // 根布局背景
            this.rootView.setBackgroundResource(R.drawable.cg_bg_gunbg);
            // 背景枪械图标
            this.gunBkg.setVisibility(View.GONE);

            // 右侧数据
            ConstraintLayout.LayoutParams dataContainerParams = (ConstraintLayout.LayoutParams) this.dataContainer.getLayoutParams();
            dataContainerParams.rightMargin = DeviceUtils.dp2px(getContext(), 28.f);
            this.dataContainer.setLayoutParams(dataContainerParams);
            this.gunName.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
            this.damageView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
            this.damageView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
            this.onTargetRateView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
            this.onTargetRateView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
            this.headShotView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
            this.headShotView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
            this.gunName.setTextAppearance(getContext(), R.style.T10M);

            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawer exists only after the first layout, so taps before then do
                    // nothing.
                    if (drawer == null) {
                        return;
                    }
                    // Tapping toggles this row's drawer. Opening it first closes every other open
                    // drawer and resets that row's arrow, so at most one drawer is open.
                    if (drawer.isOpened()) {
                        dropIcon.setImageResource(R.drawable.cg_icon_dropdown);
                        drawer.closeDrawer();
                    } else {
                        dropIcon.setImageResource(R.drawable.cg_icon_dropup);
                        // 关闭掉其它抽屉
                        for (DrawerContainerView item : drawers) {
                            if (item == null || item == drawer) {
                                continue;
                            }
                            if (item.isOpened()) {
                                item.closeDrawer();
                                // Each drawer was added directly to its own row, so its parent is
                                // that row, and this resets that row's arrow.
                                if (item.getParent() instanceof GunItemView) {
                                    ((GunItemView) item.getParent()).dropIcon.setImageResource(R.drawable.cg_icon_dropdown);
                                }
                            }
                        }
                        drawer.openDrawer();
                    }
                }
            });
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Runs once, on the first layout, because the drawer's size depends on the row's real
            // width.
            if (!laidOut) {
                drawer = new DrawerContainerView(SingleNormalGameDetailFragment.this.getContext());
                // Registered at creation so other rows can close it when they open.
                drawers.add(drawer);
                drawer.setMinLength(0);
                drawer.setDirection(3);
                int customWidth = right - left;
                int designWidth = DeviceUtils.dp2px(getContext(), 304.f);
                // Example: a 912px-wide row with dp2px(304) = 608px gives a scale of 1.5. If 168dp
                // is 336px, the drawer height becomes 504px, matching how the damage view scales
                // its own 304dp design.
                float scale = customWidth * 1.f / designWidth;
                int designHeight = DeviceUtils.dp2px(getContext(), 168.f);
                int customHeight = (int) (designHeight * scale);
                drawer.setCustomWidth(customWidth);
                drawer.setCustomHeight(customHeight);
                // 抽屉
                FrameLayout.LayoutParams drawerParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                drawerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                // The drawer starts 60dp below the row's top, inset 10dp on each side.
                drawerParams.topMargin = DeviceUtils.dp2px(getContext(), 60.f);
                drawerParams.leftMargin = DeviceUtils.dp2px(getContext(), 10.f);
                drawerParams.rightMargin = DeviceUtils.dp2px(getContext(), 10.f);
                addView(drawer, drawerParams);
                // 下拉箭头
                dropIcon = new ImageView(SingleNormalGameDetailFragment.this.getContext());
                dropIcon.setImageResource(R.drawable.cg_icon_dropdown);
                FrameLayout.LayoutParams dropIconParams = new FrameLayout.LayoutParams(
                        DeviceUtils.dp2px(getContext(), 16.f), DeviceUtils.dp2px(getContext(), 16.f));
                // A 16dp arrow at the top-right, whose image the click handler switches between
                // down and up.
                dropIconParams.gravity = Gravity.TOP | Gravity.RIGHT;
                dropIconParams.topMargin = DeviceUtils.dp2px(getContext(), 22.f);
                dropIconParams.rightMargin = DeviceUtils.dp2px(getContext(), 12.f);
                addView(dropIcon, dropIconParams);

                if (drawer != null) {
                    SingleNormalGameDamageView dmgView = new SingleNormalGameDamageView(getContext());
                    // The damage view is built from the stat this row already holds, which was set
                    // before the row was added.
                    dmgView.setGameGunData(gunData);
                    drawer.setContentView(dmgView);
                }

                this.laidOut = true;
            }
        }

        @Override
        public void setGameGunData(WeaponStat gunData) {
            // Only delegates; the drawer content reads the stat at first layout, so a later call
            // does not update it.
            super.setGameGunData(gunData);

        }
    }
}
