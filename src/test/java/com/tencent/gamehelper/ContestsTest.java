package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.common.ui.overdragscroll.OverDragHorizontalScrollView;
import com.tencent.common.ui.overdragscroll.OverDragListener;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.contest.activity.ContestCircleActivity;
import com.tencent.gamehelper.ui.contest.activity.ContestLeagueActivity;
import com.tencent.gamehelper.ui.contest.activity.ContestLeagueListActivity;
import com.tencent.gamehelper.ui.contest.activity.ContestSingleMatchActivity;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamListActivity;
import com.tencent.gamehelper.ui.contest.widget.ContestCircleFragment;
import com.tencent.gamehelper.ui.contest.widget.ContestLeagueItemView;
import com.tencent.gamehelper.ui.contest.widget.ContestSimpleScheduleView;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Esports: the league list (as the contest channel's menu button opens it) shows the leagues of
 * backend-data (/leagues/leaguelist); tapping one opens its league page with the title and tabs
 * of /leagues/leaguetheme and the articles of its news tab (/game/getinfosfromtag). In the Info tab's
 * 赛事 channel (/leagues/leaguepage.php) a finished match's 回顾 button opens the match page
 * (/leagues/scheduletheme); the 战队 button opens the team list (/leagues/teamlist), whose team opens
 * its home page (team case of /user/getuserinfo).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class ContestsTest {

  @Test
  public void theLeagueListOpensALeaguePage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    // ContestTVView's menu button starts the list with this intent.
    Activity list = AppStart.open(new Intent(main, ContestLeagueListActivity.class));
    AppStart.settle(list);
    ViewGroup rows = list.findViewById(R.id.league_list_container);
    assertEquals(2, rows.getChildCount());
    View first = rows.getChildAt(0);
    assertTrue(first instanceof ContestLeagueItemView);
    assertEquals(List.of("和平精英职业联赛 2026 春季赛", "进行中"), texts(first));

    first.performClick();
    Activity league = AppStart.follow(list, ContestLeagueActivity.class.getName());
    AppStart.settle(league);
    List<String> shown = texts(league.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.containsAll(List.of("PEL 2026 春季赛", "赛事资讯", "积分榜", "PEL春季赛首周战报：Nova三局吃鸡登顶")));
    AppStart.print(league);
    for (String text : List.of("PEL 2026 春季赛", "赛事资讯", "积分榜", "PEL春季赛首周战报：Nova三局吃鸡登顶", "赛前前瞻：十六支战队谁能问鼎")) {
      AppStart.readable(league, text); // each article row: title beside its picture, author and counts under it
    }
  }

  @Test
  public void theContestChannelOpensAMatchAndATeamPage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    // The Info tab's 赛事 channel (ContestFragment, leagues/leaguepage.php): its schedule strip
    // shows the finished match, whose 回顾 button opens the match page.
    ((ViewPager) main.findViewById(R.id.tgt_information_viewpager)).setCurrentItem(1, false);
    AppStart.settle(main);
    View schedule = AppStart.find(main.getWindow().getDecorView(), "schedule_status");
    View row = schedule;
    while (!(row instanceof ContestSimpleScheduleView)) {
      row = (View) row.getParent();
    }
    assertEquals(List.of("第一周 第1日", "03-08 19:00", "回顾"), texts(row));
    AppStart.print(main, "ContestChannel");
    for (String text : List.of("第一周 第1日", "03-08 19:00", "回顾")) {
      AppStart.readable(main, text);
    }
    // The channel, its view up, takes the king card result (a sticky OrderCheckResult) that shows its TV's icon.
    androidx.fragment.app.Fragment channel = androidx.fragment.app.FragmentManager.findFragment(schedule);
    while (!(channel instanceof com.tencent.gamehelper.ui.contest.ContestFragment)) {
      channel = channel.getParentFragment();
    }
    assertTrue(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(channel));
    // Its record list, once laid out, reports the rows in view to its video cards' autoplay: the
    // header (-1) and both records.
    List<Object[]> inView = new java.util.concurrent.CopyOnWriteArrayList<>();
    IEventHandler recordRows = (id, range) -> inView.add((Object[]) range);
    EventCenter.regEvent(EventId.ON_INFORMATION_SCROLL_IDLE, recordRows);
    schedule.performClick();
    Activity match = AppStart.follow(main, ContestSingleMatchActivity.class.getName());
    AppStart.settle(match);
    Thread.sleep(500);
    EventCenter.unRegEvent(EventId.ON_INFORMATION_SCROLL_IDLE, recordRows);
    assertEquals("[0, -1, 1]", inView.isEmpty() ? null : java.util.Arrays.toString(inView.get(inView.size() - 1)));
    List<String> shown = texts(match.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.containsAll(List.of("16支战队角逐海岛、沙漠六局", "比赛录像", "赛事资讯")));
    AppStart.print(match);
    for (String text : List.of("16支战队角逐海岛、沙漠六局", "比赛录像", "赛事资讯", "PEL春季赛首周战报：Nova三局吃鸡登顶", "第1局", "第2局")) {
      AppStart.readable(match, text);
    }

    // The channel's 战队 button lists the teams (leagues/teamlist); a team opens its home page.
    View teams = GameToolsTest.byText(main.getWindow().getDecorView(), "战队");
    while (!teams.hasOnClickListeners()) {
      teams = (View) teams.getParent();
    }
    teams.performClick();
    Activity list = AppStart.follow(main, ContestTeamListActivity.class.getName());
    AppStart.settle(list);
    View nova = GameToolsTest.byText(list.findViewById(R.id.all_team_grid), "Nova");
    ((View) nova.getParent()).performClick();
    Activity team = AppStart.follow(list, ContestTeamHomePageActivity.class.getName());
    AppStart.settle(team);
    shown = texts(team.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.containsAll(List.of("Nova战队", "Nova.Paraboy", "Nova.Order")));
    AppStart.print(team);
    for (String text : List.of("Nova战队", "3200", "粉丝数", "主页", "赛程", "120", "总积分")) { // figures in rows, tab titles on their bar
      AppStart.assertShown(AppStart.readable(team, text));
    }
    // The same button handed over with the application context (as the game-tools search hands its
    // buttons over) opens the team list too.
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    ButtonHandler.handleButtonClick(RuntimeEnvironment.getApplication(), new HomePageFunction(
        "{\"type\":10005,\"uri\":\"" + ContestTeamListActivity.class.getName() + "\"}"));
    Intent fromApp = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(ContestTeamListActivity.class.getName(), fromApp == null ? null : fromApp.getComponent().getClassName());
    // The next match's 订阅 (leagues/bookschedule) is kept: the channel, opened again, reads it booked.
    GameToolsTest.byText((View) row.getParent(), "订阅").performClick();
    AppStart.settle(main);
    main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    ((ViewPager) main.findViewById(R.id.tgt_information_viewpager)).setCurrentItem(1, false);
    AppStart.settle(main);
    assertTrue(texts(main.getWindow().getDecorView()).contains("已订阅"));
  }

  /** The contest circle page (as a moment's circle label opens it) recreated (a rotation) holds one circle. */
  @Test
  public void theContestCircleRecreatedHoldsOneCircle() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    org.robolectric.android.controller.ActivityController<ContestCircleActivity> circle =
        org.robolectric.Robolectric.buildActivity(ContestCircleActivity.class, new Intent(main, ContestCircleActivity.class)).setup();
    AppStart.settle(circle.get());
    circle.recreate();
    AppStart.settle(circle.get());
    int circles = 0;
    for (androidx.fragment.app.Fragment fragment : circle.get().getSupportFragmentManager().getFragments()) {
      circles += fragment instanceof ContestCircleFragment ? 1 : 0;
    }
    assertEquals(1, circles);
  }

  /**
   * The channel's schedule strip, cleared as its page is destroyed, takes a repopulate that was
   * posted before (a book-all answer's) without a crash.
   */
  @Test
  public void theScheduleStripClearedTakesALateRepopulate() {
    OverDragHorizontalScrollView strip = new OverDragHorizontalScrollView(RuntimeEnvironment.getApplication());
    strip.setAdapter(new OverDragHorizontalScrollView.OverDragAdapter() {
      public int getCount() { return 1; }
      public View getView(int index) { return new TextView(RuntimeEnvironment.getApplication()); }
      public OverDragListener getHeaderView() { return null; }
      public OverDragListener getFooterView() { return null; }
      public View copyFooterView() { return null; }
    });
    strip.clearViews();
    strip.populateViews();
  }

  static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    AppStart.collect(view, texts);
    return texts;
  }
}
