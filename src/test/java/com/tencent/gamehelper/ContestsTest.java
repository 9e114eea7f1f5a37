package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.ui.contest.activity.ContestLeagueActivity;
import com.tencent.gamehelper.ui.contest.activity.ContestLeagueListActivity;
import com.tencent.gamehelper.ui.contest.widget.ContestLeagueItemView;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Esports: the league list (as the contest channel's menu button opens it) shows the leagues of
 * backend-data (/leagues/leaguelist); tapping one opens its league page with the title and tabs
 * of /leagues/leaguetheme and the articles of its news tab (/game/getinfosfromtag).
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
  }

  static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    AppStart.collect(view, texts);
    return texts;
  }
}
