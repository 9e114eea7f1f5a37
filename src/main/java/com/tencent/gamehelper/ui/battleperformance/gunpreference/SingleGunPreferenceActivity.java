/*
 * Shows one weapon's performance stats for a player and lets the user share them as an image.
 * launch packs the weapon info and role details into intent extras. onPgCreate reads them back
 * into fields, builds the screen through InitView and registers for share-result events, which
 * onDestroy unregisters. UpdateDetailPanel turns the weapon info into WeaponPerformanceStats,
 * fills the text views, scales parsed values into progress bars and loads the weapon image. The
 * throttled share button captures the share layout as a bitmap, and eventProc reports successful
 * shares.
 */
package com.tencent.gamehelper.ui.battleperformance.gunpreference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.tencent.common.media.BitmapUtils;
import com.tencent.g4p.battlerecord.BattlePerformanceWeaponInfo;
import com.tencent.g4p.battlerecord.WeaponPerformanceStats;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareConfig;
import com.tencent.gamehelper.ui.share.ShareResult;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.commonheader.ComHeaderRoleInfoGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SingleGunPreferenceActivity extends BaseActivity implements IEventHandler {

    private static final String TAG = "devuser|" + SingleGunPreferenceActivity.class.getSimpleName();

    /**
     * These are the intent extra keys. launch writes each one and onPgCreate reads the same key
     * back, so a renamed key must change in both places.
     */
    private static final String CUR_USERID = "cur_userid";
    private static final String WEAPON_INFO = "weapon_info";
    private static final String SERVER_NAME = "server_name";
    private static final String AREA_NAME = "area_name";
    private static final String ROLE_NAME = "role_name";
    private static final String LEVEL_NAME = "level_name";

    /**
     * This is the minimum gap in milliseconds between two accepted share clicks, checked against
     * mClickTime.
     */
    private static final long CLICK_GAP = 1000;

    /**
     * These defaults hold until onPgCreate copies in the extras. getStringExtra returns null for a
     * missing key, so the string fields can become null afterwards.
     */
    private long mUserId = 0;
    private String mServerName = "";
    private String mAreaName = "";
    private String mRoleName = "";
    private String mLevelName = "";
    private BattlePerformanceWeaponInfo mWeaponInfo = null;
    /**
     * Time of the last accepted share click. It starts at 0, so the first click is always
     * accepted.
     */
    private long mClickTime;

    /**
     * Offsets share_layout by the status bar height and fills the role header with user id, role
     * and level. It also wires back to finish and throttles share. It must run after
     * setContentView, because every view it finds comes from that layout.
     */
    private void InitTitlePanel() {
        ViewGroup share_layout = (ViewGroup)findViewById(R.id.share_layout);
        ViewGroup.MarginLayoutParams marginLayoutParam = (ViewGroup.MarginLayoutParams)share_layout.getLayoutParams();
        marginLayoutParam.setMargins(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        ComHeaderRoleInfoGroup comHeaderRoleInfoGroup = (ComHeaderRoleInfoGroup)findViewById(R.id.com_header_role_info);
        comHeaderRoleInfoGroup.updateView(mUserId, mRoleName, mLevelName);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: accepted clicks at 5000 ms and 5600 ms give a gap of 600, so the second
                // click is dropped. Because of abs, a clock that moved back by more than a second
                // also lets a click through.
                long longClickTime = Calendar.getInstance().getTimeInMillis();
                if (Math.abs(longClickTime - mClickTime) > CLICK_GAP) {
                    mClickTime = longClickTime;
                    share();
                }
            }
        });
    }

    /**
     * The content view is set first because both panel setups look up views in it.
     */
    private void InitView() {
        setContentView(R.layout.activity_single_gun_preference_2);
        getSupportActionBar().hide();
        InitTitlePanel();
        UpdateDetailPanel();
    }

    /**
     * Removes every '%' and space before parsing, so "12.5 %" becomes 12.5. Null or empty input
     * returns 0, and input that fails to parse is logged and also returns 0.
     */
    private float StringToFloat(String orgString) {
        if (null == orgString || orgString.isEmpty()) {
            return 0.0f;
        }

        orgString = orgString.replace("%", "");
        orgString = orgString.replace(" ", "");
        try {
            return Float.valueOf(orgString);
        } catch (Exception e) {
            Log.e(TAG, "String To Float error !");
        }

        return 0.0f;
    }

    /**
     * Returns early without weapon info, leaving the layout unfilled. Otherwise the stat strings
     * are shown as text as they are and parsed again by StringToFloat to drive the bars.
     */
    private void UpdateDetailPanel() {
        if (null == mWeaponInfo) {
            return;
        }
        WeaponPerformanceStats wpStats = new WeaponPerformanceStats(mWeaponInfo);
        TextView tvGunName = (TextView) findViewById(R.id.gun_name);
        ImageView ivGunImage = (ImageView) findViewById(R.id.icon);

        TextView tvGroup1Value = (TextView)findViewById(R.id.tv_group1_value);
        TextView tvGroup1Time = (TextView)findViewById(R.id.tv_group1_time);
        TextView tvGroup2Value = (TextView)findViewById(R.id.tv_group2_value);
        CircularProgressBar cpGroup3Bar = (CircularProgressBar)findViewById(R.id.level_progress);

        TextView tvGroup3Value = (TextView)findViewById(R.id.tv_group3_value);
        ProgressBar pbGroup4Progressbar = (ProgressBar)findViewById(R.id.tv_group4_progressbar);
        TextView tvGroup4Value = (TextView)findViewById(R.id.tv_group4_value);
        TextView tvGroup5Value = (TextView)findViewById(R.id.tv_group5_value);
        TextView tvGroup6Value = (TextView)findViewById(R.id.tv_group6_value);

        TextView tvGroup7Value = (TextView)findViewById(R.id.tv_group7_value);
        ProgressBar tvGroup7Progressbar = (ProgressBar)findViewById(R.id.tv_group7_progressbar);
        TextView tvGroup8Value = (TextView)findViewById(R.id.tv_group8_value);
        ProgressBar tvGroup8Progressbar = (ProgressBar)findViewById(R.id.tv_group8_progressbar);

        TextView tvGroup9Value = (TextView)findViewById(R.id.tv_group9_value);
        ProgressBar tvGroup9Progressbar = (ProgressBar)findViewById(R.id.tv_group9_progressbar);
        TextView tvGroup10Value = (TextView)findViewById(R.id.tv_group10_value);
        ProgressBar tvGroup10Progressbar = (ProgressBar)findViewById(R.id.tv_group10_progressbar);
        TextView tvGroup11Value = (TextView)findViewById(R.id.tv_group11_value);

        TextView tvGroup12Value = (TextView)findViewById(R.id.tv_group12_value);
        ProgressBar tvGroup12Progressbar = (ProgressBar)findViewById(R.id.tv_group12_progressbar);


        tvGunName.setText(mWeaponInfo.weaponName);

        tvGroup1Value.setText(wpStats.ownTime);
        tvGroup2Value.setText(wpStats.useTimes);

        cpGroup3Bar.setProgress(wpStats.expPercent);
        tvGroup3Value.setText(wpStats.level);

        tvGroup4Value.setText(wpStats.killPerGame);
        tvGroup5Value.setText(wpStats.maxKill);
        tvGroup6Value.setText(wpStats.killCount);

        tvGroup7Value.setText(wpStats.damagePerGame);

        tvGroup8Value.setText(wpStats.maxDamage);

        tvGroup9Value.setText(wpStats.hitRate);

        tvGroup10Value.setText(wpStats.headPerGame);

        tvGroup11Value.setText(wpStats.headCount);


        tvGroup12Value.setText(wpStats.headRate);

        // Set progressbar progress
        pbGroup4Progressbar.setProgress(Math.round(StringToFloat(wpStats.killPerGame) * 20));
        // Each bar gets its parsed value times a fixed scale, rounded. For example, 2.5 kills per
        // game gives 50, a head rate of "30%" gives 60 and a max damage of 1000 gives 50. A hit
        // rate of "40%" gives 80, 0.4 heads per game gives 20 and 250 damage per game gives 50.
        // Any value that fails to parse gives 0.
        tvGroup12Progressbar.setProgress(Math.round(StringToFloat(wpStats.headRate) * 2));
        tvGroup8Progressbar.setProgress(Math.round(StringToFloat(wpStats.maxDamage) / 20));
        tvGroup9Progressbar.setProgress(Math.round(StringToFloat(wpStats.hitRate) * 2));
        tvGroup10Progressbar.setProgress(Math.round(StringToFloat(wpStats.headPerGame) * 50));
        tvGroup7Progressbar.setProgress(Math.round(StringToFloat(wpStats.damagePerGame) / 5));

        if (!TextUtils.isEmpty(mWeaponInfo.color)) {
            String gun_level_bg_url = String.format(this.getString(R.string.config_gun_level_bg), mWeaponInfo.color);
        }


        // Puts the weapon id, turned into a string, into the configured large-image URL format.
        String imageUrl = String.format(getString(R.string.config_weapon_large_image), mWeaponInfo.weaponId + "");

        // Asks Glide for a bitmap that does not use the hardware config and that bypasses the
        // memory cache.
        RequestOptions options = new RequestOptions();
        options.disallowHardwareConfig();
        options.skipMemoryCache(true);
        // The bitmap is set on the image view only when loading succeeds; on failure the view
        // keeps its current content.
        GlideUtil.with(SingleGunPreferenceActivity.this).asBitmap().load(imageUrl).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ivGunImage.setImageBitmap(resource);
            }

        });

    }


    /**
     * Packs every argument into an extra under the keys above. The weapon info is later read back
     * with getParcelableExtra.
     */
    public static void launch(Context context, BattlePerformanceWeaponInfo wpInfo,
                              long userId, String serverName, String areaName, String roleName,
                              String levelName) {
        Intent intent = new Intent(context, SingleGunPreferenceActivity.class);
        intent.putExtra(CUR_USERID, userId);
        intent.putExtra(WEAPON_INFO, wpInfo);
        intent.putExtra(SERVER_NAME, serverName);
        intent.putExtra(AREA_NAME, areaName);
        intent.putExtra(ROLE_NAME, roleName);
        intent.putExtra(LEVEL_NAME, levelName);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hides the back and share icons while share_layout is rendered to a bitmap, opens the share
     * dialog with the weapon name, then shows the icons again. The last argument is a callback
     * that requests storage permission of the share-image type.
     */
    private void share() {
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        findViewById(R.id.iv_share).setVisibility(View.GONE);

        // 分享逻辑
        ArrayList<View> list = new ArrayList();
        list.add(findViewById(R.id.share_layout));
        Bitmap shareBitmap = BitmapUtils.mergeViewsToBitmap(this, null, list, null, true);
        final ShareConfig shareConfig = new ShareConfig();
        shareConfig.reportArg = "单把枪械";
        ImageShareDialog2.showDialog(this, shareBitmap, shareConfig, ShareUtil.ShareAction.SHARE_ACTION_GUN_INFO, mWeaponInfo.weaponName,
                () -> requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE()));

        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
    }

    /**
     * Reports only a successful ShareResult, passing its share type as the extendInfo value. Other
     * events and payloads are ignored.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        if (id == EventId.ON_SHARE_RESULT) {
            if (param instanceof ShareResult) {
                ShareResult shareResult = (ShareResult)param;
                if (shareResult.isSuccesss) {
                    HashMap<String, String> dataItems = new HashMap<String, String>();
                    dataItems.put("extendInfo", "" + shareResult.mShareType);
                    DataReportManager.reportModuleLogData(104016, 10402003, 2, 4, 22, dataItems);
                }
            }
        }
    }

    /**
     * Unregisters before super.onDestroy so the event center stops calling back into the finished
     * activity.
     */
    @Override
    public void onDestroy() {
        EventCenter.getInstance().unregEventProc(EventId.ON_SHARE_RESULT, this);
        super.onDestroy();
    }

    /**
     * Resets reporting for module 104016 each time the screen pauses, pairing with the start call
     * in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DataReportManager.resetReport(104016);
    }

    /**
     * Reads back the extras written by launch. With no intent it returns before InitView and
     * before registering for events.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        mUserId = intent.getLongExtra(CUR_USERID, 0);
        mServerName = intent.getStringExtra(SERVER_NAME);
        mAreaName = intent.getStringExtra(AREA_NAME);
        mRoleName = intent.getStringExtra(ROLE_NAME);
        // If this extra is missing the field stays null, and UpdateDetailPanel then leaves the
        // detail panel unfilled.
        mWeaponInfo = intent.getParcelableExtra(WEAPON_INFO);
        mLevelName = intent.getStringExtra(LEVEL_NAME);

        // InitView runs only after every field is read, because the title and detail panels use
        // them.
        InitView();
        EventCenter.getInstance().regEventProc(EventId.ON_SHARE_RESULT, this);
    }

    /**
     * Each time the screen comes to the front, reporting for module 104016 is started and one more
     * report is logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataReportManager.startReportModuleLogData(104016, 10402002, 1, 4, 2, null);
        DataReportManager.reportModuleLogData(104016, 300002, 3, 4, 2, null);
    }


}
