/*
 * Shows the combat details of one match. These are a pager of weapon stats, the players this
 * player killed, the killer, and a recommended-group view, with an empty state when there is
 * nothing to show. Data may arrive before or after the view exists. setDetailData and setRecoData
 * store their input and bind at once, and onViewCreated runs initUI and then binds whatever is
 * already stored. bindDetail chooses between the empty state and content, then fills each section
 * and hides sections with no data.
 */
package com.tencent.g4p.singlegamerecord.superbody;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.base.ui.ViewPagerFixed;
import com.tencent.g4p.singlegamerecord.data.RecoGroupInfo;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.CombatStats;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.KillRecord;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.WeaponStat;
import com.tencent.g4p.singlegamerecord.widget.SingleGameRecoGroupView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.battlerecord.R;

import java.util.ArrayList;

public class SingleSuperBodyGameDetailFragment extends BaseFragment {
    private View rootLayout = null;
    private ViewPagerFixed gunPager = null;
    private SingleSuperBodyGameKillByMeView killByMeView = null;
    private SingleSuperBodyGameKillMeView killMeView = null;
    private ConstraintLayout emptyLayout = null;
    private GunPagerAdapter gunPagerAdapter = null;
    private SingleGameRecoGroupView recoGroupView = null;

    /**
     * Recommended-group data. Null hides recoGroupView.
     */
    private RecoGroupInfo recoData = null;

    /**
     * Match combat stats. It stays null until setDetailData receives a non-null value.
     */
    private CombatStats detailData = null;


    /**
     * showContent and showEmpty switch between the empty layout and the three content sections.
     */
    private void showContent() {
        emptyLayout.setVisibility(View.GONE);
        gunPager.setVisibility(View.VISIBLE);
        killMeView.setVisibility(View.VISIBLE);
        killByMeView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        gunPager.setVisibility(View.GONE);
        killMeView.setVisibility(View.GONE);
        killByMeView.setVisibility(View.GONE);
    }

    private void initUI() {
        gunPager = findViewById(R.id.gun_pager);
        killByMeView = findViewById(R.id.kill_by_me_view);
        killMeView = findViewById(R.id.kill_me_view);
        emptyLayout = findViewById(R.id.single_game_empty);
        gunPagerAdapter = new GunPagerAdapter();
        gunPager.setAdapter(gunPagerAdapter);
        recoGroupView = findViewById(R.id.reco_group_view);
    }

    /**
     * Returns quietly before initUI has found the view; onViewCreated calls it again afterwards.
     * When data exists, it sets the report ids before binding the group.
     */
    private void bindRecoGroup() {
        if (recoGroupView == null) {
            return;
        }
        if (recoData == null) {
            recoGroupView.setVisibility(View.GONE);
        } else {
            recoGroupView.setVisibility(View.VISIBLE);
            recoGroupView.setReportIds(104017, 2);
            recoGroupView.bindGroup(recoData);
        }
    }

    /**
     * The empty state shows only when there are no weapons, no kills and no killer. For example,
     * no weapons, two kills and a null killer give content with the pager hidden and two kill
     * rows.
     */
    private void bindDetail() {
        if (gunPagerAdapter == null && gunPager == null) {
            return;
        }
        if (detailData == null) {
            showEmpty();
            return;
        }
        boolean hasGunData = detailData.weapons == null ? false : !detailData.weapons.isEmpty();
        boolean hasKillData = detailData.kills == null ? false : !detailData.kills.isEmpty();
        if (!hasGunData && !hasKillData && detailData.killer==null){
            showEmpty();
            return;
        }
        showContent();
        if (!hasGunData) {
            gunPager.setVisibility(View.GONE);
        }else{
            gunPagerAdapter.setGuns(detailData.weapons);
            gunPagerAdapter.notifyDataSetChanged();
        }
        if (killByMeView != null) {
            if (!hasKillData) {
                killByMeView.setVisibility(View.GONE);
            } else {
                // Old rows are cleared before adding, so binding again does not duplicate players.
                // Null kill records are skipped.
                killByMeView.clearPlayers();
                for (int i = 0; i < detailData.kills.size(); i++) {
                    KillRecord killRecord = detailData.kills.get(i);
                    if (killRecord==null){
                        continue;
                    }
                    killByMeView.addPlayer(killRecord);
                }
            }
        }
        if (killMeView != null) {
            // The killer is passed even when it is null.
            killMeView.setPlayerData(detailData.killer);
        }
    }

    public View getRecoGroupView() {
        return recoGroupView;
    }

    /**
     * A null argument is ignored and the earlier stats stay bound.
     */
    public void setDetailData(CombatStats combatStats) {
        if (combatStats == null) {
            return;
        }
        detailData = combatStats;
        bindDetail();
    }

    public View getRootView() {
        return findViewById(R.id.detail_container);
    }

    public void setRecoData(RecoGroupInfo info) {
        recoData = info;
        bindRecoGroup();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        if (detailData != null) {
            bindDetail();
        }
        bindRecoGroup();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout_* attributes are not
        // applied. The fragment system attaches the returned view.
        rootLayout = inflater.inflate(R.layout.fragment_single_superbody_game_detail, null);
        return rootLayout;
    }

    /**
     * Holds one SingleSuperBodyGameGunDataView per weapon. Returning POSITION_NONE from
     * getItemPosition makes the ViewPager rebuild every page on notifyDataSetChanged.
     */
    private class GunPagerAdapter extends PagerAdapter {
        private ArrayList<WeaponStat> guns = new ArrayList<>();
        private ArrayList<SingleSuperBodyGameGunDataView> gunViews = new ArrayList<>();

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Each count request runs filterValidGuns, which replaces guns with only the valid
            // entries. instantiateItem then indexes that filtered list.
            return filterValidGuns();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(gunViews.get(position));
            gunViews.get(position).setGameGunData(guns.get(position));
            return gunViews.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        public void setGuns(ArrayList<WeaponStat> guns) {
            if (guns == null) {
                return;
            }
            this.guns.clear();
            this.guns.addAll(guns);
            // Existing views are reused when the count matches. Otherwise they are rebuilt, one
            // per entry in the list as passed in, before any filtering.
            if (gunViews.size() != this.guns.size()) {
                gunViews.clear();
                for (WeaponStat gunData : this.guns) {
                    SingleSuperBodyGameGunDataView gunDataView = new SingleSuperBodyGameGunDataView(getContext());
                    gunViews.add(gunDataView);
                }
            }
        }

        /**
         * An entry is valid when it is non-null, has a non-empty partRates array and has a
         * non-empty icon and name. For example, three weapons where one has a blank name return 2,
         * and guns becomes those two.
         */
        private int filterValidGuns() {
            if (guns == null) {
                return 0;
            }
            ArrayList<WeaponStat> validGuns = new ArrayList<>();
            int validGunNum = 0;
            for (int i = 0; i < guns.size(); i ++){
                WeaponStat weaponStat = guns.get(i);
                if (weaponStat != null && weaponStat.partRates.length != 0 && !TextUtils.isEmpty(weaponStat.weaponIcon) && !TextUtils.isEmpty(weaponStat.weaponName)) {
                    validGuns.add(weaponStat);
                    validGunNum += 1;
                }
            }
            guns = null;
            guns = validGuns;
            return validGunNum;
        }
    }
}
