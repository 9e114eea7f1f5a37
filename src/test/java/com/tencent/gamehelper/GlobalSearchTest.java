package com.tencent.gamehelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;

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
 * Global search: the Info tab's search button opens GlobalSearchActivity; a keyword searched from
 * its input lists the users and articles of backend-data search/getresultbytypev2 that hold it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class GlobalSearchTest {

  @Test
  public void aKeywordSearchedFromTheInfoTabListsResults() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    main.findViewById(R.id.icon_search).performClick();
    Activity search = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertTrue(search instanceof GlobalSearchActivity);
    AppStart.settle(search);
    // The hot and energy ranks' rows lie one under another, each row's title clear of the next's.
    AppStart.readable(search, "PEL春季赛首周战报：Nova三局吃鸡登顶");
    AppStart.readable(search, "决赛圈1v4：一把M416清空四人");
    // The panel scrolls down to the energy rank's last row.
    ScrollView panel = search.findViewById(R.id.search_scroll_view);
    panel.scrollTo(0, panel.getChildAt(0).getHeight());
    AppStart.settle(search);
    AppStart.readable(search, "赛前前瞻：十六支战队谁能问鼎");
    panel.scrollTo(0, 0);

    // 热榜's 更多 opens the rank page, whose 创作之星 tab shows the authors of game/getauthorrank.
    search.findViewById(R.id.hot_rank_more).performClick();
    Activity rank = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(rank);
    ((android.view.View) AppStart.readable(rank, "创作之星").getParent().getParent()).performClick(); // its tab
    AppStart.settleUntil(rank, List.of("营地小编"));
    AppStart.print(rank, "HotRankStars"); // drawn (the pager slides to the tab as it draws), then read
    AppStart.readable(rank, "营地小编");
    AppStart.readable(rank, "新赛季前瞻：海岛地图三处改动一览");

    EditText input = search.findViewById(R.id.search_input);
    input.setText("海岛");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppStart.settle(search);
    List<String> texts = new ArrayList<>();
    AppStart.collect(search.findViewById(R.id.view_pager), texts);
    assertTrue(texts.toString(), texts.contains("新赛季前瞻：海岛地图三处改动一览"));
    // The first copy is the 综合 page's, shown under its header (the 资讯 page's lies beside the screen).
    assertTrue(GameToolsTest.byText(search.findViewById(R.id.view_pager), "新赛季前瞻：海岛地图三处改动一览")
        .getGlobalVisibleRect(new Rect()));
    // Only the data's users and articles that hold the keyword are found.
    assertTrue(texts.toString(), texts.contains("海岛狙神"));
    assertFalse(texts.toString(), texts.contains("特种兵小王") || texts.contains("枪械平衡调整：M416后坐力下调"));
    assertFalse(texts.toString(), texts.contains("content title")); // no dislike card under the articles
    // Its 资讯 tab's total counts the articles it lists.
    ((ViewPager) search.findViewById(R.id.view_pager)).setCurrentItem(1, false);
    AppStart.settle(search);
    AppStart.readable(search, "共找到 1 篇资讯");
    // The 用户 tab's user row wraps its height: it does not fill its list.
    ViewPager pages = search.findViewById(R.id.view_pager);
    pages.setCurrentItem(3, false);
    AppStart.settle(search);
    List<TextView> shown = new ArrayList<>();
    AppStart.shownTexts(pages, shown);
    View user = shown.stream().filter(t -> "海岛狙神".contentEquals(t.getText()) && t.getGlobalVisibleRect(new Rect())).findFirst().get();
    View row = (View) user.getParent();
    assertTrue(row.getHeight() + " of " + ((View) row.getParent()).getHeight(), row.getHeight() < ((View) row.getParent()).getHeight());
    // The six result tabs lie in a row that scrolls: the last, scrolled to, reads and takes a tap.
    String last = search.getString(R.string.title_oasis);
    View oasis = AppStart.shownText(search.findViewById(R.id.tab_indicator), last);
    oasis.requestRectangleOnScreen(new Rect(0, 0, oasis.getWidth(), oasis.getHeight()), true);
    AppStart.settle(search);
    AppStart.readable(search, last);
    MomentsFeedTest.tap(search.findViewById(R.id.tab_indicator), last);
    AppStart.settle(search);
    assertTrue(((ViewPager) search.findViewById(R.id.view_pager)).getCurrentItem() == 5);
    // Another keyword finds its own: nothing of the first stays.
    input.setText("M416");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppStart.settle(search);
    texts.clear();
    AppStart.collect(search.findViewById(R.id.view_pager), texts);
    assertTrue(texts.toString(), texts.contains("枪械平衡调整：M416后坐力下调"));
    assertFalse(texts.toString(), texts.contains("海岛狙神") || texts.contains("新赛季前瞻：海岛地图三处改动一览"));
    // An emptied input brings back the panel, its history the searched words; its header's button clears it.
    input.setText("");
    AppStart.settle(search);
    texts.clear();
    AppStart.collect(search.findViewById(R.id.history_list), texts);
    assertTrue(texts.toString(), texts.contains("海岛") && texts.contains("M416"));
    android.view.ViewGroup history = search.findViewById(R.id.history_list); // its tags stand apart
    assertTrue(history.getChildAt(1).getLeft() - history.getChildAt(0).getRight() > 0);
    View clear = search.findViewById(R.id.history_header_container).findViewById(R.id.operate_btn);
    AppStart.assertShown(clear);
    clear.performClick();
    AppStart.settle(search);
    texts.clear();
    AppStart.collect(search.findViewById(R.id.history_list), texts);
    assertTrue(texts.toString(), texts.isEmpty());
    AppStart.readable(search, search.getString(R.string.title_history_search_nothing));
  }

  /** The rank page opened by a scheme link without its tab (no "selected") shows its first tab, 热门. */
  @Test
  public void aRankLinkWithoutItsTabOpensTheHotTab() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    Activity rank = AppStart.open(new android.content.Intent(main, com.tencent.gamehelper.ui.inforank.HotRankActivity.class)
        .setData(android.net.Uri.parse(main.getString(R.string.scheme) + "://hotrank")));
    AppStart.settle(rank);
    List<String> texts = new ArrayList<>();
    AppStart.collect(rank.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("PEL春季赛首周战报：Nova三局吃鸡登顶"));
  }
}
