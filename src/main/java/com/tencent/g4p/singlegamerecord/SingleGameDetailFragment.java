/*
 * Shows a single game's combat stats as three sections: a horizontally paged list of weapon pages,
 * the players the user killed, and the player who killed the user. If none of the three has data,
 * an empty layout shows instead. setDetail stores the data and refreshes, and onViewCreated
 * refreshes again, so the data can arrive before or after the view exists. refreshContent picks
 * empty or content and then fills each section. The inner adapter copies the weapon list, filters
 * it to showable entries each time the pager asks for the count, and creates one
 * SingleGameGunFragment per remaining weapon.
 */
package com.tencent.g4p.singlegamerecord;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.DisplayUtil2;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameKillByMeView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameKillMeView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.wegame.common.ui.ViewPagerFixed;

import java.util.ArrayList;

public class SingleGameDetailFragment extends BaseFragment {
    private View rootView = null;

    private ViewPagerFixed gunPager = null;
    private SingleGameKillByMeView killByMeView = null;
    private SingleGameKillMeView killMeView = null;

    private GunPagerAdapter gunAdapter = null;

    private ConstraintLayout emptyLayout = null;

    private RecordDetailModel.CombatStats detail = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_single_game_detail, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        // If setDetail ran before the view existed, the stored detail is rendered here; otherwise
        // the sections keep their layout defaults until setDetail is called.
        if (detail != null) {
            refreshContent();
        }
    }

    /**
     * A null argument is ignored, so any earlier detail stays on screen. Before onViewCreated,
     * refreshContent returns early because the pager fields are still null, and onViewCreated
     * renders the stored value later.
     */
    public void setDetail(RecordDetailModel.CombatStats _detail) {
        if (_detail == null) {
            return;
        }

        detail = _detail;

        refreshContent();
    }

    /**
     * Must run after inflation because it looks up the child views. The adapter uses the child
     * fragment manager, so the weapon pages are owned by this fragment.
     */
    private void initViews() {

        gunPager = (ViewPagerFixed) findViewById(R.id.gun_pager);
        killByMeView = (SingleGameKillByMeView) findViewById(R.id.kill_by_me_view);
        killMeView = (SingleGameKillMeView) findViewById(R.id.kill_me_view);
        emptyLayout = (ConstraintLayout) findViewById(R.id.single_game_empty);

        gunAdapter = new GunPagerAdapter(getChildFragmentManager());

        gunPager.setAdapter(gunAdapter);
        // Negative margin lets neighbouring pages peek in at the sides
        gunPager.setPageMargin(0 - DisplayUtil2.dp2px(getContext(), 24));
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        gunPager.setVisibility(View.GONE);
        killMeView.setVisibility(View.GONE);
        killByMeView.setVisibility(View.GONE);
    }

    private void showContent() {
        emptyLayout.setVisibility(View.GONE);
        gunPager.setVisibility(View.VISIBLE);
        killMeView.setVisibility(View.VISIBLE);
        killByMeView.setVisibility(View.VISIBLE);
    }

    private void refreshContent() {
        if (gunAdapter == null && gunPager == null) {
            return;
        }

        if (detail == null) {
            showEmpty();

            return;
        } else {
            // The empty state is chosen only when all three sections lack data. For example, a
            // game with one kill but no weapons still shows content, and only the pager is hidden
            // below.
            if ((detail.weapons == null || detail.weapons.isEmpty()) && (detail.kills == null || detail.kills.isEmpty()) && detail.killer == null) {
                showEmpty();

                return;
            }
        }


        showContent();

        if (detail.weapons != null && !detail.weapons.isEmpty()) {
            // setGuns copies the list, and notifyDataSetChanged makes the pager call getCount
            // again, which filters that copy.
            gunAdapter.setGuns(detail.weapons);
            gunAdapter.notifyDataSetChanged();
        } else {
            gunPager.setVisibility(View.GONE);
        }

        if (killByMeView != null) {
            if (detail.kills == null || detail.kills.isEmpty()) {
                killByMeView.setVisibility(View.GONE);
            } else {
                // Old rows are cleared before the new ones are added, and null records are
                // skipped.
                killByMeView.clearPlayers();
                for (int i = 0; i < detail.kills.size(); i++) {
                    RecordDetailModel.KillRecord killRec = detail.kills.get(i);

                    if (killRec != null) {
                        killByMeView.addPlayer(killRec);
                    }
                }
            }
        }

        if (killMeView != null) {
            // The killer is passed even when it is null.
            killMeView.setPlayerData(detail.killer);
        }
    }

    public View getDetailContainer() {
        return findViewById(R.id.detail_container);
    }

    /**
     * Pages are indexed into the adapter's own filtered copy of the weapon list, not into the
     * caller's list.
     */
    private class GunPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<RecordDetailModel.WeaponStat> guns = new ArrayList<>();

        public GunPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Drops incomplete entries and returns how many remain
        private int filterValidGuns() {
            // Because this runs from getCount, getItem indexes the already-filtered list. For
            // example, three weapons where one has no name give a count of 2, and pages 0 and 1.
            int count = 0;

            if (guns != null) {
                ArrayList<RecordDetailModel.WeaponStat> validGuns = new ArrayList<>();
                for (int i = 0; i < guns.size(); i++) {
                    RecordDetailModel.WeaponStat gun = guns.get(i);

                    // A weapon needs a non-empty partRates array, an icon and a name to get a
                    // page.
                    if (gun != null && gun.partRates.length != 0 && !TextUtils.isEmpty(gun.weaponIcon) && !TextUtils.isEmpty(gun.weaponName)) {
                        validGuns.add(gun);
                        count++;
                    }
                }

                guns = null;
                // Replacing the list with the filtered one makes later calls keep the same entries
                // and return the same count.
                guns = validGuns;
            }

            return count;
        }

        public void setGuns(ArrayList<RecordDetailModel.WeaponStat> _guns) {
            // A null argument leaves the previous weapons; otherwise the old contents are fully
            // replaced.
            if (_guns != null) {
                guns.clear();
                guns.addAll(_guns);
            }
        }

        @Override
        public Fragment getItem(int i) {
            // Each page gets a new fragment bound to the weapon at the same index in the filtered
            // list.
            SingleGameGunFragment puberGunFrag = new SingleGameGunFragment();
            puberGunFrag.setGun(guns.get(i));

            return puberGunFrag;
        }

        @Override
        public int getCount() {
            return filterValidGuns();
        }
    }
}
