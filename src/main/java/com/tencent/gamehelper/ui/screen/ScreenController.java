/*
 * Static helpers behind the large-screen lobby, grouped in three parts. First, they configure
 * PlayerView instances for column, peak battle, carousel and live playback, all muted on the
 * "info_feed_list" scene. Second, they turn lobby banners and live rooms into ScreenCarouselItem
 * entries and build a padded, looping ViewPager. The pager plays only the settled page and starts
 * in the middle of a very large position range. Third, they navigate to the live room, peak battle
 * detail, collection, video flow and battle record pages, saving playback progress first where a
 * player is passed. They also keep per-column last-view timestamps in ConfigManager to decide
 * whether a column shows new content.
 */
package com.tencent.gamehelper.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.common.ui.component.ViewPagerFixed;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.PeakBattleItem;
import com.tencent.gamehelper.model.PeakBattlePlayer;
import com.tencent.gamehelper.model.PeakVideoUrlInfo;
import com.tencent.gamehelper.protocols.IInfoFeedsProtocol;
import com.tencent.gamehelper.ui.collection.CollectionActivity;
import com.tencent.gamehelper.ui.screen.model.InfoSummary;
import com.tencent.gamehelper.ui.screen.model.ScreenCarouselItem;
import com.tencent.gamehelper.ui.screen.model.ScreenLiveItem;
import com.tencent.gamehelper.ui.screen.model.ScreenLobbyBanner;
import com.tencent.gamehelper.ui.screen.model.ScreenStreamInfo;
import com.tencent.gamehelper.ui.screen.view.CarouselPageTransformer;
import com.tencent.gamehelper.ui.screen.view.ScreenCarouselAdapter;
import com.tencent.gamehelper.video.PlayerPositionStoreHelper;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大屏模式 —— 行为控制器
 *
 * <p>统一管理播放器配置、轮播数据构建与导航/跳转。
 */
public class ScreenController {

    private static final String TAG = "ScreenController";
    /**
     * Keys are this prefix plus the column id, e.g. column 42 is stored under
     * SCREEN_LOBBY_COLUMN_LAST_VIEW_TIME_42.
     */
    private static final String SP_COLUMN_LAST_VIEW_TIME_PREFIX = "SCREEN_LOBBY_COLUMN_LAST_VIEW_TIME_";

    // ======================== 视频播放配置 ========================

    /**
     * 配置资讯播放器，用于资讯流播放场景
     */
    public static void setupColumnPlay(PlayerView playerView, String vid, String title, String coverUrl) {
        if (playerView == null) return;
        playerView.videoId(vid)
                .setScene("info_feed_list")
                .videoTitle(title)
                .videoSource(0)
                .videoType(0)
                .videoMute(true);
        // A non-empty coverUrl overrides the vid setup above: it becomes the play URL and the
        // source switches from 0 to 1.
        if (!TextUtils.isEmpty(coverUrl)) {
            playerView.videoPlayUrl(coverUrl)
                    .videoUpdateUrl(true)
                    .videoSource(1);
        }
    }

    /**
     * 配置巅峰对局播放器
     */
    public static void setupPeakBattlePlay(PlayerView playerView, String videoUrl) {
        // Always plays by URL (source 1) with a fixed title; a null playerView is ignored.
        if (playerView == null) return;
        playerView.videoType(0)
                .videoSource(1)
                .videoPlayUrl(videoUrl)
                .videoMute(true)
                .setScene("info_feed_list")
                .videoTitle("巅峰对局");
    }

    /**
     * 配置轮播播放器
     */
    public static void setupCarouselPlay(PlayerView playerView, ScreenCarouselItem item) {
        // playerView and item must be non-null, as both are dereferenced without a check.
        playerView.videoType(item.videoType)
                .setScene("info_feed_list");
        // Source 0 plays by vid; otherwise a non-empty videoUrl plays as source 1. With neither,
        // it returns after only type and scene were set, leaving no group or title.
        if (item.videoSource == 0) {
            playerView.videoSource(0).videoId(item.vid);
        } else if (!TextUtils.isEmpty(item.videoUrl)) {
            playerView.videoSource(1).videoPlayUrl(item.videoUrl);
        } else {
            return;
        }
        // Group is applied only when positive, so a zero group leaves the player's current group
        // unchanged.
        if (item.videoGroup > 0) {
            playerView.videoGroup(item.videoGroup);
        }
        playerView.videoTitle(item.title);
    }

