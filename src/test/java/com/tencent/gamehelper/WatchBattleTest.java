package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.g4p.friend.watchbattle.WatchBattleActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch a friend's match: for a friend of /game/friends who is in a watchable match, the page
 * opened with the intent the app builds (WatchBattleActivity.launchWatchBattle, as the friend list
 * and WatchBattleOverlayManager start it) joins the match over the long connection and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class WatchBattleTest {

  @Test
  public void watchingAFriendShowsTheMatch() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    WatchBattleActivity.launchWatchBattle(main, ContactManager.getInstance().getContact(30001L));
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Activity watch = AppStart.open(started);
    AppStart.settle(watch);
    List<String> texts = new ArrayList<>();
    AppStart.collect(watch.getWindow().getDecorView(), texts);
    // The title names the friend (/game/friends); the teammate tabs come with the join notice and
    // the player is given the stream of the push notice (long connection 3190 -> 3191, 3192).
    assertEquals("海岛狙神", ((TextView) watch.findViewById(R.id.action_bar_title)).getText().toString());
    assertTrue(texts.toString(), texts.containsAll(List.of("海岛狙神", "冲锋手小王")));
    AppStart.print(watch);
    AppStart.readable(watch, "海岛狙神");
    AppStart.readable(watch, "冲锋手小王");
    AppStart.readable(watch, "观战");
    AppStart.readable(watch, "点赞");
    // The chat entry reads on the dark page; the line typed in its input box reads on the box's
    // background, and once sent it shows in the chat list, readably.
    AppStart.readable(watch, "chat input");
    watch.findViewById(R.id.chat_input).performClick();
    Dialog input = ShadowDialog.getLatestDialog();
    TextView typed = input.findViewById(R.id.text_input);
    typed.setText("集合打药");
    AppStart.settle(watch);
    assertNotNull(((View) typed.getParent()).getBackground());
    AppStart.assertShown(typed);
    AppStart.assertShown(input.findViewById(R.id.ll_input_view));
    input.findViewById(R.id.action_send).performClick();
    AppStart.settle(watch);
    AppStart.readable(watch, "LocalRole：集合打药");
    // A second line shows under it, the first still whole in the list.
    watch.findViewById(R.id.chat_input).performClick();
    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_input)).setText("跟我走");
    ShadowDialog.getLatestDialog().findViewById(R.id.action_send).performClick();
    AppStart.settle(watch);
    AppStart.readable(watch, "LocalRole：跟我走");
    AppStart.readable(watch, "LocalRole：集合打药");
    PlayerView player = watch.findViewById(R.id.video_player);
    assertEquals("rtmp://127.0.0.1/live/battle-88001", player.getConfigVideo().f_playUrl);
    // The teammate's card shows that teammate's season data (game/seasoncard).
    watch.findViewById(R.id.info_card).performClick();
    AppStart.settle(watch);
    List<String> season = InfoFeedTest.texts(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    assertTrue(season.toString(), season.containsAll(List.of("海岛狙神", "无敌战神")));
  }
}
