package com.tencent.gamehelper.personcenter.battle.pg.battlerecordlist;

import android.widget.RelativeLayout;

/**
 * 战绩列表
 */
public class PgBattleNewListDetailItemView extends RelativeLayout{

    /**
     * Protected, so instances come only from subclasses or this package.
     */
    protected PgBattleNewListDetailItemView() {
        super(null);
    }

}
