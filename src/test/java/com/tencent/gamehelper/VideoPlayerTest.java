package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.immersionvideo.VerticalViewPager;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.GetUserRechargeCntScene;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.inforank.HotRankActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SingleVideoActivity;
import com.tencent.gamehelper.videolist.RecommendVideoListActivity;
import com.tencent.gamehelper.videolist.recharge.RVideoRechargeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's video player (PlayerView over the SuperPlayer stand-in), as a chat video message opens
 * it: on Wi-Fi the video plays at once, and its play/pause control pauses and resumes it. The
 * short-video list (server button "scheme://immersion_video_list") pages the videos of backend-data
 * moment/squarevideolist with their authors and texts, and none after the last. The Info feed's
 * video opens RecommendVideoListActivity (user/gethotvideos); its 充能 (game/recharge) is kept, comes
 * off the balance (user/getusercoins), and is counted by the energy rank (game/getrechargerank).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class VideoPlayerTest {

  @Test
  public void aChatVideoPlaysAndItsControlPausesAndResumesIt() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
    Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    SingleVideoActivity.launch(main, "http://127.0.0.1/chat/video.mp4", false, 0);
    Activity video = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(video);
    PlayerView player = video.findViewById(R.id.player_view);
    assertTrue(player.isPlaying());
    // A tap on the video shows the bars the player hid: 返回 on top and the play/pause control.
    video.findViewById(R.id.live_video_id).performClick();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    AppStart.print(video);
    AppStart.readable(video, "返回");
    AppStart.readable(video, "cb controller");
    player.findViewById(R.id.cb_controller).performClick();
    AppStart.settle(video);
    assertTrue(player.isPausing());
    player.findViewById(R.id.cb_controller).performClick();
    AppStart.settle(video);
    assertTrue(player.isPlaying());
  }

  @Test
  public void theVideoListButtonShowsTheBackendsVideos() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        "{\"type\":10005,\"name\":\"视频\",\"uri\":\"scheme://immersion_video_list\"}"));
    Activity videos = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertEquals(ImmersionVideoListActivity.class, videos.getClass());
    AppStart.settle(videos);
    VerticalViewPager pager = videos.findViewById(R.id.vertical_view_pager);
    assertEquals(2, pager.getAdapter().getCount());
    List<String> texts = new ArrayList<>();
    AppStart.collect(pager, texts);
    assertTrue(texts.toString(), texts.contains("@特种兵小王") && texts.contains("海岛一打四，看我的狙"));
    assertTrue(videos.findViewById(R.id.video_author_name).getHeight() > 0);
    AppStart.print(videos);
    AppStart.assertShown(ChatTest.withText(pager, "@特种兵小王"));
    AppStart.assertShown(ChatTest.withText(pager, "海岛一打四，看我的狙"));
    AppStart.assertShown(ChatTest.withText(pager, "20分钟前   1024次观看"));
    AppStart.readable(videos, "返回");
    // The last video asks for the page after it: there is none, so no video repeats and the list
    // says that all are shown.
    pager.setCurrentItem(1);
    AppStart.settle(videos);
    List<String> toast = new ArrayList<>();
    AppStart.collect(ShadowToast.getLatestToast().getView(), toast);
    assertEquals(List.of("小视频已经被加载完了呢╭(╯3╰)╮"), toast);
    assertEquals(2, pager.getAdapter().getCount());
  }

  @Test
  public void aFeedVideosRechargeIsCountedByTheEnergyRank() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    AppStart.settle(main);
    android.view.ViewGroup feed = main.findViewById(R.id.recycler_view);
    ((androidx.recyclerview.widget.RecyclerView) feed).scrollToPosition(2);
    AppStart.settle(main);
    ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
    Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on Wi-Fi the row's video plays at once
    InfoFeedTest.rowWith(feed, "决赛圈1v4：一把M416清空四人").performClick();
    Activity videos = AppStart.follow(main, RecommendVideoListActivity.class.getName());
    AppStart.settle(videos);
    AppStart.readable(videos, "决赛圈1v4：一把M416清空四人"); // the video's title
    // The row's playing player fills the cover's area (the height the code gives the cover); the
    // speed-up tip and the VIP overlay with its title and subtitle stay hidden for a normal video.
    android.view.View row = videos.findViewById(R.id.recommend_video);
    PlayerView rowPlayer = row.findViewById(R.id.info_playable_video);
    assertTrue(rowPlayer.isPlaying());
    assertEquals(row.findViewById(R.id.cover_image).getLayoutParams().height, rowPlayer.getHeight());
    AppStart.assertShown(rowPlayer);
    for (String hidden : List.of("speed up tip", "vip intercept title", "vip intercept subtitle")) {
      assertEquals(hidden, null, AppStart.shownText(videos.getWindow().getDecorView(), hidden));
    }
    // The page's one player lies in its row: none stands above the list.
    assertEquals(((android.view.ViewGroup) videos.findViewById(R.id.content)).getChildAt(0).findViewById(R.id.recommend_video),
        videos.findViewById(R.id.recommend_video));
    assertFalse(videos.findViewById(R.id.info_activity_lite_view).isShown()); // no jump card: its container hides it
    AppStart.readable(videos, "充能").performClick(); // its dialog picks the three drinks left today
    AppStart.settle(videos);
    android.view.View drinks = ShadowDialog.getLatestDialog().findViewById(R.id.drinks); // the options read on their panel
    AppStart.assertShown(ChatTest.withText(drinks, "能量饮料 x 3"));
    AppStart.assertShown(ChatTest.withText(drinks, "消耗30福利币"));
    android.widget.TextView balance = ShadowDialog.getLatestDialog().findViewById(R.id.coin_num);
    int before = Integer.parseInt(balance.getText().toString().replace("福利余额:", ""));
    ShadowDialog.getLatestDialog().findViewById(R.id.recharge_btn).performClick();
    AppStart.settle(videos);
    AppStart.readable(videos, "3").performClick(); // opened again, the dialog reads the balance less the 30 spent
    AppStart.settle(videos);
    assertEquals("福利余额:" + (before - 30), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.coin_num)).getText().toString());
    // The energy rank (高能榜) counts the kept recharge.
    HotRankActivity.launch(main, 1, "101005");
    Activity rank = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(rank);
    List<String> texts = new ArrayList<>();
    AppStart.collect(rank.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("决赛圈1v4：一把M416清空四人"));
    AppStart.readable(rank, "3");
  }

  @Test
  public void aMomentVideoPlaysTheListPostedToIt() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    com.tencent.gamehelper.ui.momentvideo.MomTimeResp.MomTimeData clip = new com.tencent.gamehelper.ui.momentvideo.MomTimeResp().new MomTimeData();
    clip.setTitle("海岛决赛圈");
    clip.setUrl("http://127.0.0.1/moment/video.mp4");
    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new com.tencent.gamehelper.ui.momentvideo.MomentTimeEvent(false, new ArrayList<>(List.of(clip))));
    Activity video = AppStart.open(new android.content.Intent(main, com.tencent.gamehelper.ui.momentvideo.MomentVideoPlayerActivity.class));
    AppStart.settle(video);
    assertEquals("海岛决赛圈", ((android.widget.TextView) video.findViewById(R.id.action_title)).getText().toString());
  }

  @Test
  public void aRechargeDialogWithFiveChargesLeftPicksItsThreeDrinks() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    GetUserRechargeCntScene.UserInfoRechargeCntBean left = new GetUserRechargeCntScene.UserInfoRechargeCntBean();
    left.setMax(5); // five charges left today, more than the dialog's three drink options
    InformationBean info = new InformationBean();
    info.f_infoId = 80003;
    RVideoRechargeDialog dialog = new RVideoRechargeDialog(main, null, (androidx.lifecycle.LifecycleOwner) main);
    dialog.updateData(left, info);
    dialog.showDialog();
    AppStart.settle(main);
    // The largest option, three drinks, is ticked, and the 充能 button takes a tap.
    android.view.View three = (android.view.View) ChatTest.withText(dialog.findViewById(R.id.drinks), "能量饮料 x 3").getParent().getParent();
    assertEquals(android.view.View.VISIBLE, three.findViewById(R.id.tick).getVisibility());
    dialog.findViewById(R.id.recharge_btn).performClick();
    AppStart.settle(main);
  }

  /** The live page recreated (a rotation) and then left stops and closes. */
  @Test
  public void aRecreatedLivePageStopsAndCloses() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    org.robolectric.android.controller.ActivityController<com.tencent.gamehelper.video.LiveActivity3> live =
        org.robolectric.Robolectric.buildActivity(com.tencent.gamehelper.video.LiveActivity3.class).setup();
    live.recreate();
    AppStart.settle(live.get());
    live.pause().stop().destroy();
    assertTrue(live.get().isDestroyed());
  }
}
