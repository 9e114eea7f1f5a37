/*
 * Builds contest page URLs and opens them through TGTUtils, and launches the live room plugin.
 * Each schedule or rank jump resolves a fixed base through TGTUtils.getRealUrl and then appends
 * query parameters. The live-room overloads all funnel into the six-argument form, which checks
 * role binding first and then hands off to the TGA module on the main looper. The only shared
 * state is the static overlay view reference that removeOverlayView reads.
 */
package com.tencent.gamehelper.ui.contest.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.utils2.ClipBroadOpenManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.module.interfaces.TgaModules;
import com.tencent.gamehelper.ui.contest.widget.ContestTVOverlayView;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.utils.TGTUtils;

public class ContestJumpLinkHelper {
    public static final int CMD_CLOSE_OVERLAYWINDOW = 2;
    public static final int CMD_OPEN_ACCUSE_DIALOG = 1;
    public static final int CMD_OPEN_OVERLAYWINDOW = 1;
    //浮窗
    private static ContestTVOverlayView mContestOverlayView = null;

    /**
     * Maps a key to a live value: the channel from GameTools, or a boxed Boolean from the
     * etiquette exam check or the LIVE_ROOM_TALK authority check. Any other key, including null,
     * gives null.
     */
    private static Object getPGValue(String str) {
        if (TextUtils.equals(str, "cChannelId")) {
            return GameTools.getInstance().getChannel();
        }
        if (TextUtils.equals(str, "bAccessEtiquetteExam")) {
            return new Boolean(CommentCheckManager.isAcessEtiquetteExam());
        }
        if (TextUtils.equals(str, "bLiveRoomTalk")) {
            return new Boolean(LevelAuthorityManager.getInstance().checkAuth("LIVE_ROOM_TALK", false));
        }
        return null;
    }

    private static boolean isHttpUrl(String str) {
        return str.startsWith("http://") || str.startsWith("https://");
    }

    public static void jumpLeagueRankPage(Context context, String str) {
        Context context2 = context;
        // The base already ends in "?", so the parameter is joined directly; league "42" yields
        // the resolved base followed by "leagueId=42".
        String str2 = TGTUtils.getRealUrl("https://contest.example/camp/race/rank?") + "leagueId=" + str;
        TGTUtils.openUrl(context2, "", str2);
    }

    public static void jumpLiveRoom(Context context, String str, String str2, boolean z) {
        jumpLiveRoom(context, str, str2, z, "");
    }

    public static void jumpSchedulePageByLeagueId(Context context, String str) {
        Context context2 = context;
        String str2 = TGTUtils.getRealUrl("https://contest.example/camp/race/schedule?") + "leagueId=" + str;
        TGTUtils.openUrl(context2, "", str2);
    }

    public static void jumpSchedulePageByLeagueIdAndScheduleId(Context context, String str, String str2) {
        String str3 = TGTUtils.getRealUrl("https://contest.example/camp/race/schedule?") + "leagueId=" + str;
        // scheduleId is joined with "&" after leagueId; for example, league "42" and schedule "7"
        // end in "leagueId=42&scheduleId=7".
        TGTUtils.openUrl(context, "", str3 + "&scheduleId=" + str2);
    }

    public static void jumpSchedulePageByScheduleId(Context context, String str) {
        Context context2 = context;
        String str2 = TGTUtils.getRealUrl("https://contest.example/camp/race/schedule?") + "scheduleId=" + str;
        TGTUtils.openUrl(context2, "", str2);
    }

    public static void jumpUrl(Context context, String str) {
        // Anything without an http or https prefix is silently dropped, so app schemes and
        // relative paths open nothing.
        if (isHttpUrl(str)) {
            TGTUtils.openUrl(context, "", str);
        }
    }

    public static void removeOverlayView() {
        // The null check covers the case where no overlay has been stored in the static field.
        if (mContestOverlayView != null) {
            mContestOverlayView.remove();
        }
    }

    public static void jumpLiveRoom(final Context context, final String str, final String str2, final boolean z, final String str3) {
        // Fills the last argument with "1". The four-argument overload reaches this one with an
        // empty str3.
        jumpLiveRoom(context, str, str2, z, str3, "1");
    }

    public static void jumpLiveRoom(final Context context, final String str, final String str2, final boolean z, final String str3, final String str4) {
        // Nothing happens, not even setting the outside-jump flag, unless the user has a bound
        // role.
        if (RoleBindAlertActivity.isBindRole(context)) {
            ClipBroadOpenManager.INSTANCE.setJumpFromOutSide();
            Runnable runnable = new Runnable() {
                public void run() {
                    TgaModules.getTgaModule().firePlugin(context, str, str2, z, str3, str4);
                }
            };
            // Fires at once when the TGA module reports available, otherwise after 500 ms. In both
            // cases the plugin call runs on the main looper, not on the caller's thread.
            MainLooper.getInstance().postDelayed(runnable, (long) (TgaModules.getTgaModule().available() ? 0 : 500));
        }
    }
}