    /**
     * 配置直播播放器
     */
    public static void setupLivePlay(PlayerView playerView, String playUrl,
                                      long videoGroup, String title, String livePlatId,
                                      long anchorId, int position) {
        if (playerView == null) return;
        playerView.videoType(1)
                .videoSource(1)
                .videoPlayUrl(playUrl)
                .videoGroup(videoGroup)
                .videoTitle(title)
                .videoSessionId(Long.toHexString(System.currentTimeMillis() & 0xFFFFFFL)
                        + "_" + Integer.toHexString(position))
                .videoPlatId(livePlatId)
                .videoAuchorId(String.valueOf(anchorId))
                .videoMute(true)
                .setScene("info_feed_list");
    }

    /**
     * 配置大屏播放器通用属性
     */
    public static void setupScreenPlayer(PlayerView playerView, Activity activity) {
        if (playerView == null) return;
        // Locks the player to an embedded, silent preview: no resizing, no fullscreen switching,
        // no share, no touch gestures, no small controls and no center auto-play.
        playerView.setAllowLayoutResize(false);
        playerView.setActivity(activity);
        playerView.setIgnoreEnterOrExitFullscreen(true);
        playerView.hideTopViewWhileSmallLayout(true);
        playerView.videoShowShare(false);
        playerView.setTouchForVolumeAndBrightnessEnable(false);
        playerView.showSmallControl(false);
        playerView.needCenterAutoPlay(false);
        playerView.videoMute(true);
    }

    // ======================== 轮播数据构建 ========================

