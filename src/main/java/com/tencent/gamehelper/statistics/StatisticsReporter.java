package com.tencent.gamehelper.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Static report entry points the pages call. Module-log events (page, event, action type, module,
 * sub-module, extras) go to {@link DataReportManager#reportModuleLogData}; the named one-off
 * events are queued as rows of the "event" table through {@link DataReportManager#reportData},
 * with their arguments as p1, p2, ...
 */
public class StatisticsReporter {

    private static final String EVENT_TABLE = "event";

    public static void report(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> ext) {
        DataReportManager.reportModuleLogData(page, eventId, actionType, moduleId, subModuleId, ext);
    }

    public static void reportEvent(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> ext) {
        report(page, eventId, actionType, moduleId, subModuleId, ext);
    }

    public static void reportSubEvent(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> ext) {
        report(page, eventId, actionType, moduleId, subModuleId, ext);
    }

    public static void reportExposure(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> ext) {
        report(page, eventId, actionType, moduleId, subModuleId, ext);
    }

    public static void reportPageLeave(int page) {
        DataReportManager.resetReport(page);
    }

    public static void onPageHide() {
        DataReportManager.resetReport();
    }

    /** Old-style event: a game (or page) id and an event id. */
    public static void report(int id, int eventId) {
        reportNamed(String.valueOf(eventId), id);
    }

    public static void report(String id, String eventId) {
        reportNamed(eventId, id);
    }

    public static void reportEvent(String id, String eventId) {
        reportNamed(eventId, id);
    }

    // ---- extras ----

    /** The values in order as ext1..ext10; empty ones are left out. */
    public static Map<String, String> buildParams(String... values) {
        Map<String, String> ret = new HashMap<>();
        for (int i = 0; values != null && i < values.length && i < 10; i++) {
            if (values[i] != null && !values[i].isEmpty()) {
                ret.put("ext" + (i + 1), values[i]);
            }
        }
        return ret;
    }

    public static Map<String, String> buildParam(String... values) {
        return buildParams(values);
    }

    public static Map<String, String> buildExtra(String... values) {
        return buildParams(values);
    }

    public static Map<String, String> buildExtraParam(String... values) {
        return buildParams(values);
    }

    public static Map<String, String> buildExtraParams(String... values) {
        return buildParams(values);
    }

    public static Map<String, String> createExtParam(String... values) {
        return buildParams(values);
    }

    public static Map<String, String> createParam(String key, String value) {
        return DataReportManager.getParamMap(key, value);
    }

    // ---- named events ----

    public static void reportEvent23140() { reportNamed("23140"); }
    public static void reportEvent23128() { reportNamed("23128"); }
    public static void reportBattleDetailClick() { reportNamed("battle_detail_click"); }
    public static void reportTitleClick() { reportNamed("title_click"); }
    public static void reportTitleClickUser(long userId) { reportNamed("title_click_user", userId); }
    public static void reportRoleManageSelf(long userId) { reportNamed("role_manage_self", userId); }
    public static void reportRoleManageOther() { reportNamed("role_manage_other"); }
    public static void reportNearbyBattleEnter(long gameId, long roleId) { reportNamed("nearby_battle_enter", gameId, roleId); }
    public static void reportEmojiClick(long gameId) { reportNamed("emoji_click", gameId); }
    public static void reportAvatarClick() { reportNamed("avatar_click"); }
    public static void reportFollowAllRecommendUsers() { reportNamed("follow_all_recommend_users"); }
    public static void reportChangeRecommendUsers() { reportNamed("change_recommend_users"); }
    public static void reportFollowRecommendUser() { reportNamed("follow_recommend_user"); }
    public static void reportRoleJob508(String eventId, Map<String, String> ext) { reportNamed(eventId, ext); }
    public static void reportMapEvent150000(Map<String, String> data) { reportNamed("150000", data); }
    public static void reportInformationSearch(int eventId, int position, Object item) { reportNamed(String.valueOf(eventId), position, item); }
    public static void reportRecommendExposure(int eventId, Object... values) { reportNamed(String.valueOf(eventId), values); }

    public static void reportDetailView(long gameId, long roleId) { reportNamed("pkg_detail_view", gameId, roleId); }
    public static void reportFunctionClick(long gameId, long roleId) { reportNamed("pkg_function_click", gameId, roleId); }
    public static void reportSendAgainClick(long gameId, long roleId) { reportNamed("pkg_send_again_click", gameId, roleId); }
    public static void reportPkgOpenDialog(long gameId, long roleId) { reportNamed("pkg_open_dialog", gameId, roleId); }
    public static void reportPkgReceiveClick(long gameId, long roleId) { reportNamed("pkg_receive_click", gameId, roleId); }
    public static void reportPkgSingleShow(long gameId, long roleId) { reportNamed("pkg_single_show", gameId, roleId); }
    public static void reportPkgSingleSend(long gameId, long roleId) { reportNamed("pkg_single_send", gameId, roleId); }
    public static void reportPkgSingleMore(long gameId, long roleId) { reportNamed("pkg_single_more", gameId, roleId); }
    public static void reportPkgRandomEnter(long gameId, long roleId) { reportNamed("pkg_random_enter", gameId, roleId); }
    public static void reportPkgRandomSend(long gameId, long roleId) { reportNamed("pkg_random_send", gameId, roleId); }
    public static void reportPkgNormalShow(long gameId, long roleId) { reportNamed("pkg_normal_show", gameId, roleId); }
    public static void reportPkgNormalSend(long gameId, long roleId) { reportNamed("pkg_normal_send", gameId, roleId); }
    public static void reportPkgPickView(long gameId, long roleId) { reportNamed("pkg_pick_view", gameId, roleId); }
    public static void reportPkgDetailClick(long gameId, long roleId) { reportNamed("pkg_detail_click", gameId, roleId); }
    public static void reportPkgExchangeClick(long gameId, long roleId) { reportNamed("pkg_exchange_click", gameId, roleId); }
    public static void reportPkgPickDetail(long gameId, long roleId) { reportNamed("pkg_pick_detail", gameId, roleId); }
    public static void reportPkgMoreMenuClick(long gameId, long roleId) { reportNamed("pkg_more_menu_click", gameId, roleId); }
    public static void reportPkgReceiveRecordClick(long gameId, long roleId) { reportNamed("pkg_receive_record_click", gameId, roleId); }
    public static void reportPkgGaveRecordClick(long gameId, long roleId) { reportNamed("pkg_gave_record_click", gameId, roleId); }
    public static void reportPkgHelpOpen(long gameId, long roleId) { reportNamed("pkg_help_open", gameId, roleId); }
    public static void reportPkgQaClick(long gameId, long roleId) { reportNamed("pkg_qa_click", gameId, roleId); }
    public static void reportPkgRecordEnter(long gameId, long roleId) { reportNamed("pkg_record_enter", gameId, roleId); }
    public static void reportPkgPickClick(long gameId, long roleId) { reportNamed("pkg_pick_click", gameId, roleId); }
    public static void reportPkgLicenseShow(long gameId, long roleId) { reportNamed("pkg_license_show", gameId, roleId); }
    public static void reportPkgLicenseAgree(long gameId, long roleId) { reportNamed("pkg_license_agree", gameId, roleId); }

    private static void reportNamed(String event, Object... values) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        for (int i = 0; values != null && i < values.length; i++) {
            Object value = values[i];
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            } else if (value != null) {
                params.put("p" + (i + 1), String.valueOf(value));
            }
        }
        DataReportManager.reportData(EVENT_TABLE, params);
    }
}
