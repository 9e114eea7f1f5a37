package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.tencent.gamehelper.ui.column.ColumnActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity;
import com.tencent.gamehelper.ui.oasis.details.view.OasisNoticeSubmitActivity;
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean;
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean;
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse;
import com.tencent.gamehelper.ui.oasis.home.model.RefreshEvent;
import com.tencent.gamehelper.ui.oasis.home.view.OasisHomeListTogeFragment;
import com.tencent.gamehelper.ui.oasis.home.view.OasisHomeWorkshopFragment;
import com.tencent.gamehelper.ui.oasis.home.view.WorkshopActivity;
import com.tencent.gamehelper.ui.oasis.home.view.WorkshopTogeActivity;
import com.tencent.gamehelper.ui.oasis.discussion.view.WOasisDiscussionActivity;
import com.tencent.gamehelper.ui.oasis.play.view.OasisPlayActivity;
import com.tencent.gamehelper.ui.oasis.play.view.OasisRankTogeActivity;
import com.tencent.gamehelper.ui.oasis.play.view.OasisSingleTogeActivity;
import com.tencent.gamehelper.ui.oasis.play.view.OasisSingleWorkPlayActivity;
import com.tencent.gamehelper.ui.oasis.topic.view.OasisTopicMapFragment;
import com.tencent.gamehelper.utils.DataHolder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The oasis workshop as the info tab's UGC row opens it (WorkshopActivity.launch with the row's
 * bean): its list shows the tabs and games of the UGC home page (backend-data trpc/ugcsvr/homepage).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class OasisWorkshopTest {

  @Test
  public void theWorkshopShowsTheUgcTabsAndGamesOfTheHomePage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    // The Info tab's 绿洲 channel (OasisHomeFragment): its workshop row's 工坊 and 查看更多 are readable.
    AppStart.settle(main);
    ((ViewPager) main.findViewById(R.id.tgt_information_viewpager)).setCurrentItem(2, false);
    AppStart.settle(main);
    AppStart.print(main, "OasisHome");
    AppStart.readable(main, "工坊");
    AppStart.readable(main, "查看更多");
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    OasisHomeBean row = new OasisHomeBean();
    row.setTabName("新品推荐");
    WorkshopActivity.Companion.launch(main, row, 0L);
    Activity workshop = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(workshop);
    assertEquals(WorkshopActivity.class, workshop.getClass());
    List<String> texts = new ArrayList<>();
    AppStart.collect(workshop.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("一起玩"));
    assertTrue(texts.toString(), texts.contains("荒岛求生挑战"));
    AppStart.print(workshop);
    AppStart.readable(workshop, "新品推荐");
    AppStart.readable(workshop, "荒岛求生挑战");
    AppStart.readable(workshop, "热门榜"); // the ranking row's tab name (OasisHomeRankingTagAdapter's tag_text)
  }

  /** A game's details page as the workshop opens it: the title and author of yoyogo/ugcsvr/gamedetail. */
  @Test
  public void theDetailsPageShowsTheGameOfItsModId() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    OasisDetailsActivity.Companion.launch(main, "10001");
    Activity details = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(details);
    assertEquals(OasisDetailsActivity.class, details.getClass());
    List<String> texts = new ArrayList<>();
    AppStart.collect(details.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("荒岛求生挑战"));
    assertTrue(texts.toString(), texts.contains("创作者: 绿洲工匠"));
    AppStart.print(details);
    AppStart.readable(details, "荒岛求生挑战");
    AppStart.readable(details, "创作者: 绿洲工匠");
    // Below the banner, scrolled to: the tags of the game and the tab titles over the pager; the
    // 评价 tab shows the comment of ugc/modcommentlist.
    View tags = details.findViewById(R.id.tag1);
    tags.requestRectangleOnScreen(new android.graphics.Rect(0, 0, tags.getWidth(), tags.getHeight()), true);
    AppStart.settle(details);
    AppStart.readable(details, "生存");
    openReviews(details);
    AppStart.readable(details, "评价 2");
    View comment = AppStart.shownText(details.findViewById(R.id.viewpager), "地图做得很用心");
    assertTrue("the comment in the 评价 tab", comment != null);
    comment.requestRectangleOnScreen(new android.graphics.Rect(0, 0, comment.getWidth(), comment.getHeight()), true);
    AppStart.settle(details);
    AppStart.print(details, "OasisDetailsComments");
    AppStart.readable(details, "地图做得很用心");
    AppStart.readable(details, "特种兵小王");
    // A reply to the review (ugc/modaddcomment) and a like (ugc/modlikecomment) are kept: the review's
    // reply and like counts read 1 on reopening.
    View review = row(details, "地图做得很用心");
    review.findViewById(R.id.comment_attach).findViewById(R.id.comment_container).performClick();
    AppStart.settle(details);
    android.app.Dialog box = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    ((EditText) box.findViewById(R.id.text_input)).setText("同感，雨林那段最好玩");
    box.findViewById(R.id.action_send).performClick();
    AppStart.settle(details);
    row(details, "地图做得很用心").findViewById(R.id.activity_feed_attach_like_layout).performClick();
    AppStart.settle(details);
    Activity again = AppStart.open(new android.content.Intent(details.getIntent()));
    AppStart.settleUntil(again, List.of("地图做得很用心"));
    openReviews(again); // still 评价 2: the reply is no new review
    View kept = row(again, "地图做得很用心");
    kept.requestRectangleOnScreen(new android.graphics.Rect(0, 0, kept.getWidth(), kept.getHeight()), true);
    AppStart.settle(again);
    AppStart.print(again, "OasisDetailsReplyLike"); // drawn (the pager slides to its tab as it draws), then read
    AppStart.readable(again, "地图做得很用心");
    AppStart.assertShown(AppStart.shownText(kept.findViewById(R.id.comment_attach_like), "1"));
    AppStart.assertShown(AppStart.shownText(kept.findViewById(R.id.comment_attach_comment), "1"));
    // The reply's words and poster show under the review, and on the reply page it opens (ugc/modsubcommentlist).
    View reply = kept.findViewById(R.id.first_reply);
    AppStart.assertShown(AppStart.shownText(reply, "本地玩家：同感，雨林那段最好玩"));
    reply.performClick();
    Activity replies = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(replies);
    AppStart.print(replies, "OasisReplies");
    AppStart.readable(replies, "同感，雨林那段最好玩");
    AppStart.readable(replies, "本地玩家");
    AppStart.assertShown(AppStart.shownText(replies.findViewById(R.id.root_comment).findViewById(R.id.comment_attach_like), "1")); // the parent's kept like
    // A reply to that reply (posted with the reply's id) is listed on the review's reply page, under the review.
    View first = AppStart.shownText(replies.getWindow().getDecorView(), "同感，雨林那段最好玩");
    while (!(first instanceof com.tencent.gamehelper.ui.moment2.comment.CommentItemView)) {
      first = (View) first.getParent();
    }
    first.findViewById(R.id.comment_container).performClick();
    AppStart.settle(replies);
    box = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    ((EditText) box.findViewById(R.id.text_input)).setText("雨林那段我也喜欢");
    box.findViewById(R.id.action_send).performClick();
    AppStart.settle(replies);
    Activity thread = AppStart.open(new android.content.Intent(replies.getIntent()));
    AppStart.settleUntil(thread, List.of("雨林那段我也喜欢"));
    AppStart.readable(thread, "地图做得很用心");
    AppStart.readable(thread, "同感，雨林那段最好玩");
    AppStart.readable(thread, "雨林那段我也喜欢");
    AppStart.readable(thread, "特种兵小王"); // the review of the data file is the parent, with its poster and replies
    AppStart.readable(thread, "回复2");
    // The other review's own replies (modcommentlist's subCommentList) are listed on its reply page too.
    View other = row(again, "盼着出第二张地图");
    other.requestRectangleOnScreen(new android.graphics.Rect(0, 0, other.getWidth(), other.getHeight()), true);
    AppStart.settle(again);
    other.findViewById(R.id.first_reply).performClick();
    Activity own = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(own);
    View listed = AppStart.shownText(own.findViewById(R.id.reply_recylerview), "第二张已经在做了");
    assertTrue("the data reply in the reply page's list", listed != null);
    AppStart.assertShown(listed);
  }

  /** A details request whose answer has no body (mod 10009) shows the network error, not the taken-down tip. */
  @Test
  public void aDetailsRequestWithoutAnAnswerShowsTheNetworkError() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    OasisDetailsActivity.Companion.launch(main, "10009");
    Activity details = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(details);
    assertEquals(View.VISIBLE, details.findViewById(R.id.exception_layout).findViewById(R.id.page_neterr).getVisibility());
  }

  /** The workshop's 一起玩 list (OasisHomeListTogeFragment) asks ugc/ugcmhomepage again on a refresh event. */
  @Test
  public void theTogetherListReloadsOnARefreshEvent() throws Exception {
    FragmentActivity main = (FragmentActivity) AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    main.getSupportFragmentManager().beginTransaction().add(new OasisHomeListTogeFragment(), "toge").commitNow();
    AppStart.settle(main);
    int before = requests("/ugc/ugcmhomepage");
    EventBus.getDefault().post(new RefreshEvent(true));
    AppStart.settle(main);
    assertTrue(requests("/ugc/ugcmhomepage") > before);
  }

  /** The 共创 page (WorkshopTogeActivity) asks trpc/ugcsvr/homepage again on a refresh event. */
  @Test
  public void theTogetherPageReloadsOnARefreshEvent() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Activity page = AppStart.open(AppStart.intent(WorkshopTogeActivity.class.getName(), ""));
    AppStart.settle(page);
    int before = requests("/trpc/ugcsvr/homepage");
    EventBus.getDefault().post(new RefreshEvent(true));
    AppStart.settle(page);
    assertTrue(requests("/trpc/ugcsvr/homepage") > before);
  }

  /** The workshop fragment and the workshop page take the ranking page's tag (MessageEvent) while they live. */
  @Test
  public void theWorkshopScreensTakeTheRankingTagWhileTheyLive() throws Exception {
    FragmentActivity main = (FragmentActivity) AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    OasisHomeWorkshopFragment fragment = new OasisHomeWorkshopFragment();
    main.getSupportFragmentManager().beginTransaction().add(fragment, "workshop").commitNow();
    assertTrue(EventBus.getDefault().isRegistered(fragment));
    Activity workshop = AppStart.open(AppStart.intent(WorkshopActivity.class.getName(), ""));
    assertTrue(EventBus.getDefault().isRegistered(workshop));
  }

  private static int requests(String path) {
    int count = 0;
    for (com.google.gson.JsonObject request : AppStart.WithBackend.backend.getRequests()) {
      count += request.has("path") && request.get("path").getAsString().endsWith(path) ? 1 : 0;
    }
    return count;
  }

  /** Taps the details page's 评价 tab (two reviews), scrolled to. */
  private static void openReviews(Activity details) throws InterruptedException {
    View reviews = GameToolsTest.byText(details.findViewById(R.id.indicator), "评价 2");
    reviews.requestRectangleOnScreen(new android.graphics.Rect(0, 0, reviews.getWidth(), reviews.getHeight()), true);
    while (!reviews.hasOnClickListeners()) {
      reviews = (View) reviews.getParent();
    }
    reviews.performClick();
    AppStart.settle(details);
  }

  /** The comment row (CommentItemView) in the 评价 tab that shows the text. */
  private static View row(Activity details, String text) {
    View view = AppStart.shownText(details.findViewById(R.id.viewpager), text);
    while (!(view instanceof com.tencent.gamehelper.ui.moment2.comment.CommentItemView)) {
      view = (View) view.getParent();
    }
    return view;
  }

  /**
   * The play page (OasisPlayActivity.launch) lists the games of yoyogo/ugcsvr/gamelist; the discussion page, as a hot
   * discussion row opens it (WOasisDiscussionActivity.launchWithJump to a column), shows the zones of ugc/zonetablist
   * and the posts of ugc/zonemomentlist, then jumps to the column, whose oasis section shows the topic page
   * (OasisTopicMapFragment) with the maps of moment/getcolumnsectionugcs.
   */
  /** The games page of a home row without a tab name (its "title" extra null) shows no "null" title. */
  @Test
  public void theGamesPageOfARowWithoutANameShowsNoNullTitle() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    Activity page = AppStart.open(new android.content.Intent(main, OasisSingleWorkPlayActivity.class).putExtra("title", (String) null));
    AppStart.settle(page);
    assertEquals("", ((android.widget.TextView) page.findViewById(R.id.titleName)).getText().toString());
  }

  @Test
  public void thePlayDiscussionAndTopicPagesShowTheirRows() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    OasisPlayActivity.Companion.launch(main);
    Activity play = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(play);
    List<String> texts = new ArrayList<>();
    AppStart.collect(play.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("极速赛道"));
    View game = AppStart.shownText(play.getWindow().getDecorView(), "极速赛道");
    while (!(game.getParent() instanceof RecyclerView)) {
      game = (View) game.getParent();
    }
    RecyclerView games = (RecyclerView) game.getParent();
    RecyclerView.ViewHolder foot = games.getAdapter().createViewHolder(games, games.getAdapter().getItemViewType(games.getAdapter().getItemCount() - 1));
    List<String> footTexts = new ArrayList<>();
    AppStart.collect(foot.itemView, footTexts);
    assertTrue(footTexts.toString(), footTexts.isEmpty()); // the list's footer is a blank space, no gift-record row

    WOasisDiscussionActivity.Companion.launchWithJump(main, 3, "101", 1, "");
    Activity discussion = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    // The page starts the column page as soon as its zones come, so settle may return before the
    // posts' answer: the posts are waited for a while longer.
    String post = "荒岛求生挑战新版本，雨林地图欢迎试玩";
    for (int i = 0; i < 100 && !texts.contains(post); i++) {
      ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
      Thread.sleep(100);
      texts.clear();
      AppStart.collect(discussion.getWindow().getDecorView(), texts);
    }
    assertTrue(texts.toString(), texts.contains("地图共创"));
    assertTrue(texts.toString(), texts.contains(post));

    Activity column = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(column);
    assertEquals(ColumnActivity.class, column.getClass());
    Fragment topic = null;
    for (Fragment f : ((FragmentActivity) column).getSupportFragmentManager().getFragments()) {
      topic = f instanceof OasisTopicMapFragment ? f : topic;
    }
    RecyclerView list = topic.getView().findViewById(R.id.recycler_view);
    RecyclerView.Adapter adapter = list.getAdapter();
    assertEquals(2, adapter.getItemCount());
    RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
    adapter.bindViewHolder(row, 1);
    texts.clear();
    AppStart.collect(row.itemView, texts);
    assertTrue(texts.toString(), texts.contains("雨林探险"));
  }

  /** The ranking page opened without its tab list in DataHolder (as after the process is recreated) opens. */
  @Test
  public void theRankingPageOpensWithoutItsTabList() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Activity rank = AppStart.open(AppStart.intent(OasisRankTogeActivity.class.getName(), ""));
    assertFalse(rank.isFinishing());
  }

  /** A tab's games page (OasisSingleTogeActivity, its tab in DataHolder as the tab's click puts it) shows 10001 plays as 1万, 100000001 as 1亿. */
  @Test
  public void theTabGamesPageShowsPlaysJustPastAWholeUnitWithoutADecimal() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    OasisHomeListTogeResponse.TabInfo tab = new OasisHomeListTogeResponse().new TabInfo();
    for (long plays : new long[] {10001L, 100000001L}) {
      OasisHomeTogeListItemBean game = new OasisHomeTogeListItemBean();
      game.setUgcmName("荒岛求生挑战");
      game.setTotalPlay(plays);
      tab.modes.add(game);
    }
    DataHolder.getInstance().setData("tab_info", new ArrayList<>(java.util.Collections.singletonList(tab)));
    Activity page = AppStart.open(new android.content.Intent(main, OasisSingleTogeActivity.class));
    AppStart.settle(page);
    List<String> texts = new ArrayList<>();
    AppStart.collect(page.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("1万") && texts.contains("1亿"));
  }

  /**
   * The author of a game without a notice (gamedetail's opStatus 2 for mod 10002) taps 公告: the notice page
   * keeps sending off for spaces, sends a notice to yoyogo/ugcsvr/postmodbulletin, and the details page shows it.
   */
  @Test
  public void aNoticeSentFromTheNoticePageShowsOnTheDetailsPage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    OasisDetailsActivity.Companion.launch(main, "10002");
    Activity details = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(details);
    // The first screen, unscrolled: the header, the figures row and the notice row.
    View notice = GameToolsTest.byText(details.getWindow().getDecorView(), "公告");
    AppStart.readable(details, "雨林探险");
    int[] star = new int[2], hot = new int[2];
    AppStart.readable(details, "4.6").getLocationOnScreen(star);
    AppStart.readable(details, "5600").getLocationOnScreen(hot);
    assertEquals("the score and the plays side by side", star[1], hot[1]);
    AppStart.readable(details, "公告");
    ((View) notice.getParent()).performClick();
    Activity page = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertEquals(OasisNoticeSubmitActivity.class, page.getClass());
    EditText edit = page.findViewById(R.id.edit);
    View send = page.findViewById(R.id.actionbar_right);
    assertFalse("an untouched box leaves sending off", send.isEnabled());
    edit.setText("   ");
    assertFalse("spaces leave sending off", send.isEnabled());
    edit.setText("雨林地图今晚更新");
    assertTrue(send.isEnabled());
    AppStart.settle(page);
    AppStart.print(page, "OasisNoticeSubmit");
    AppStart.assertShown(send);
    AppStart.readable(page, "发布");
    AppStart.readable(page, "雨林地图今晚更新");
    AppStart.readable(page, "292");
    send.performClick();
    AppStart.settle(page);
    assertTrue(page.isFinishing());
    AppStart.settle(details);
    AppStart.print(details, "OasisDetailsNotice");
    AppStart.readable(details, "雨林地图今晚更新");
    AppStart.readable(details, "删除");
    // Its 评价 tab lists none of the other game's reviews (ugc/modcommentlist by modId).
    MomentsFeedTest.tap(details.findViewById(R.id.indicator), "评价 0");
    AppStart.settle(details);
    assertTrue(AppStart.shownText(details.findViewById(R.id.viewpager), "地图做得很用心") == null);
  }
}