    public static ScreenCarouselItem buildLobbyCarouselItem(ScreenLobbyBanner banner, Runnable fullClickAction) {
        ScreenCarouselItem item = new ScreenCarouselItem();
        InfoSummary info = banner != null ? banner.infoItem : null;

        // Lobby items are always video type 0. A null banner or infoItem yields an item with only
        // the click action and the fixed report fields.
        item.videoType = 0;

        if (info != null) {
            item.coverUrl = info.sImageAbbrAddrMiddle;
            item.title = info.sTitle;
            // A direct video URL wins over a vid; when both are empty, the source, URL and vid are
            // left as constructed.
            if (info.sVideoUrl != null && !info.sVideoUrl.isEmpty()) {
                item.videoSource = 1;
                item.videoUrl = info.sVideoUrl;
            } else if (info.sVid != null && !info.sVid.isEmpty()) {
                item.videoSource = 0;
                item.vid = info.sVid;
            }
        }

        item.clickAction = fullClickAction;

        // Fixed report tags for lobby items; live items use "3", "4" instead.
        item.reportTabType = "2";
        item.reportContentMainType = "1";
        item.reportInfoType = "video";
        if (info != null) {
            item.reportInfoId = String.valueOf(info.iInfoId);
            item.reportDocId = info.iDocId;
            item.reportAuthorId = info.sUserCreator;
        }

        // Reads columnId from the button's JSON param for reporting, e.g. {"columnId":15} gives
        // "15". Malformed JSON is logged and leaves the field unset.
        String param = banner != null && banner.buttonInfo != null ? banner.buttonInfo.param : "";
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject json = new JSONObject(param);
                if (json.has("columnId")) {
                    item.reportColumnOrPlatId = String.valueOf(json.optInt("columnId"));
                }
            } catch (JSONException e) {
                TLog.e(TAG, e.getMessage());
            }
        }

        return item;
    }

    public static ScreenCarouselItem buildLiveCarouselItem(ScreenLiveItem live, Runnable fullClickAction) {
        ScreenCarouselItem item = new ScreenCarouselItem();

        // live must be non-null. The URL comes from getFirstBitrateUrl, so it may be empty when no
        // stream info exists.
        item.videoType = 1;
        item.coverUrl = live.cover;
        item.title = live.roomTitle;
        item.videoSource = 1;
        item.videoUrl = getFirstBitrateUrl(live.streamInfo);
        item.videoGroup = live.campUserId;
        item.clickAction = fullClickAction;

        item.reportTabType = "3";
        item.reportContentMainType = "4";
        item.reportDocId = String.valueOf(live.liveId);
        item.reportAuthorId = String.valueOf(live.campUserId);
        item.reportColumnOrPlatId = live.livePlatId;

        return item;
    }

    /**
     * 创建轮播 ViewPager 容器并挂载到父视图
     *
     * @param context 上下文
     * @param parent  轮播 ViewPager 的父 ViewGroup（居中容器）
     * @param adapter 轮播适配器
     * @return 创建好的 ViewPager 实例
     */
    public static ViewPager createCarouselPager(Context context, ViewGroup parent, ScreenCarouselAdapter adapter) {
        ViewPager pager = new ViewPagerFixed(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // Side padding with clipping turned off lets neighbouring pages peek in at the edges. An
        // offscreen limit of 3 keeps nearby pages alive for the transformer.
        int sidePadding = DeviceUtils.dp2px(context, 30);
        pager.setPadding(sidePadding, 0, sidePadding, 0);
        pager.setClipChildren(false);
        pager.setClipToPadding(false);

        int pageMarginPx = DeviceUtils.dp2px(context, 12);
        pager.setPageMargin(pageMarginPx);
        pager.setOffscreenPageLimit(3);
        pager.setPageTransformer(true, new CarouselPageTransformer());

        // Starts hidden; neither this method nor applyCarouselData makes it visible.
        pager.setVisibility(View.GONE);

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a settled pager plays, at its current page. Any drag or settle first stops
                // every page but the current one, so two videos never play during a swipe.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    adapter.playPosition(pager.getCurrentItem());
                } else {
                    adapter.stopNonCurrentPlayback();
                }
            }
        });

        parent.addView(pager, params);
        return pager;
    }

    /**
     * 单条数据时切换为居中单卡片模式
     */
    public static void applyCarouselData(Context context, ViewPager pager,
                                         ScreenCarouselAdapter adapter,
                                         List<ScreenCarouselItem> items) {
        // items must be non-null, as its size is read without a check.
        if (pager == null || adapter == null) return;

        // A single item gets narrower padding, no page margin and an offscreen limit of 1, so one
        // card sits centered; setSingleMode tells the adapter the same.
        boolean isSingle = items.size() == 1;
        int sidePadding = DeviceUtils.dp2px(context, isSingle ? 16 : 30);

        pager.setPadding(sidePadding, 0, sidePadding, 0);
        pager.setPageMargin(isSingle ? 0 : DeviceUtils.dp2px(context, 12));
        pager.setOffscreenPageLimit(isSingle ? 1 : 3);

        adapter.setSingleMode(isSingle);
        // When setItems returns false or no real items remain, the current position is left as it
        // was.
        if (!adapter.setItems(items)) return;
        if (adapter.getRealCount() <= 0) return;

        // For several items, starts at 1073741823 rounded down to a multiple of the real count, so
        // position modulo count is 0. This leaves a huge range on both sides. E.g. with 5 items,
        // 1073741823 % 5 = 3 gives 1073741820.
        int firstRealPosition = isSingle ? 0 : 1073741823 - (1073741823 % adapter.getRealCount());
        pager.setCurrentItem(firstRealPosition, false);
    }

    /**
     * Looks only at the first stream and prefers its FLV URL over HLS; a null or empty list gives
     * "", while an empty FLV URL returns hlsUrl as is.
     */
    public static String getFirstBitrateUrl(ArrayList<ScreenStreamInfo> streamInfos) {
        if (streamInfos == null || streamInfos.isEmpty()) return "";
        ScreenStreamInfo first = streamInfos.get(0);
        if (first.flvUrl != null && !first.flvUrl.isEmpty()) {
            return first.flvUrl;
        }
        return first.hlsUrl;
    }

    // ======================== 导航行为 ========================

    /**
     * 跳转到直播间
     */
    public static void navigateToLiveRoom(Context context, ScreenLiveItem live) {
        if (context == null || live == null) return;
        long uid = 0;
        try {
            // A null anchorId is treated as "0"; a non-numeric one is logged and leaves uid at 0.
            uid = Long.parseLong(live.anchorId != null ? live.anchorId : "0");
        } catch (Exception e) {
            TLog.e(TAG, e.getMessage());
        }

        String headUrl = live.campAvatar;
        String nickName = live.campUserName;
        // When the camp avatar is empty, both avatar and nickname fall back to the anchor's own
        // values, even if a camp name was set.
        if (TextUtils.isEmpty(headUrl)) {
            headUrl = (live.avatar != null) ? live.avatar : "";
            nickName = (live.nickname != null) ? live.nickname : "";
        }

        NormalLiveActivity.startNormalLive(context,
                live.liveId, uid,
                live.livePlatId != null ? live.livePlatId : "",
                "{}",
                live.sex, nickName, headUrl);
    }

    /**
     * 跳转到巅峰对局详情页，并保存播放进度
     */
    public static void navigateToPeakBattleDetail(Context context, PeakBattleItem item, PlayerView playerView) {
        // Progress is saved under the player's source string only while it is playing or paused,
        // so the detail page can resume from that position.
        if (context == null || item == null) return;

        // 保存当前播放进度
        if (playerView != null && (playerView.isPlaying() || playerView.isPausing())) {
            String source = playerView.getPlayerSource();
            if (source != null) {
                PlayerPositionStoreHelper.getInstance().savePosition(source, playerView.getPlayerPosition());
            }
        }

        JSONArray urls = new JSONArray();
        // A null URL list sends an empty JSON array, serialized to a string as the "url" extra.
        if (item.videoUrls != null) {
            urls = getPeakUrls(item.videoUrls);
        }
        ARouter.getInstance().build("/peakmatchup/detail").withString("title", "巅峰对局")
                .withString("url", urls.toString()).withString("battleId", item.battleId != null ? item.battleId : "")
                .navigation(context);
    }

    /**
     * videoUrls must be non-null. Each entry becomes {securityUrl, resolution, sd}, taken from
     * url, duration and desc, and null strings become "". An entry whose put throws is logged and
     * left out.
     */
    public static JSONArray getPeakUrls(ArrayList<PeakVideoUrlInfo> videoUrls) {
        JSONArray j = new JSONArray();
        for (PeakVideoUrlInfo videoUrlInfo : videoUrls) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("securityUrl", videoUrlInfo.url != null ? videoUrlInfo.url : "");
                jo.put("resolution", videoUrlInfo.duration);
                jo.put("sd", videoUrlInfo.desc != null ? videoUrlInfo.desc : "");
                j.put(jo);
            } catch (Exception ex) {
                TLog.e(TAG, ex.getMessage());
            }
        }
        return j;
    }

    /**
     * 跳转到收藏页面
     */
    public static void navigateToCollection(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("num", 2);
        context.startActivity(intent);
    }

    /**
     * 跳转到资讯视频流，并保存播放器播放进度
     */
    public static void navigateToInfoVideoFlow(Context context, InfoSummary info, PlayerView playerView, String from) {
        // Returns before saving any progress when the info id is not positive or the feeds
        // protocol is unavailable.
        if (context == null || info == null || info.iInfoId <= 0) return;

        IInfoFeedsProtocol infoFeedsProtocol = PGProtocol.getInfoFeedsProtocol();
        if (infoFeedsProtocol == null) return;

        InformationBean infoBean = new InformationBean();
        infoBean.f_infoId = info.iInfoId;
        infoBean.f_docid = info.iDocId;
        infoBean.f_sVid = info.sVid;
        infoBean.f_title = info.sTitle;

        // 保存当前播放进度
        if (playerView != null && (playerView.isPlaying() || playerView.isPausing())) {
            String source = playerView.getPlayerSource();
            if (source != null) {
                PlayerPositionStoreHelper.getInstance().savePosition(source, playerView.getPlayerPosition());
            }
        }

        // Opens the video list by info id, passed as a string, and doc id; the from tag is
        // forwarded unchanged.
        infoFeedsProtocol.launchVideoListActivity(context, String.valueOf(info.iInfoId),
                info.iDocId, from, false, 0);
    }

    /**
     * 保存某 column 的查看时间戳
     */
    public static void saveColumnViewTime(long columnId) {
        // Stores the current time in milliseconds, the unit hasNewUpdate compares against.
        ConfigManager.getInstance().putLongConfig(
                SP_COLUMN_LAST_VIEW_TIME_PREFIX + columnId, System.currentTimeMillis());
    }

    /**
     * 获取某 column 的上次查看时间戳
     */
    public static long getColumnViewTime(long columnId) {
        return ConfigManager.getInstance().getLongConfig(
                SP_COLUMN_LAST_VIEW_TIME_PREFIX + columnId);
    }

    /**
     * 判断是否有新的资讯更新（lastTime > 上次查看时间）
     */
    public static boolean hasNewUpdate(long columnId, long lastTime) {
        // lastTime is in seconds and is scaled to milliseconds before comparing. A non-positive
        // lastTime is never new, and a column never viewed (stored time <= 0) is always new. E.g.
        // lastTime 100 gives 100000 ms, which counts as new against a stored 99999.
        if (lastTime <= 0) return false;
        long localViewTime = getColumnViewTime(columnId);
        return localViewTime <= 0 || (lastTime * 1000) > localViewTime;
    }

    /**
     * 跳转到对战记录页面
     */
    public static void navigateToBattleRecord(Context context, PeakBattlePlayer userInfo) {
        if (context == null || userInfo == null) return;

        long gameRoleId = 0L;
        try {
            // A null gameRoleId counts as "0", and a parse failure leaves 0 without logging.
            gameRoleId = Long.parseLong(userInfo.gameRoleId != null ? userInfo.gameRoleId : "0");
        } catch (Exception e) {
        }

        ARouter.getInstance().build("/battlerecord/main")
                .withLong("TO_USER_ID", userInfo.userId)
                .withLong("roleId", gameRoleId)
                .navigation(context);
    }
}
