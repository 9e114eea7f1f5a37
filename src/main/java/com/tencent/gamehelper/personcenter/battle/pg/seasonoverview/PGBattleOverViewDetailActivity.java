/*
 * Season overview screen for the PG game, started by the static show methods. show stores the user
 * data, the optional compare data and the mode data in static fields, because the Intent carries
 * no extras. The overridden hooks then read those fields to pick the background, the header
 * controller and the radar overview. Having compare data selects the versus layout; without it the
 * single-user layout is used. onDestroy clears the fields, so show must run again before each
 * launch.
 */
package com.tencent.gamehelper.personcenter.battle.pg.seasonoverview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.BattleOverViewDetailActivity;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.CompareHeaderViewController;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.HeaderUserData;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.IViewController;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.MainHeaderViewController;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.RadarOverViewController;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonData;

/**
 * 赛季总揽界面
 */
public class PGBattleOverViewDetailActivity extends BattleOverViewDetailActivity {
    /**
     * Shared by all instances of this screen; set by show and cleared in onDestroy.
     */
    private static HeaderUserData headerUserData;
    private static HeaderUserData compareHeaderUserData;
    private static SeasonData.Mode modeData;

    private static void clean(){
        headerUserData = null;
        compareHeaderUserData = null;
        modeData = null;
    }

    /**
     * Single-user variant: with no compare data the screen shows only this user.
     */
    public static void show(Context context, HeaderUserData headerUserData, SeasonData.Mode modeData){
        show(context,headerUserData, null, modeData);
    }

    public static void show(Context context, HeaderUserData headerUserData, HeaderUserData compareHeaderUserData, SeasonData.Mode modeData){
        // A missing context, own data or mode data makes the call a silent no-op; compare data may
        // be null.
        if(context == null || headerUserData == null || modeData == null){
            return;
        }
        PGBattleOverViewDetailActivity.headerUserData = headerUserData;
        PGBattleOverViewDetailActivity.compareHeaderUserData = compareHeaderUserData;
        PGBattleOverViewDetailActivity.modeData = modeData;
        // 渲染本人的头部数据时取modeData中的本人的等级和等级名
        headerUserData.gradeLevel = modeData.gradeLevel;
        headerUserData.gradeName = modeData.gradeName;
        if (compareHeaderUserData != null) {
            // 渲染PK对象的头部数据时取modeData中的对方的数据
            compareHeaderUserData.gradeLevel = modeData.compareGradeLevel;
            compareHeaderUserData.gradeName = modeData.compareGradeName;
        }
        // No extras are put on the Intent; the new activity relies on the static fields set above.
        Intent intent = new Intent(context, PGBattleOverViewDetailActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void setContentViewBackground(ViewGroup view) {
        // Null compare data means the single-user background, otherwise the versus background.
        if (compareHeaderUserData == null) {
            view.setBackgroundResource(R.drawable.battle_share_bg_me_pg);
        } else {
            view.setBackgroundResource(R.drawable.battle_share_bg_vs_pg);
        }
    }

    @Override
    protected IViewController createHeaderViewController(){
        // Reapplies the compare grade from modeData just before the header controller is built.
        if (compareHeaderUserData != null) {
            compareHeaderUserData.gradeLevel = modeData.compareGradeLevel;
            compareHeaderUserData.gradeName = modeData.compareGradeName;
        }
        return compareHeaderUserData == null? new MainHeaderViewController(this,headerUserData):
                new CompareHeaderViewController(this,headerUserData,compareHeaderUserData);
    }

    @Override
    protected IViewController createOverViewController() {
        return new RadarOverViewController(this, modeData);
    }

    @Override
    protected Bitmap getGameLogoMark(){
        // Decodes a new bitmap from the resource on every call.
        return BitmapFactory.decodeResource(this.getResources(), R.drawable.battle_share_logo_pg);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Releases the static references once this screen is destroyed.
        clean();
    }
}
