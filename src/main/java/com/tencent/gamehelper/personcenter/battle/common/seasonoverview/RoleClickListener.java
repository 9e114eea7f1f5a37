package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.view.View;

/**
 * Click on a role in a season overview card: the clicked view (may be null), then two ids
 * (UserGameCard passes role id and season id).
 */
public interface RoleClickListener {
    void onRoleClick(View view, long id1, long id2);
}
