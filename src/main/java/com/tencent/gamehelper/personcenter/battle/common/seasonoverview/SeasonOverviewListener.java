package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.view.View;

/**
 * Taps on the season overview: the role row, and an item identified by its union id.
 */
public interface SeasonOverviewListener {

    void onRoleClick(View view, long userId, long roleId);

    void onItemClick(View view, String unionId);
}
