/*
 * Builds and refreshes a home-screen app widget that shows the player's latest battle record, or a
 * guide panel when that cannot be shown. A system update or custom broadcast reaches onUpdate,
 * which refreshes every instance of this provider through refreshWidget. If WidgetUtil reports
 * status 4, loadData fetches the record over the network, parses it and posts the result to the
 * main thread. updateWidgetView then checks the status again and picks the view builder. Each
 * builder fills a fresh RemoteViews and replaces the whole widget. Every click target is a
 * PendingIntent wrapping a deep-link URI whose JSON "button" parameter picks the destination page.
 */
package com.tencent.gamehelper.appWidget.battlerecord;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.tencent.common.ui.overlaywindow.RomUtils;
import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.ReportUtil;
import com.tencent.gamehelper.appWidget.WidgetUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation of App Widget functionality.
 */
public class BattleRecordWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "BattleRecordProvider";
    /**
     * Bound to the main looper, so updates posted from the network callback run on the main thread
     * whatever thread delivers the callback.
     */
    private static Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Position codes go to WidgetUtil.getStartPage and into each PendingIntent request code. They
     * stay at 4 or below, so 100 * position is at most 400.
     */
    private static final int POSITION_SIGN = 1;
    private static final int POSITION_LIST = 2;
    private static final int POSITION_EMPTY = 3;
    private static final int POSITION_FUPAN = 4;

    /**
     * Values 1 to 3 match what WidgetUtil.getContentStatus returns and are used by
     * updateGuideView. 5 and 6 are only passed on to getStartPage and the request codes. Status 4,
     * the content state, is written as a literal.
     */
    private static final int STATUS_NO_LOGIN = 1;
    private static final int STATUS_NO_AUTH = 2;
    private static final int STATUS_NO_ROLE = 3;
    private static final int STATUS_NO_RECORD = 5;
    private static final int STATUS_RECORD = 6;


    /**
     * Each layout getter returns a ROM-specific variant when RomUtils reports that ROM, and the
     * default layout otherwise.
     */
    private int getContentLayout() {
        if (RomUtils.isXiaomi()) {
            return R.layout.appwidget_battle_record_xiaomi_layout;
        }
        return R.layout.appwidget_battle_record_layout;
    }

    private int getGuideLayout() {
        if (RomUtils.isXiaomi()) {
            return R.layout.appwidget_battle_record_xiaomi_guide_layout;
        }
        return R.layout.appwidget_battle_record_guide_layout;
    }

    /**
     * The empty layout serves both the no-record and no-role states; the guide layout serves the
     * no-login and no-auth states.
     */
    private int getEmptyLayout() {
        if (RomUtils.isXiaomi()) {
            return R.layout.appwidget_battle_record_xiaomi_empty_layout;
        }
        return R.layout.appwidget_battle_record_empty_layout;
    }

    /**
     * Reads the status again instead of trusting the one checked before the request, since login
     * state can change while the request is pending. With status 4, a failed request leaves the
     * current widget as it is. A successful request with no record shows the empty panel. If the
     * status is no longer 4, the guide view is drawn and success and data are ignored.
     */
    private void updateWidgetView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean success, WidgetBattleRecord data, boolean hasSign) {
        int status = WidgetUtil.getContentStatus();
        if (GlobalData.gDebug) {
            Log.d("BattleRecordProvider", "updateWidgetView status = " + status);
        }
        // 4: 已登录、已授权且有角色，可展示对局记录
        if (status == 4) {
            if (!success) {
                /**
                 * 接口请求失败，不更新UI
                 */
                return;
            }
            // Null comes from parseBattleRecord when the response has no "data" object or an empty
            // "list".
            if (data == null) {
                updateBattleRecordNoRecord(context, appWidgetManager, appWidgetIds, hasSign);
            } else {
                updateBattleRecordView(context, appWidgetManager, appWidgetIds, data, hasSign);
            }
        } else {
            updateGuideView(context, appWidgetManager, appWidgetIds, status);
        }
    }

    /**
     * Only status 4 costs a network request; any other status is drawn at once from local state.
     */
    private void refreshWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int status = WidgetUtil.getContentStatus();
        if (GlobalData.gDebug) {
            Log.d("BattleRecordProvider", "refreshWidget status = " + status);
        }
        if (status == 4) {
            loadData(context, appWidgetManager, appWidgetIds);
        } else {
            updateGuideView(context, appWidgetManager, appWidgetIds, status);
        }
    }

    /**
     * Statuses other than 1, 2 and 3 fall to the default branch and draw nothing, so the widget
     * keeps whatever it last showed.
     */
    private void updateGuideView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int status) {
        switch (status) {
            case STATUS_NO_LOGIN:
                updateBattleRecordNoLogin(context, appWidgetManager, appWidgetIds);
                break;
            case STATUS_NO_AUTH:
                updateBattleRecordNoAuth(context, appWidgetManager, appWidgetIds);
                break;
            case STATUS_NO_ROLE:
                updateBattleRecordNoRole(context, appWidgetManager, appWidgetIds);
                break;
            default:
                break;
        }
    }

    /**
     * 无对局记录
     */
    private void updateBattleRecordNoRecord(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean hasSign) {
        // The whole widget background opens the record home page. The status passed in is 5, which
        // also makes the request code 100 * 3 + 5 + 2000 = 2305.
        RemoteViews viewList = new RemoteViews(context.getPackageName(), getEmptyLayout());
        PendingIntent intent = getBattleRecordPageIntent(context, POSITION_EMPTY, STATUS_NO_RECORD);
        viewList.setOnClickPendingIntent(android.R.id.background, intent);
        // The empty layout is shared with the no-role state, so each builder sets the replay badge
        // and both sub-panels explicitly instead of relying on layout defaults.
        viewList.setViewVisibility(R.id.header_record_replay, View.GONE);
        viewList.setViewVisibility(R.id.no_record_layout, View.VISIBLE);
        viewList.setViewVisibility(R.id.no_role_layout, View.GONE);
        // Only one of the two sign buttons is visible at a time. Both open the same welfare page,
        // so hasSign only changes which button shows.
        PendingIntent signInIntent = getGotoWelfarePageIntent(context, POSITION_SIGN, STATUS_NO_RECORD);
        if (hasSign) {

            viewList.setViewVisibility(R.id.header_action_signed, View.VISIBLE);
            viewList.setViewVisibility(R.id.header_action_sign, View.GONE);
            viewList.setOnClickPendingIntent(R.id.header_action_signed, signInIntent);
        } else {

            viewList.setViewVisibility(R.id.header_action_signed, View.GONE);
            viewList.setViewVisibility(R.id.header_action_sign, View.VISIBLE);
            viewList.setOnClickPendingIntent(R.id.header_action_sign, signInIntent);
        }
        appWidgetManager.updateAppWidget(appWidgetIds, viewList);
    }

    /**
     * 游戏角色未登录或未绑定
     */
    private void updateBattleRecordNoRole(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Uses the same empty layout as the no-record state but shows the no-role panel. Both sign
        // buttons are hidden, since signing in makes no sense without a role.
        RemoteViews viewList = new RemoteViews(context.getPackageName(), getEmptyLayout());
        PendingIntent intent = getBattleRecordPageIntent(context, POSITION_EMPTY, STATUS_NO_ROLE);
        viewList.setOnClickPendingIntent(android.R.id.background, intent);
        viewList.setViewVisibility(R.id.header_record_replay, View.GONE);
        viewList.setViewVisibility(R.id.no_role_layout, View.VISIBLE);
        viewList.setViewVisibility(R.id.no_record_layout, View.GONE);
        viewList.setViewVisibility(R.id.header_action_signed, View.GONE);
        viewList.setViewVisibility(R.id.header_action_sign, View.GONE);
        appWidgetManager.updateAppWidget(appWidgetIds, viewList);
    }

    /**
     * 账号没登录
     */
    private void updateBattleRecordNoLogin(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The title, description and action text come from string resources, so one guide layout
        // covers both no-login and no-auth.
        RemoteViews viewList = new RemoteViews(context.getPackageName(), getGuideLayout());
        PendingIntent intent = getBattleRecordPageIntent(context, POSITION_EMPTY, STATUS_NO_LOGIN);
        viewList.setOnClickPendingIntent(android.R.id.background, intent);
        viewList.setTextViewText(R.id.title, context.getText(R.string.app_widget_title_no_login));
        viewList.setTextViewText(R.id.desc, context.getText(R.string.battle_record_widget_desc_no_login));
        viewList.setTextViewText(R.id.action, context.getText(R.string.app_widget_action_login));
        viewList.setViewVisibility(R.id.action, View.VISIBLE);
        // The action button and the background share one PendingIntent, so a tap anywhere leads to
        // the record home page with status 1.
        viewList.setOnClickPendingIntent(R.id.action, intent);
        appWidgetManager.updateAppWidget(appWidgetIds, viewList);
    }

    /**
     * 账号没授权
     */
    private void updateBattleRecordNoAuth(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Same as the no-login builder, but with the no-auth strings and status 2 (request code
        // 2302).
        RemoteViews viewList = new RemoteViews(context.getPackageName(), getGuideLayout());
        PendingIntent intent = getBattleRecordPageIntent(context, POSITION_EMPTY, STATUS_NO_AUTH);
        viewList.setOnClickPendingIntent(android.R.id.background, intent);
        viewList.setTextViewText(R.id.title, context.getText(R.string.app_widget_title_no_auth));
        viewList.setTextViewText(R.id.desc, context.getText(R.string.battle_record_widget_desc_no_auth));
        viewList.setTextViewText(R.id.action, context.getText(R.string.app_widget_action_auth));
        viewList.setViewVisibility(R.id.action, View.VISIBLE);
        viewList.setOnClickPendingIntent(R.id.action, intent);
        appWidgetManager.updateAppWidget(appWidgetIds, viewList);
    }


    /**
     * 对局记录UI更新
     */
    private void updateBattleRecordView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetBattleRecord data, boolean hasSign) {

        // data is non-null here, since updateWidgetView sends null records to the no-record
        // builder. Only the header opens the record home page; the record area gets its own
        // targets below.
        RemoteViews viewList = new RemoteViews(context.getPackageName(), getContentLayout());
        PendingIntent intent = getBattleRecordPageIntent(context, POSITION_EMPTY, STATUS_RECORD);
        viewList.setOnClickPendingIntent(R.id.header_layout, intent);
        PendingIntent signInIntent = getGotoWelfarePageIntent(context, POSITION_SIGN, STATUS_RECORD);
        if (hasSign) {

            viewList.setViewVisibility(R.id.header_action_signed, View.VISIBLE);
            viewList.setViewVisibility(R.id.header_action_sign, View.GONE);
            viewList.setOnClickPendingIntent(R.id.header_action_signed, signInIntent);
        } else {

            viewList.setViewVisibility(R.id.header_action_signed, View.GONE);
            viewList.setViewVisibility(R.id.header_action_sign, View.VISIBLE);
            viewList.setOnClickPendingIntent(R.id.header_action_sign, signInIntent);
        }
        // Both intents are built for every record, but only one is attached: the DAD intent for
        // tabIndex 8 and the detail intent otherwise.
        PendingIntent goDetailPageIntent = getRecordDetailPageIntent(context, data, POSITION_LIST, STATUS_RECORD);
        PendingIntent goDadPageIntent = getGotoDADPageIntent(context, POSITION_LIST, STATUS_RECORD, data.battleId, data.battleMode, AccountMgr.getInstance().getMyselfUserId(), data.roleId);
        // tabIndex picks the panel: 5 uses the fields in subwayEscapeData, 8 uses dadBattleData,
        // and any other value uses the top-level fields of WidgetBattleRecord. Each branch shows
        // its own data layout and hides the other two.
        if (data.tabIndex == 5) {
            viewList.setOnClickPendingIntent(R.id.record_subway_data_layout, goDetailPageIntent);
            viewList.setOnClickPendingIntent(R.id.record_desc_layout, goDetailPageIntent);
            viewList.setViewVisibility(R.id.record_data_layout, View.GONE);
            viewList.setViewVisibility(R.id.record_subway_data_layout, View.VISIBLE);
            viewList.setViewVisibility(R.id.record_dad_data_layout, View.GONE);
            // Sets the replay badge from the nested reviewStatus. The MVP badge is always hidden
            // in this branch.
            updateSubwayRecordReplay(context, viewList, data);
            viewList.setViewVisibility(R.id.badge_mvp, View.GONE);
            viewList.setTextViewText(R.id.map_name, data.subwayEscapeData.mapDesc);
            viewList.setTextViewText(R.id.mode_name, data.subwayEscapeData.modeDesc);
            // Glide loads the bitmap asynchronously. When it is ready, the AppWidgetTarget sets it
            // on mode_icon in this same RemoteViews and pushes it to the given widget ids, so the
            // image usually arrives after the text update made by updateAppWidget at the end.
            AppWidgetTarget modeIconTarget = new AppWidgetTarget(context, R.id.mode_icon, viewList, appWidgetIds);
            Glide.with(context.getApplicationContext()).asBitmap().load(data.subwayEscapeData.modeIcon).into(modeIconTarget);

            viewList.setViewVisibility(R.id.play_time, View.VISIBLE);
            viewList.setTextViewText(R.id.play_time, data.subwayEscapeData.playTime);
            viewList.setViewVisibility(R.id.mode_type, View.VISIBLE);
            viewList.setTextViewText(R.id.mode_type, data.subwayEscapeData.hardType);
            AppWidgetTarget target = new AppWidgetTarget(context, R.id.subway_img, viewList, appWidgetIds);
            Glide.with(context.getApplicationContext()).asBitmap().load(data.subwayEscapeData.resultIcon).into(target);

            viewList.setTextViewText(R.id.kill_subway_count, String.valueOf(data.subwayEscapeData.killCount));
            viewList.setTextViewText(R.id.damage_subway_count, data.subwayEscapeData.feat);

            viewList.setTextViewText(R.id.rating_subway_gold, data.subwayEscapeData.income);
            // The max marker shows only when isMaxIncome is true.
            viewList.setViewVisibility(R.id.subway_max, data.subwayEscapeData.isMaxIncome ? View.VISIBLE : View.GONE);
            // A positive diamond income takes the place of the kill view; at zero or below, the
            // diamond view is hidden and the kill count shows instead.
            if (data.subwayEscapeData.diamondIncome > 0) {
                viewList.setViewVisibility(R.id.rating_diamond_view, View.VISIBLE);
                viewList.setViewVisibility(R.id.kill_subway_view, View.GONE);
                viewList.setTextViewText(R.id.rating_diamond_gold, String.valueOf(data.subwayEscapeData.diamondIncome));
                viewList.setViewVisibility(R.id.subway_max_diamond, data.subwayEscapeData.diamondIsMaxIncome ? View.VISIBLE : View.GONE);
            } else {
                viewList.setViewVisibility(R.id.rating_diamond_view, View.GONE);
                viewList.setViewVisibility(R.id.kill_subway_view, View.VISIBLE);
            }
        } else if (data.tabIndex == 8) {
            viewList.setOnClickPendingIntent(R.id.record_desc_layout, goDadPageIntent);
            viewList.setOnClickPendingIntent(R.id.record_dad_data_layout, goDadPageIntent);

            viewList.setViewVisibility(R.id.header_record_replay, View.GONE);

            viewList.setViewVisibility(R.id.badge_mvp, View.GONE);
            viewList.setViewVisibility(R.id.record_data_layout, View.GONE);
            viewList.setViewVisibility(R.id.record_subway_data_layout, View.GONE);
            viewList.setViewVisibility(R.id.record_dad_data_layout, View.VISIBLE);

            viewList.setTextViewText(R.id.map_name, data.dadBattleData.mapDesc);
            viewList.setTextViewText(R.id.mode_name, data.dadBattleData.modeDesc);
            AppWidgetTarget modeIconTarget = new AppWidgetTarget(context, R.id.mode_icon, viewList, appWidgetIds);
            Glide.with(context.getApplicationContext()).asBitmap().load(data.dadBattleData.modeIcon).into(modeIconTarget);

            viewList.setViewVisibility(R.id.play_time, View.VISIBLE);
            viewList.setTextViewText(R.id.play_time, data.dadBattleData.playTime);
            viewList.setViewVisibility(R.id.mode_type, View.VISIBLE);
            viewList.setTextViewText(R.id.mode_type, data.dadBattleData.combatType);
            AppWidgetTarget target = new AppWidgetTarget(context, R.id.dad_img, viewList, appWidgetIds);
            Glide.with(context.getApplicationContext()).asBitmap().load(data.dadBattleData.resultIcon).into(target);
            viewList.setTextViewText(R.id.kill_dad_count, String.valueOf(data.dadBattleData.killCount));
            // A season game shows two income rows, gold and season coin, each with its own max
            // marker. Other games show a single gold row from the "_only" views.
            if (data.dadBattleData.isSeasonGame) {
                viewList.setViewVisibility(R.id.rating_dad_view_only, View.GONE);
                viewList.setViewVisibility(R.id.rating_dad_view, View.VISIBLE);
                viewList.setViewVisibility(R.id.rating_dad_level_view, View.VISIBLE);

                viewList.setTextViewText(R.id.dad_gold, data.dadBattleData.income);
                viewList.setViewVisibility(R.id.gold_img, data.dadBattleData.isMaxIncome ? View.VISIBLE : View.GONE);

                viewList.setTextViewText(R.id.rating_dad_gold, data.dadBattleData.seasonCoinIncome);
                viewList.setViewVisibility(R.id.lun_img, data.dadBattleData.seasonCoinIsMaxIncome ? View.VISIBLE : View.GONE);
            } else {
                viewList.setViewVisibility(R.id.rating_dad_view_only, View.VISIBLE);
                viewList.setViewVisibility(R.id.rating_dad_view, View.GONE);
                viewList.setViewVisibility(R.id.rating_dad_level_view, View.GONE);
                viewList.setTextViewText(R.id.dad_gold_only, data.dadBattleData.income);
                viewList.setViewVisibility(R.id.gold_img_only, data.dadBattleData.isMaxIncome ? View.VISIBLE : View.GONE);
            }
        } else {

            // For any other tabIndex, both the stats area and the description area open the
            // single-record detail page.
            viewList.setOnClickPendingIntent(R.id.record_data_layout, goDetailPageIntent);
            viewList.setOnClickPendingIntent(R.id.record_desc_layout, goDetailPageIntent);
            viewList.setViewVisibility(R.id.record_data_layout, View.VISIBLE);
            viewList.setViewVisibility(R.id.record_subway_data_layout, View.GONE);
            viewList.setViewVisibility(R.id.record_dad_data_layout, View.GONE);
            // Rank is shown as, for example, "#3". Only rank 1 gets the brand color; every other
            // rank gets the darker neutral color.
            viewList.setTextViewText(R.id.rank_num, "#" + data.rank);
            if (data.rank == 1) {
                viewList.setTextColor(R.id.rank_num, context.getResources().getColor(R.color.CgBrand_600));
            } else {
                viewList.setTextColor(R.id.rank_num, context.getResources().getColor(R.color.S_Black_A65));
            }
            viewList.setTextViewText(R.id.kill_count, String.valueOf(data.killCount));

            viewList.setTextViewText(R.id.damage_count, String.valueOf(data.damageCount));
            viewList.setTextViewText(R.id.point, String.valueOf(data.point));
            // The sign and color follow the value. For example, 12 shows "+12" in brand color, -7
            // shows "-7" in a lighter neutral color, and 0 shows an empty string, keeping whatever
            // color the view last had.
            if (data.deltaPoint > 0) {
                viewList.setTextViewText(R.id.delta_point, "+" + data.deltaPoint);
                viewList.setTextColor(R.id.delta_point, context.getResources().getColor(R.color.CgBrand_600));
            } else if (data.deltaPoint < 0) {
                viewList.setTextViewText(R.id.delta_point, "" + data.deltaPoint);
                viewList.setTextColor(R.id.delta_point, context.getResources().getColor(R.color.S_Black_A45));
            } else {
                viewList.setTextViewText(R.id.delta_point, "");
            }


            // The label and color both come from WidgetUtil for the same ratingLevel, so they stay
            // in step.
            viewList.setTextViewText(R.id.rating_level, WidgetUtil.getRatingLevelString(data.ratingLevel));
            int level = data.ratingLevel;
            int color = WidgetUtil.getRatingLevelColor(context, level);
            viewList.setTextColor(R.id.rating_level, color);

            viewList.setTextViewText(R.id.map_name, data.mapName);
            viewList.setTextViewText(R.id.mode_name, data.modeName);

            // 加载
            if (!TextUtils.isEmpty(data.typeImageUrl)) {
                // With an empty URL, no load is started and mode_icon keeps its layout default.
                AppWidgetTarget target = new AppWidgetTarget(context, R.id.mode_icon, viewList, appWidgetIds);
                Glide.with(context.getApplicationContext()).asBitmap().load(data.typeImageUrl).into(target);
            }
            // pass 0 shows the protect badge when protect is set and the failed badge otherwise.
            // pass 1 shows a success badge. Any other pass value, or a null promotionData, leaves
            // promotion_icon with its layout default.
            if (data.promotionData != null) {
                if (data.promotionData.pass == 0) {
                    if (data.promotionData.protect) {
                        viewList.setImageViewResource(R.id.promotion_icon, R.drawable.cg_badge_promotionprotect);
                    } else {
                        viewList.setImageViewResource(R.id.promotion_icon, R.drawable.cg_badge_promotionfailed);
                    }
                    viewList.setViewVisibility(R.id.promotion_icon, View.VISIBLE);
                } else if (data.promotionData.pass == 1) {
                    // Only when process has reached target does divId choose a tier-specific
                    // badge. For example, pass 1, process 3, target 3 and divId 201 gives
                    // promotion201. An unlisted divId, or process below target, gives the generic
                    // success badge.
                    if (data.promotionData.process == data.promotionData.target) {
                        switch (data.promotionData.divId) {
                            case 101:
                                viewList.setImageViewResource(R.id.promotion_icon, R.drawable.cg_badge_promotion101);
                                break;
                            case 201:
                                viewList.setImageViewResource(R.id.promotion_icon, R.drawable.cg_badge_promotion201);
                                break;
                            case 301:
                                viewList.setImageViewResource(R.id.promotion_icon, R.drawable.cg_badge_promotion301);
                                break;
                            default:
                                viewList.setImageViewResource(R.id.promotion_icon, R.drawable.cg_badge_promotionsuccess);
                                break;
                        }
                    } else {
                        viewList.setImageViewResource(R.id.promotion_icon, R.drawable.cg_badge_promotionsuccess);
                    }
                    viewList.setViewVisibility(R.id.promotion_icon, View.VISIBLE);
                }
            }

            viewList.setViewVisibility(R.id.badge_mvp, data.isMvp ? View.VISIBLE : View.GONE);

            viewList.setViewVisibility(R.id.play_time, View.VISIBLE);
            viewList.setTextViewText(R.id.play_time, data.playTime);
            // Sets the replay badge from the top-level reviewStatus.
            updateRecordReplay(context, viewList, data);
        }
        // This one call pushes every setting made above to all instances. Glide targets started
        // earlier may push again later with their bitmaps.
        appWidgetManager.updateAppWidget(appWidgetIds, viewList);
    }

    /**
     * reviewStatus 9 and 3 (without a jump function) link to the detail page. 1 and 2 link to it
     * with the generate flag. 3 with a jump function whose type is above 0 links to the replay
     * page. 0 hides the badge. Any other value leaves the badge as the layout defines it.
     */
    private void updateRecordReplay(Context context, RemoteViews viewList, WidgetBattleRecord data) {
        PendingIntent intent;
        switch (data.reviewStatus) {
            case 9: // 创建失败
                viewList.setViewVisibility(R.id.header_record_replay, View.VISIBLE);
                viewList.setImageViewResource(R.id.header_record_replay, R.drawable.cg_badge_fupan_error);
                intent = getRecordDetailPageIntent(context, data, POSITION_FUPAN, STATUS_RECORD);
                viewList.setOnClickPendingIntent(R.id.header_record_replay, intent);
                break;
            case 1: // 正在创建
            case 2:
                viewList.setViewVisibility(R.id.header_record_replay, View.VISIBLE);
                viewList.setImageViewResource(R.id.header_record_replay, R.drawable.cg_badge_fupan_create);
                // The generating flag becomes createReplay "true" in the link and adds 50 to the
                // request code. For example, 100 * 4 + 6 + 4000 + 50 = 4456 against 4406 for the
                // plain detail link, so the two PendingIntents stay separate.
                intent = getRecordDetailPageIntent(context, data, POSITION_FUPAN, STATUS_RECORD, true);
                viewList.setOnClickPendingIntent(R.id.header_record_replay, intent);
                break;
            case 3: // 可复盘
                viewList.setViewVisibility(R.id.header_record_replay, View.VISIBLE);
                viewList.setImageViewResource(R.id.header_record_replay, R.drawable.cg_badge_fupan);
                // The replay link serialises reviewJumpFunction itself, so it is used only when
                // that object exists with a positive type.
                if (data.reviewJumpFunction != null && data.reviewJumpFunction.type > 0) {
                    intent = getRecordReplayPageIntent(context, data, POSITION_FUPAN, STATUS_RECORD);
                } else {
                    intent = getRecordDetailPageIntent(context, data, POSITION_FUPAN, STATUS_RECORD);
                }
                viewList.setOnClickPendingIntent(R.id.header_record_replay, intent);
                break;
            case 0:
                viewList.setViewVisibility(R.id.header_record_replay, View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Same state mapping as updateRecordReplay, but it reads reviewStatus and jumpFunction from
     * subwayEscapeData. A null subwayEscapeData just hides the badge.
     */
    private void updateSubwayRecordReplay(Context context, RemoteViews viewList, WidgetBattleRecord data) {
        PendingIntent intent;
        if (data.subwayEscapeData == null) {
            viewList.setViewVisibility(R.id.header_record_replay, View.GONE);
            return;
        }
        switch (data.subwayEscapeData.reviewStatus) {
            case 9: // 创建失败
                viewList.setViewVisibility(R.id.header_record_replay, View.VISIBLE);
                viewList.setImageViewResource(R.id.header_record_replay, R.drawable.cg_badge_fupan_error);
                intent = getRecordDetailPageIntent(context, data, POSITION_FUPAN, STATUS_RECORD);
                viewList.setOnClickPendingIntent(R.id.header_record_replay, intent);
                break;
            case 1: // 正在创建
            case 2:
                viewList.setViewVisibility(R.id.header_record_replay, View.VISIBLE);
                viewList.setImageViewResource(R.id.header_record_replay, R.drawable.cg_badge_fupan_create);
                intent = getRecordDetailPageIntent(context, data, POSITION_FUPAN, STATUS_RECORD, true);
                viewList.setOnClickPendingIntent(R.id.header_record_replay, intent);
                break;
            case 3: // 可复盘
                viewList.setViewVisibility(R.id.header_record_replay, View.VISIBLE);
                viewList.setImageViewResource(R.id.header_record_replay, R.drawable.cg_badge_fupan);
                if (data.subwayEscapeData.jumpFunction != null && data.subwayEscapeData.jumpFunction.type > 0) {
                    intent = getSubwayRecordReplayPageIntent(context, data, POSITION_FUPAN, STATUS_RECORD);
                } else {
                    intent = getRecordDetailPageIntent(context, data, POSITION_FUPAN, STATUS_RECORD);
                }
                viewList.setOnClickPendingIntent(R.id.header_record_replay, intent);
                break;
            case 0:
                viewList.setViewVisibility(R.id.header_record_replay, View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The role id is read from config when the request is built, and the same value is given to
     * the parser. The callback never touches the views directly; it posts to UI_HANDLER.
     */
    private void loadData(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        long roleId = ConfigManager.getInstance().getLongConfig("key_current_roleid");
        BaseNetScene scene = new GetLastBattleRecordScene(roleId);
        scene.setCallback((result, returnCode, errorMsg, jsonObject, userData) -> {
            if (GlobalData.gDebug) {
                Log.d(TAG, "loadData result = " + result
                        + ", returnCode = " + returnCode
                        + ", returnMsg = " + errorMsg + " " + jsonObject);
            }
            // Only a zero result together with a zero return code counts as success. Anything else
            // posts success false, which leaves the content view untouched while status is 4.
            if (result == 0 && returnCode == 0) {
                WidgetBattleRecord data = parseBattleRecord(jsonObject, roleId);
                // Both values are parsed from the same response, so the sign state and the record
                // always match one request.
                boolean hasSign = parseSignData(jsonObject);
                UI_HANDLER.post(() -> {
                    updateWidgetView(
                            context,
                            appWidgetManager,
                            appWidgetIds,
                            true,
                            data,
                            hasSign);
                });

            } else {
                UI_HANDLER.post(() -> {
                    updateWidgetView(
                            context,
                            appWidgetManager,
                            appWidgetIds,
                            false,
                            null,
                            false);
                });
            }
        });

        // The request is sent only after the callback is set, so the response cannot arrive before
        // a handler is in place.
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Only the first element of data.list is used. A missing response, a missing "data" or an
     * empty list all give null, which shows the no-record panel.
     */
    private WidgetBattleRecord parseBattleRecord(JSONObject jsonObject, long roleId) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray list = data.optJSONArray("list");
        if (list != null && list.length() > 0) {
            /**
             * 取列表第一条对局记录
             */
            WidgetBattleRecord widgetBattleRecord = WidgetBattleRecord.parse(list.optJSONObject(0), roleId);
            return widgetBattleRecord;
        }
        return null;
    }

    /**
     * A missing response or a missing "data" counts as signed. If "data" exists but lacks
     * hasSignedInToday, optBoolean returns false, which shows the sign button.
     */
    private boolean parseSignData(JSONObject jsonObject) {
        if (jsonObject == null) {
            /**
             * 无数据时按已签到处理
             */
            return true;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return true;
        }
        return data.optBoolean("hasSignedInToday");
    }

    /**
     * 跳转到签到入口，也是 用户福利页面入口。
     */
    private PendingIntent getGotoWelfarePageIntent(Context context, int position, int status) {
        // Every target passes 40001 with its position and status to getStartPage, whose result
        // goes into the startpage parameter.
        String activityPage = WidgetUtil.getStartPage(40001, position, status);
        Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
        // The button JSON with type 10004 carries a web URI; the record home link uses type 10018
        // and the detail link uses 10005 with an activity class name.
        String clickEvent = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&startpage="
                + activityPage
                + "&button={\"type\":\"10004\", \"uri\":\"https://c.gp.qq.com/camp/activity/index\",\"param\":{\"buttonName\":\"zhanji\"}}";
        gotoIntent.setData(Uri.parse(clickEvent));
        // NEW_TASK is required to start an activity from outside an activity context. CLEAR_TASK
        // clears any existing task for the target before it starts.
        gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent = PendingIntent.getActivity(
                context,
                100 * position + status + 3000,
                gotoIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return intent;
    }

    /**
     * 跳转到对局记录首页
     */
    private PendingIntent getBattleRecordPageIntent(Context context, int position, int status) {
        String activityPage = WidgetUtil.getStartPage(40001, position, status);
        Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
        String clickEvent = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&startpage="
                + activityPage
                + "&button={\"type\":\"10018\", \"param\":{\"buttonName\":\"zhanji\"}}";
        gotoIntent.setData(Uri.parse(clickEvent));
        gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent = PendingIntent.getActivity(
                context,
                100 * position + status + 2000,
                gotoIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return intent;
    }

    /**
     * Convenience overload for the usual case where no replay is being generated.
     */
    private PendingIntent getRecordDetailPageIntent(Context context, WidgetBattleRecord data, int position, int status) {
        Log.d(TAG, "getRecordDetailPageIntent: " + data);
        return getRecordDetailPageIntent(context, data, position, status, false);
    }

    /**
     * 跳转到对局记录详情
     */
    private PendingIntent getRecordDetailPageIntent(Context context, WidgetBattleRecord data, int position, int status, boolean isGenerate) {
        String activityPage = WidgetUtil.getStartPage(40001, position, status);

        Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
        // roleId, battleId, battleMode and the generate flag go into the JSON as quoted strings;
        // battleId and battleMode are inserted without escaping.
        String clickEvent = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&startpage="
                + activityPage
                + "&button={\"type\":\"10005\",\"uri\":\"com.tencent.g4p.singlegamerecord.SingleGameRecordActivity\",\"param\":{\"roleId\":\""
                + data.roleId
                + "\",\"battleId\":\""
                + data.battleId
                + "\",\"createReplay\":\""
                + isGenerate
                + "\",\"battleMode\":\""
                + data.battleMode
                + "\"}}";
        gotoIntent.setData(Uri.parse(clickEvent));
        gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent = PendingIntent.getActivity(
                context,
                100 * position + status + 4000 + (isGenerate ? 50 : 0),
                gotoIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return intent;
    }

    /**
     * 跳转到DAD对局详情页
     */
    private PendingIntent getGotoDADPageIntent(Context context, int position, int status, String dadBattleId, String dadBattleMode, long myId, long roleId) {
        String activityPage = WidgetUtil.getStartPage(40001, position, status);
        Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
        // Formats the web page address with the battle id, battle mode, current user id and role
        // id. The two longs go through %s, so they appear as plain decimal digits.
        String dadUrl = String.format(Locale.getDefault(), "https://c.gp.qq.com/camp/battle/DADDetails?battleId=%s&battleMode=%s&curUserId=%s&curRoleId=%s", dadBattleId, dadBattleMode, myId, roleId);
        String clickEvent = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&startpage="
                + activityPage
                + "&"
                + "button={\"type\":\"10004\", \"uri\":\""
                + Uri.encode(dadUrl, ":/")
                + "\"}";
        Log.d(TAG, clickEvent);
        gotoIntent.setData(Uri.parse(clickEvent));
        gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent = PendingIntent.getActivity(
                context,
                100 * position + status + 6000,
                gotoIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return intent;
    }

    /**
     * 跳转到对局记录复盘
     */
    private PendingIntent getRecordReplayPageIntent(Context context, WidgetBattleRecord data, int position, int status) {
        String activityPage = WidgetUtil.getStartPage(40001, position, status);

        Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
        String clickEvent = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&startpage="
                + activityPage
                + "&button="
                + Uri.encode(data.reviewJumpFunction.getJson().toString());
        gotoIntent.setData(Uri.parse(clickEvent));
        gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent = PendingIntent.getActivity(
                context,
                100 * position + status + 5000,
                gotoIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return intent;
    }

    /**
     * Same as getRecordReplayPageIntent but serialises subwayEscapeData.jumpFunction and uses the
     * 1000 offset. For example, position 4 and status 6 give 1406.
     */
    private PendingIntent getSubwayRecordReplayPageIntent(Context context, WidgetBattleRecord data, int position, int status) {
        String activityPage = WidgetUtil.getStartPage(40001, position, status);

        Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
        String clickEvent = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&startpage="
                + activityPage
                + "&button="
                + Uri.encode(data.subwayEscapeData.jumpFunction.getJson().toString());
        gotoIntent.setData(Uri.parse(clickEvent));
        gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent = PendingIntent.getActivity(
                context,
                100 * position + status + 1000,
                gotoIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return intent;
    }

    /**
     * Reports when the first instance of this widget is added. onDisabled sends the same report
     * with 40002 in place of the second 40001, when the last instance is removed.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ReportUtil.reportWidgetLogData(context, 40001, 40001, 4, 4);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        ReportUtil.reportWidgetLogData(context, 40001, 40002, 4, 4);
    }

    /**
     * Two extra broadcasts trigger a refresh besides the standard update action. A vendor update
     * action carries the ids in "appWidgetIds", and the app's own refresh action carries none.
     * Everything else goes to the base class, which dispatches the standard callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (GlobalData.gDebug) {
            Log.d(TAG, "onReceive: " + intent.getAction());
        }

        if ("miui.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
            int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            this.onUpdate(context, appWidgetManager, appWidgetIds);
        } else if ("com.tencent.gamehelper.widget.FRESH_ACTION".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Passing null ids works because onUpdate ignores the ids it is given and looks up
            // every instance itself.
            this.onUpdate(context, appWidgetManager, null);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The base implementation only gets the ids as passed in, which may be null for the app's
        // refresh broadcast.
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        ComponentName componentName = new ComponentName(context, BattleRecordWidgetProvider.class);
        // Asks the manager for every instance of this provider, so one update refreshes all of
        // them, not just the ids in the broadcast.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);

        // With no placed instances, nothing is loaded and no request is sent.
        if (ids != null && ids.length > 0) {
            refreshWidget(context, appWidgetManager, ids);
        }
    }
}
