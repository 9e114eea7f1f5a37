package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.g4p.achievement.AchievementActivity;
import com.tencent.g4p.achievement.AchievementCatalogView;
import com.tencent.g4p.intimacy.activity.IntimacyListActivity;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.g4p.sentivity.person.PersonSensitiveActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.view.photoview.ImgUri;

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
 * Mine tab and home pages: the 我的 tab (MinePageFragment) shows the user's profile of
 * /user/getuserinfo (name, level, signature) and the role card of /game/rolecard3; tapping another
 * user's avatar (a moments feed's author) opens HomePageActivity showing that user's profile, role
 * card and achievement points (the backend answers by the asked user id).
 * Intimacy: the tab's intimacy icon opens IntimacyListActivity with the relations of
 * /game/intimacyrelalist. Achievements: the tab's achievement points (/user/homepagesetting)
 * open AchievementActivity for the user, with the achievement tabs of long-connection message 6000;
 * opened for a task, its tab's task list shows the task.
 * Sensitivity: the role card's 查看 opens PersonSensitiveActivity with the user's settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class MinePageTest {

  @Test
  public void theMineTabShowsTheProfileAndAnAvatarOpensTheirHomePage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    tab(main, "我的").performClick();
    AppStart.settle(main);
    List<String> texts = new ArrayList<>();
    AppStart.collect(main.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("本地玩家", "Lv.12", "周末海岛四排，缺人喊我",
        "LocalRole 1服安卓QQ(SS21)", "经典模式", "超级王牌")));
    AppStart.print(main, "MinePage");
    AppStart.assertShown(main.findViewById(R.id.mine_info_nickname));

    // The first moment's author (特种兵小王, user 10002): a tap on the avatar opens the home page.
    tab(main, "游戏圈").performClick();
    AppStart.settle(main);
    MomentsFeedTest.followPage(main);
    View title = GameToolsTest.byText(MomentsFeedTest.feeds(main.getWindow().getDecorView()), "特种兵小王");
    while (!(title instanceof TitleSimpleView)) {
      title = (View) title.getParent();
    }
    title.findViewById(R.id.feed_title_avatar).findViewById(R.id.avatar).performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());
    Activity home = AppStart.open(started);
    AppStart.settle(home);
    texts.clear();
    AppStart.collect(home.getWindow().getDecorView(), texts);
    // That user's profile, role card (rolecard3, allrolelistv2) and achievements (homepagesetting).
    assertTrue(texts.toString(), texts.containsAll(List.of("特种兵小王", "Lv.8", "专业狙击，带你吃鸡",
        "小王的号 1服安卓QQ(SS21)", "256", "资讯", "动态", "精彩时刻", "绿洲启元"))); // userShowTag's tabs
    assertEquals("640", ((TextView) home.findViewById(R.id.achievement_num)).getText().toString());
    assertTrue(home.findViewById(R.id.mine_info_signature).getGlobalVisibleRect(new Rect())); // laid out on the screen
    // The page scrolled up to its tab strip, which lies clear of the bottom bar
    // (关注 ...); its 动态 tab lists this user's moments (moment/usermoments for 10002) on screen.
    View pages = home.findViewById(R.id.mine_main_viewpager);
    pages.requestRectangleOnScreen(new Rect(0, 0, pages.getWidth(), pages.getHeight()), true);
    AppStart.settle(home);
    View tab = AppStart.readable(home, "动态");
    while (!tab.hasOnClickListeners()) {
      tab = (View) tab.getParent();
    }
    tab.performClick();
    AppStart.settle(home);
    AppStart.print(home, "HomePage-moments");
    for (String moment : List.of("今晚海岛图四排，缺一个狙击手", "周末沙漠图练枪，来蹲我")) {
      View shown = ChatTest.withText(pages, moment);
      shown.requestRectangleOnScreen(new Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
      AppStart.settle(home);
      AppStart.readable(home, moment);
    }
    // 关注 (user/addfriend) is kept: the 我的 tab's 关注 list (user/getfollowing2) shows them.
    home.findViewById(R.id.add_friend_btn).performClick();
    AppStart.settle(home);
    tab(main, "我的").performClick();
    AppStart.settle(main);
    main.findViewById(R.id.mine_info_followlayout).performClick();
    Activity follows = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertTrue(AppStart.settleUntil(follows, List.of("特种兵小王")).contains("特种兵小王"));
    AppStart.readable(follows, "特种兵小王");
    // 访客 (GuestHistoryActivity) lists the visitors (user/getbevisits) and, on 我访问的, the
    // visit kept by user/addvisit (user/getvisits).
    main.findViewById(R.id.mine_info_guestlayout).performClick();
    Activity guests = AppStart.open(next());
    AppStart.settle(guests);
    AppStart.readable(guests, "狙神");
    ViewPager visits = guests.findViewById(R.id.guest_viewpager);
    visits.setCurrentItem(1, false);
    AppStart.settle(guests);
    AppStart.assertShown(ChatTest.withText(visits.getChildAt(1), "特种兵小王"));
    // The home page's 拉黑 (user/addblacklist) lists them on the privacy page's 黑名单 page, one
    // wrapped row with its own untie button and no stray row under the list.
    home.findViewById(R.id.home_page_more_menu).performClick();
    ((View) ChatTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拉黑").getParent()).performClick();
    AppStart.settle(home);
    ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
    AppStart.settle(home);
    Activity privacy = AppStart.open(new Intent(main, com.tencent.g4p.minepage.PrivacySettingActivity.class));
    AppStart.settle(privacy);
    RecyclerView rows = privacy.findViewById(R.id.privacy_recycler_view_);
    rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
    AppStart.settle(privacy);
    privacy.findViewById(R.id.black_content_container).performClick();
    Activity blacklist = AppStart.open(next());
    assertTrue(AppStart.settleUntil(blacklist, List.of("特种兵小王")).contains("特种兵小王"));
    AppStart.print(blacklist, "BlackList");
    View row = AppStart.readable(blacklist, "特种兵小王");
    while (!(row.getParent() instanceof RecyclerView)) {
      row = (View) row.getParent();
    }
    assertTrue(row.getHeight() < blacklist.getWindow().getDecorView().getHeight() / 2);
    AppStart.assertShown(row.findViewById(R.id.btn_untie));
    ArrayList<View> unties = new ArrayList<>();
    blacklist.getWindow().getDecorView().findViewsWithText(unties, "btn untie", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, unties.size());
  }

  /** Another user's home page recreated (a rotation) holds one home page, not a second on top. */
  @Test
  public void aHomePageRecreatedHoldsOnePage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    org.robolectric.android.controller.ActivityController<HomePageActivity> home =
        org.robolectric.Robolectric.buildActivity(HomePageActivity.class,
            new Intent(main, HomePageActivity.class).putExtra("TO_USER_ID", 10002L)).setup();
    AppStart.settle(home.get());
    home.recreate();
    AppStart.settle(home.get());
    int pages = 0;
    for (androidx.fragment.app.Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
      pages += fragment.getId() == R.id.fragment_container ? 1 : 0;
    }
    assertEquals(1, pages);
  }

  /** A pager on the list kit's state pager adapter shows its page's fragment. */
  @Test
  public void aStatePagerAdapterShowsItsPage() throws Exception {
    androidx.fragment.app.FragmentActivity screen =
        org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
    ViewPager pager = new ViewPager(screen);
    pager.setId(View.generateViewId());
    screen.setContentView(pager);
    androidx.fragment.app.Fragment page = new androidx.fragment.app.Fragment();
    pager.setAdapter(new com.tencent.dslist.FragmentStatePagerAdapterEx(screen.getSupportFragmentManager()) {
      public androidx.fragment.app.Fragment getItem(int position) { return page; }
      public int getCount() { return 1; }
    });
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    assertTrue(page.isAdded());
  }

  /** The title bar's own avatar, the header collapsed (as a swipe up does), opens the head setting. */
  @Test
  public void theTitleBarsAvatarOpensTheHeadSettingOnceTheHeaderIsCollapsed() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    tab(main, "我的").performClick();
    AppStart.settle(main);
    ((com.google.android.material.appbar.AppBarLayout) main.findViewById(R.id.appbar)).setExpanded(false, false);
    AppStart.settle(main);
    while (next() != null) { }
    BattleRecordsTest.find(main.getWindow().getDecorView(), com.tencent.g4p.component.UserTitleView.class)
        .findViewById(R.id.avatar2).findViewById(R.id.avatar).performClick();
    assertEquals(com.tencent.g4p.minepage.PhotoSettingActivity.class.getName(), next().getComponent().getClassName());
    // Recreated, as on a rotation, the head setting shows its page again, not an empty screen.
    org.robolectric.android.controller.ActivityController<com.tencent.g4p.minepage.PhotoSettingActivity> head =
        org.robolectric.Robolectric.buildActivity(com.tencent.g4p.minepage.PhotoSettingActivity.class,
            new Intent(main, com.tencent.g4p.minepage.PhotoSettingActivity.class).putExtra("type", 1)).setup();
    head.recreate();
    AppStart.settle(head.get());
    AppStart.readable(head.get(), "更换");
  }

  @Test
  public void theIntimacyIconOpensTheIntimacyList() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    tab(main, "我的").performClick();
    AppStart.settle(main);
    main.findViewById(R.id.intimacy_homepage_icon).performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(IntimacyListActivity.class.getName(), started.getComponent().getClassName());
    Activity list = AppStart.open(started);
    AppStart.settle(list);
    assertEquals("我的亲密关系", ((TextView) list.findViewById(R.id.title_intimacy)).getText().toString());
    // The own header, then each relation of /game/intimacyrelalist (name, role and ladder, relation).
    RecyclerView relations = list.findViewById(R.id.recycler_intimacy_list);
    List<String> texts = new ArrayList<>();
    for (int row = 0; row < relations.getAdapter().getItemCount(); row++) {
      relations.scrollToPosition(row);
      AppStart.settle(list);
      View shown = relations.getLayoutManager().findViewByPosition(row);
      AppStart.collect(shown, texts);
      // Each relation's name is on screen once its row is scrolled to.
      for (String name : List.of("特种兵小王", "空投猎人")) {
        if (ChatTest.withText(shown, name) != null) {
          AppStart.assertShown(ChatTest.withText(shown, name));
        }
      }
    }
    AppStart.print(list);
    AppStart.assertShown(list.findViewById(R.id.title_intimacy));
    assertTrue(texts.toString(), texts.containsAll(List.of("本地玩家", "特种兵小王", "小王的号  超级王牌", "死党",
        "空投猎人", "猎人阿空  星钻", "闺蜜")));
    // An application (game/replypublicrelalist) accepted (game/replypublicrela) is then a relation.
    list.findViewById(R.id.intimacy_apply_icon_area).performClick();
    Activity apply = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(apply);
    AppStart.print(apply, "IntimacyApply");
    AppStart.readable(apply, "狙神");
    View row = ChatTest.withText(apply.getWindow().getDecorView(), "狙神");
    while (!(row.getParent() instanceof RecyclerView)) {
      row = (View) row.getParent();
    }
    assertTrue(row.getHeight() < apply.getWindow().getDecorView().getHeight() / 2);
    row.findViewById(R.id.btn_accept).performClick();
    AppStart.settle(apply);
    Activity again = AppStart.open(started);
    assertTrue(AppStart.settleUntil(again, List.of("狙神")).contains("兄弟"));
    AppStart.assertShown(again.findViewById(R.id.intimacy_apply_icon_area)); // under the three relations
  }

  @Test
  public void theAchievementPointsOpenTheAchievementPage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    tab(main, "我的").performClick();
    AppStart.settle(main);
    assertEquals("1280", ((TextView) main.findViewById(R.id.achievement_num)).getText().toString());
    AppStart.assertShown(main.findViewById(R.id.achievement_container));
    main.findViewById(R.id.achievement_container).performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(AchievementActivity.class.getName(), started.getComponent().getClassName());
    Activity page = AppStart.open(started);
    AppStart.settle(page);
    // The own achievements (long connection 6000): the title and the tab of each achievement card.
    List<String> texts = new ArrayList<>();
    AppStart.collect(page.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("我的成就"));
    RecyclerView titles = page.findViewById(R.id.page_title_list);
    texts.clear();
    for (int row = 0; row < titles.getAdapter().getItemCount(); row++) {
      titles.scrollToPosition(row);
      AppStart.settle(page);
      texts.add(((TextView) titles.getLayoutManager().findViewByPosition(row).findViewById(R.id.title_content)).getText().toString());
    }
    assertEquals(List.of("营地成长", "游戏生涯", "荒漠行者", "载具大师"), texts);
    // 进入 plays the book cover's opening (assets/achievement_book_cover.json) and, at its end, shows
    // the catalog: the totals, cups and tab cards of 6000.
    AppStart.readable(page, "进入").performClick();
    AppStart.settle(page);
    View catalog = BattleRecordsTest.find(page.findViewById(R.id.content_container), AchievementCatalogView.class);
    texts.clear();
    AppStart.collect(catalog, texts);
    assertTrue(texts.toString(), catalog.getHeight() > 0 && texts.containsAll(List.of("已完成: 36 项成就", "1280 成就点",
        "营地成长", "总计12项/520点成就", "游戏生涯", "总计24项/760点成就")));
    // The four cups' counts fit the card, each readable apart from the next.
    AppStart.print(page, "AchievementCatalog");
    Rect last = null;
    for (String count : List.of("20/40项", "10/30项", "5/20项", "1/10项")) {
      Rect at = new Rect();
      AppStart.readable(page, count).getGlobalVisibleRect(at);
      assertTrue(count, last == null || at.left > last.right);
      // The count reads in one size, its last character (项) too.
      android.text.Spanned text = (android.text.Spanned) AppStart.readable(page, count).getText();
      assertEquals(count, text.length(), text.getSpanEnd(text.getSpans(0, text.length(), android.text.style.TextAppearanceSpan.class)[0]));
      last = at;
    }
    // Opened for one of its tasks (as ExternalModuleImpl.openAchievementActivity launches it), 进入
    // opens that tab's page, whose task list shows the tab's task on screen.
    AchievementActivity.Companion.launch(page, 1, 101L, 0L, "", "");
    Activity tab = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(tab);
    tab.findViewById(R.id.enter_ach_button).performClick();
    AppStart.settle(tab);
    AppStart.print(tab, "AchievementActivity-tab");
    View list = BattleRecordsTest.find(tab.findViewById(R.id.content_container), com.tencent.g4p.achievement.AchievementListView.class);
    AppStart.assertShown(ChatTest.withText(list.findViewById(R.id.content), "初来乍到"));
    // A taken reward's button reads 已完成, an unfinished task's (游戏生涯's 百战老兵) 去完成.
    TextView done = (TextView) card(list, "初来乍到", R.id.btn);
    assertEquals("已完成", done.getText().toString());
    AppStart.assertShown(done);
    // The tab strip's titles read whole on their tab's colour (the selected one too), on one
    // backdrop (above the book's page, not cut by its top edge).
    View root = tab.getWindow().getDecorView();
    android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    root.draw(new android.graphics.Canvas(drawn));
    for (String name : List.of("营地成长", "游戏生涯", "荒漠行者", "载具大师")) {
      TextView title = AppStart.readable(tab, name);
      Rect text = new Rect(), marker = new Rect();
      title.getGlobalVisibleRect(text);
      ((View) title.getParent()).findViewById(R.id.bg).getGlobalVisibleRect(marker);
      assertTrue(name, marker.contains(text)
          && drawn.getPixel(text.left, text.top) == drawn.getPixel(text.left, text.bottom - 1));
    }
    // 每日签到's reward is taken (领取, tcp 6002); the page opened again (6000) shows it taken.
    View take = rewardCard(list, R.id.btn);
    take.requestRectangleOnScreen(new Rect(0, 0, take.getWidth(), take.getHeight()), true);
    AppStart.settle(tab);
    AppStart.readable(tab, "领取").performClick();
    AppStart.settle(tab);
    AchievementActivity.Companion.launch(tab, 1, 102L, 0L, "", "");
    Activity again = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(again);
    again.findViewById(R.id.enter_ach_button).performClick();
    AppStart.settle(again);
    list = BattleRecordsTest.find(again.findViewById(R.id.content_container), com.tencent.g4p.achievement.AchievementListView.class);
    assertTrue(rewardCard(list, R.id.reward_finish_icon).isShown()); // (the card's post mark lies over it)
    assertEquals("已完成", ((TextView) rewardCard(list, R.id.btn)).getText().toString());
    AchievementActivity.Companion.launch(again, 2, 201L, 0L, "", "");
    Activity career = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(career);
    career.findViewById(R.id.enter_ach_button).performClick();
    AppStart.settle(career);
    AppStart.print(career, "AchievementActivity-career");
    AppStart.readable(career, "去完成");
  }

  @Test
  public void theLiveMarkOpensTheAnchorsSettingPlan() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    tab(main, "我的").performClick();
    AppStart.settle(main);
    AppStart.find(main.getWindow().getDecorView(), "live_mark").performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(NormalLiveActivity.class.getName(), started.getComponent().getClassName());
    Activity live = AppStart.open(started);
    AppStart.settle(live);
    // The room's tabs show above its pager; 设置方案 shows the plan page of the anchor's uid
    // (game/anchorlivedetail), sized, once its tab is tapped.
    AppStart.readable(live, "动态");
    // 动态 lists the anchor's moments (the pager hands the anchor info on), with no copied retry
    // button over its list.
    AppStart.readable(live, "今晚八点海岛四排，直播间见");
    AppStart.readable(live, "今晚八点开播，欢迎来聊");
    assertNull(AppStart.shownText(live.getWindow().getDecorView(), "retry button"));
    ((View) AppStart.readable(live, "设置方案").getParent()).performClick();
    AppStart.settle(live);
    AppStart.print(live, "NormalLive-setting");
    // The page's web view (X5) is sized; its system view, which Robolectric never lays out, has the URL.
    View page = live.findViewById(R.id.pg_normal_live_viewpager).findViewById(R.id.webView);
    AppStart.assertShown(page);
    String url = Shadows.shadowOf(InfoFeedTest.webView(page)).getLastLoadedUrl();
    assertTrue(url, url.contains("/camp/setting/live?") && url.contains("currentUserId=30009"));
  }

  /** On a device whose locale writes other digits (Arabic), 设置方案's page still gets the ids in plain digits. */
  @Test
  public void theSettingPlanUnderAnArabicLocaleKeepsPlainDigits() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    tab(main, "我的").performClick();
    AppStart.settle(main);
    java.util.Locale locale = java.util.Locale.getDefault();
    java.util.Locale.setDefault(new java.util.Locale("ar", "EG"));
    try {
      AppStart.find(main.getWindow().getDecorView(), "live_mark").performClick();
      Activity live = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
      AppStart.settle(live);
      ((View) AppStart.readable(live, "设置方案").getParent()).performClick();
      AppStart.settle(live);
      View page = live.findViewById(R.id.pg_normal_live_viewpager).findViewById(R.id.webView);
      String url = Shadows.shadowOf(InfoFeedTest.webView(page)).getLastLoadedUrl();
      assertTrue(url, url.matches(".*isGuest=[01]&currentUserId=30009.*"));
    } finally {
      java.util.Locale.setDefault(locale);
    }
  }

  @Test
  public void theRoleCardsSettingsOpenTheSensitivityPage() throws Exception {
    Activity main = MediaPickTest.startWithAPictureOnThePhone();
    tab(main, "我的").performClick();
    AppStart.settle(main);
    main.findViewById(R.id.mine_gamecard_keyinfo_times).performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(PersonSensitiveActivity.class.getName(), started.getComponent().getClassName());
    Activity page = AppStart.open(started);
    AppStart.settle(page);
    // The user's shared sensitivity of /play/detailcustomsetting: finger, device, the three camera
    // values and the use count.
    List<String> texts = new ArrayList<>();
    AppStart.collect(page.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("我的灵敏度", "LocalRole | 超级王牌", "四指", "安卓",
        "120%", "85%", "60%", "36人已使用")));
    assertTrue(page.findViewById(R.id.sensitive_item).getHeight() > 0);
    // The third value, the tags and the use count: laid out, and reached by scrolling the page.
    for (int id : new int[] {R.id.sentivity_square_item_sentivity_first_character_progress_value,
        R.id.sentivity_square_item_tags_container, R.id.sentivity_square_item_evaluation_user_count}) {
      View shown = page.findViewById(R.id.sensitive_item).findViewById(id);
      shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
      AppStart.settle(page);
      assertTrue(AppStart.name(shown), shown.getHeight() > 0 && shown.getGlobalVisibleRect(new android.graphics.Rect()));
    }
    // 点赞 (play/likecustomsetting) is kept: the page opened again reads 13 likes.
    page.findViewById(R.id.sensitive_item).findViewById(R.id.sentivity_square_item_evaluation_like_image).performClick();
    AppStart.settle(page);
    main.findViewById(R.id.mine_gamecard_keyinfo_times).performClick();
    Activity again = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(again);
    assertEquals("13", ((TextView) again.findViewById(R.id.sensitive_item)
        .findViewById(R.id.sentivity_square_item_evaluation_like_value)).getText().toString());

    // The square's row of 特种兵小王's plan opens his page with his plan (detailcustomsetting by
    // friendUserId); the plan watched there (watchcustomsetting) is listed in the square's 我的订阅.
    again.findViewById(R.id.square_bg2).performClick();
    Activity square = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(square);
    AppStart.print(square, "SensitivitySquare");
    // The page holds its list and filters, no placeholder card of its own above or below the cards.
    texts.clear();
    AppStart.collect(square.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), !texts.contains("sensitivity square item nickname") && texts.containsAll(List.of("二指", "安卓")));
    AppStart.readable(square, "特种兵小王");
    View row = ChatTest.withText(square.getWindow().getDecorView(), "特种兵小王");
    while (!row.hasOnClickListeners()) {
      row = (View) row.getParent();
    }
    row.performClick();
    Activity his = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(his);
    texts.clear();
    AppStart.collect(his.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("小王的号 | 超级王牌", "三指", "20人已使用")) && !texts.contains("四指"));
    his.findViewById(R.id.sensitive_item).findViewById(R.id.sentivity_square_item_evaluation_subscription_image).performClick();
    AppStart.settle(his);
    square.findViewById(R.id.funcation).performClick();
    Activity watched = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(watched);
    View tab = AppStart.readable(watched, "灵敏度");
    while (!tab.hasOnClickListeners()) {
      tab = (View) tab.getParent();
    }
    tab.performClick();
    AppStart.settle(watched);
    AppStart.print(watched, "SubscribeSensitive");
    AppStart.readable(watched, "小王的号 | 超级王牌");
    AppStart.readable(watched, "三指");
    AppStart.readable(watched, "10");

    // 我的键位's 发布 shows the key code the game synced (detailcustomsetting's settingType 0);
    // with a screenshot from the album and the config's tags, 保存 publishes the plan
    // (addcustomsetting), listed on the page opened again, whose 删除 (delcustomsetting) leaves 发布.
    main.findViewById(R.id.mine_gamecard_keyinfo_times).performClick();
    Activity mine = AppStart.open(next());
    AppStart.settle(mine);
    MomentsFeedTest.tap(mine.findViewById(R.id.key_item), "发布");
    Activity release = AppStart.open(next());
    AppStart.settle(release);
    AppStart.readable(release, "3318-0426-5571");
    release.findViewById(R.id.sentivity_upload_button).performClick();
    MomentsFeedTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选取");
    Intent pick = next();
    Activity picker = AppStart.open(pick);
    AppStart.settle(picker);
    ((RecyclerView) picker.findViewById(R.id.image_gridview)).findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent view = next();
    Activity preview = AppStart.open(view);
    AppStart.settle(preview);
    preview.findViewById(R.id.check_view).performClick();
    preview.findViewById(R.id.commit).performClick();
    Shadows.shadowOf(picker).receiveResult(view, Shadows.shadowOf(preview).getResultCode(), Shadows.shadowOf(preview).getResultIntent());
    AppStart.settle(picker);
    Shadows.shadowOf(release).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    AppStart.settle(release);
    MomentsFeedTest.tap(release.findViewById(R.id.sentivity_usermode_tags), "四指");
    MomentsFeedTest.tap(release.findViewById(R.id.sentivity_device_tags), "安卓");
    AppStart.print(release, "ReleaseKeyPos");
    release.findViewById(R.id.funcation).performClick();
    AppStart.settle(release);
    assertTrue(release.isFinishing());
    main.findViewById(R.id.mine_gamecard_keyinfo_times).performClick();
    Activity published = AppStart.open(next());
    AppStart.settle(published);
    AppStart.print(published, "PublishedKeyPos");
    texts.clear();
    AppStart.collect(published.findViewById(R.id.key_item), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("四指", "安卓")) && !texts.contains("发布"));
    // The picture was taken of the synced code, so no "not the latest plan" hint shows.
    assertFalse(published.findViewById(R.id.sentivity_square_item_not_new_tips).isShown());
    // Its screenshot is the picture picked (the phone's orange one).
    View shot = published.findViewById(R.id.key_item).findViewById(R.id.sentivity_square_item_key_pos_image);
    shot.requestRectangleOnScreen(new Rect(0, 0, shot.getWidth(), shot.getHeight()), true);
    AppStart.settle(published);
    Rect at = new Rect();
    assertTrue(shot.getGlobalVisibleRect(at));
    View root = published.getWindow().getDecorView();
    android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    root.draw(new android.graphics.Canvas(drawn));
    int color = drawn.getPixel(at.centerX(), at.centerY());
    assertTrue(Integer.toHexString(color), Math.abs((color >> 16 & 0xFF) - 0xE0) < 16
        && Math.abs((color >> 8 & 0xFF) - 0xA0) < 16 && Math.abs((color & 0xFF) - 0x40) < 16);
    published.findViewById(R.id.key_more).performClick();
    MomentsFeedTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
    AppStart.settle(published);
    ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
    AppStart.settle(published);
    main.findViewById(R.id.mine_gamecard_keyinfo_times).performClick();
    Activity deleted = AppStart.open(next());
    AppStart.settle(deleted);
    texts.clear();
    AppStart.collect(deleted.findViewById(R.id.key_item), texts);
    assertTrue(texts.toString(), texts.contains("发布") && !texts.contains("四指"));
  }

  /**
   * Photo wall: the Mine header opens the background settings (PhotoSettingActivity), whose add
   * cell takes a picture from the album, crops it (ImageCaptureActivity) and keeps it
   * (user/adduserpicturewall): the wall opened again shows it, filling its page; a new cover and a
   * delete are kept.
   */
  @Test
  public void aPictureAddedToThePhotoWallIsOnTheWallOpenedAgain() throws Exception {
    Activity main = MediaPickTest.startWithAPictureOnThePhone();
    tab(main, "我的").performClick();
    AppStart.settle(main);
    main.findViewById(R.id.mine_info_userinfo).performClick();
    Activity wall = AppStart.open(next());
    AppStart.settle(wall);
    for (int n = 0; n < 2; n++) { // two pictures, for the cover and the delete below
      addToWall(wall);
    }
    main.findViewById(R.id.mine_info_userinfo).performClick();
    Activity again = AppStart.open(next());
    AppStart.settle(again);
    AppStart.print(again, "PhotoWall");
    // The thumbnail and the add tile are cells of the row, the add tile on screen beside it.
    RecyclerView strip = again.findViewById(R.id.thumb_recyclerview);
    AppStart.assertShown(strip.findViewHolderForAdapterPosition(strip.getAdapter().getItemCount() - 1).itemView);
    View pager = again.findViewById(R.id.image_viewpager);
    View photo = ((android.view.ViewGroup) pager).getChildAt(0).findViewById(R.id.photoview_widget);
    AppStart.assertShown(photo);
    assertEquals(pager.getHeight(), photo.getHeight()); // the big picture fills its page
    // The picture (the phone's orange one, cropped) is what the page draws there.
    Rect at = new Rect();
    photo.getGlobalVisibleRect(at);
    View root = again.getWindow().getDecorView();
    android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    root.draw(new android.graphics.Canvas(drawn));
    int color = drawn.getPixel(at.centerX(), at.centerY());
    assertTrue(Integer.toHexString(color), Math.abs((color >> 16 & 0xFF) - 0xE0) < 16
        && Math.abs((color >> 8 & 0xFF) - 0xA0) < 16 && Math.abs((color & 0xFF) - 0x40) < 16);
    // The second picture made the cover (user/sortpicturewall), then the first deleted
    // (user/deluserpicturewall): the wall opened again holds the second alone.
    int second = ((ImgUri) strip.findViewHolderForAdapterPosition(1).itemView.getTag()).picId;
    strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pgimage).performClick();
    again.findViewById(R.id.set_cover).performClick();
    AppStart.settle(again);
    assertEquals(second, ((ImgUri) strip.findViewHolderForAdapterPosition(0).itemView.getTag()).picId);
    strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_btn).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.rightbtn).performClick();
    AppStart.settle(again);
    main.findViewById(R.id.mine_info_userinfo).performClick();
    Activity last = AppStart.open(next());
    AppStart.settle(last);
    strip = last.findViewById(R.id.thumb_recyclerview);
    assertEquals(2, strip.getAdapter().getItemCount());
    assertEquals(second, ((ImgUri) strip.findViewHolderForAdapterPosition(0).itemView.getTag()).picId);
  }

  /**
   * Photo wall: of four pictures, the second flung past the third onto the fourth and brought back
   * one cell at a time lies where it began; the third then dragged onto the fourth is kept there
   * (user/sortpicturewall): the wall opened again shows them in the order the strip showed.
   */
  @Test
  public void aPictureDraggedAfterAnotherWasBroughtBackIsKeptWhereDropped() throws Exception {
    Activity main = MediaPickTest.startWithAPictureOnThePhone();
    tab(main, "我的").performClick();
    AppStart.settle(main);
    main.findViewById(R.id.mine_info_userinfo).performClick();
    Activity wall = AppStart.open(next());
    AppStart.settle(wall);
    RecyclerView strip = wall.findViewById(R.id.thumb_recyclerview);
    while (strip.getAdapter().getItemCount() < 5) { // four pictures and the add cell
      addToWall(wall);
    }
    int b = picId(strip, 1), c = picId(strip, 2), d = picId(strip, 3);
    drag(strip, 1, 3, 2, 1);
    AppStart.settle(wall);
    drag(strip, 2, 3);
    AppStart.settle(wall);
    main.findViewById(R.id.mine_info_userinfo).performClick();
    Activity again = AppStart.open(next());
    AppStart.settle(again);
    strip = again.findViewById(R.id.thumb_recyclerview);
    assertEquals(List.of(b, d, c), List.of(picId(strip, 1), picId(strip, 2), picId(strip, 3)));
    while (strip.getAdapter().getItemCount() > 1) { // the wall left empty for the other cases
      strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_btn).performClick();
      ShadowDialog.getLatestDialog().findViewById(R.id.rightbtn).performClick();
      AppStart.settle(again);
    }
  }

  private static int picId(RecyclerView strip, int position) {
    return ((ImgUri) strip.findViewHolderForAdapterPosition(position).itemView.getTag()).picId;
  }

  /**
   * A finger long-presses the strip's cell at that position and drags it over the cells given, one
   * move to each, just past its edge (a quick finger passes a cell in one move), then lets go.
   */
  private static void drag(RecyclerView strip, int position, int... over) {
    View cell = strip.findViewHolderForAdapterPosition(position).itemView;
    int start = cell.getLeft();
    float x = start + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f, to = x;
    long down = android.os.SystemClock.uptimeMillis();
    strip.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    org.robolectric.shadows.ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout()
        + android.view.ViewConfiguration.getTapTimeout() + 50, java.util.concurrent.TimeUnit.MILLISECONDS);
    strip.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
        android.view.MotionEvent.ACTION_MOVE, x, y, 0)); // the held cell takes the moves from here on
    for (int target : over) {
      int left = strip.findViewHolderForAdapterPosition(target).itemView.getLeft();
      to = x + left - start + (target > position ? 1 : -1);
      position = target;
      strip.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
          android.view.MotionEvent.ACTION_MOVE, to, y, 0));
      org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
    strip.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
        android.view.MotionEvent.ACTION_UP, to, y, 0));
  }

  @Test
  public void aTaskShareWithoutItsShareViewLeavesNoProgressShowing() throws Exception {
    AchievementActivity page = (AchievementActivity) AppStart.open(AppStart.intent(AchievementActivity.class.getName(), ""));
    AppStart.settle(page);
    com.tencent.g4p.achievement.AchievementController.INSTANCE.shareTaskImage(page, null,
        new com.tencent.g4p.achievement.AchievementData.UserAchSingleTask(), null, () -> { });
    AppStart.settle(page);
    assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
  }

  /** The wall's add cell takes the phone's picture from the album, crops it and keeps it. */
  private static void addToWall(Activity wall) throws Exception {
    RecyclerView thumbs = wall.findViewById(R.id.thumb_recyclerview);
    View add = thumbs.findViewHolderForAdapterPosition(thumbs.getAdapter().getItemCount() - 1).itemView;
    AppStart.assertShown(add);
    add.performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.image_from_album).performClick();
    AppStart.settle(wall);
    Intent pick = next();
    Activity picker = AppStart.open(pick);
    AppStart.settle(picker);
    ((RecyclerView) picker.findViewById(R.id.image_gridview)).findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent view = next();
    Activity preview = AppStart.open(view);
    AppStart.settle(preview);
    preview.findViewById(R.id.check_view).performClick();
    preview.findViewById(R.id.commit).performClick();
    Shadows.shadowOf(picker).receiveResult(view, Shadows.shadowOf(preview).getResultCode(), Shadows.shadowOf(preview).getResultIntent());
    AppStart.settle(picker);
    Shadows.shadowOf(wall).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    AppStart.settle(wall);
    Intent crop = next();
    Activity cropper = AppStart.open(crop);
    AppStart.settle(cropper);
    cropper.findViewById(R.id.upload).performClick();
    Shadows.shadowOf(wall).receiveResult(crop, Shadows.shadowOf(cropper).getResultCode(), Shadows.shadowOf(cropper).getResultIntent());
    AppStart.settle(wall);
  }

  private static Intent next() {
    return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** The view of that id on the card of the list's 每日签到 task. */
  private static View rewardCard(View list, int id) {
    return card(list, "每日签到", id);
  }

  /** The view of that id on the card of the list's task of that name. */
  private static View card(View list, String task, int id) {
    View card = ChatTest.withText(list.findViewById(R.id.content), task);
    while (card.findViewById(id) == null) {
      card = (View) card.getParent();
    }
    return card.findViewById(id);
  }

  static RadioButton tab(Activity main, String text) {
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    return tabs.stream().filter(tab -> tab.getText().toString().equals(text)).findFirst().get();
  }

  /** The bottom bar's ImageTextView, given only an icon's height, keeps the icon's proportions. */
  @Test
  public void anIconGivenOnlyItsHeightKeepsItsProportions() {
    android.util.AttributeSet attrs = org.robolectric.Robolectric.buildAttributeSet()
        .addAttribute(android.R.attr.drawableLeft, "@android:drawable/btn_star")
        .addAttribute(R.attr.drawableLeftHeight, "64px").build();
    android.graphics.drawable.Drawable icon = new com.tencent.common.ImageTextView(
        RuntimeEnvironment.getApplication(), attrs).getCompoundDrawablesRelative()[0];
    assertEquals(64 * icon.getIntrinsicWidth() / icon.getIntrinsicHeight(), icon.getBounds().width());
  }
}
