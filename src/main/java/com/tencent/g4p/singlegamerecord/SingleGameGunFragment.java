/*
 * Shows one weapon's statistics on a pager page by passing the same WeaponStat to a data view and
 * a damage detail view. The adapter calls setGun before this fragment has a view, so the weapon is
 * stored then and bound later in initViews. A setGun call after view creation binds at once.
 * bindGun checks both views and the weapon, so either call order renders the weapon exactly when
 * everything is available.
 */
package com.tencent.g4p.singlegamerecord;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameGunDamageDetailView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameGunDataView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;

public class SingleGameGunFragment extends BaseFragment {
    private View rootView = null;

    private SingleGameGunDataView dataView = null;
    private SingleGameGunDamageDetailView damageDetailView = null;

    private RecordDetailModel.WeaponStat gun = null;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_single_game_gun, null);
        return rootView;
    }

    private void initViews() {
        dataView = (SingleGameGunDataView) findViewById(R.id.game_gun_data);
        damageDetailView = (SingleGameGunDamageDetailView) findViewById(R.id.game_gun_damage_detail);

        if (gun != null) {
            bindGun();
        }
    }

    /**
     * A null weapon is ignored, and any earlier weapon stays bound.
     */
    public void setGun(RecordDetailModel.WeaponStat _gun) {
        if (_gun != null) {
            gun = _gun;

            bindGun();
        }
    }

    private void bindGun() {
        if (gun == null || dataView == null || damageDetailView == null) {
            return;
        }

        damageDetailView.setGameGunData(gun);

        dataView.setGameGunData(gun);
    }
}
