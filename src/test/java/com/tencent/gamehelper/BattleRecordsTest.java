package com.tencent.gamehelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleAllTypeRecordListItem;
import com.tencent.g4p.minepage.component.modepicker.ScrollPickerView;
import com.tencent.g4p.singlegamerecord.SingleGameRecordActivity;
import com.tencent.gamehelper.subwayassets.activity.SubwayAssetsActivity;
import com.tencent.gamehelper.ui.battleperformance.gunpreference.SingleGunPreferenceActivity;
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
 * Battle records: the battle tab shows the role's recent battles (/play/getrecentbattlelist);
 * tapping a battle opens SingleGameRecordActivity, which shows that game (/play/getpubgplaydetail.php).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class BattleRecordsTest {

  @Test
  public void theBattleTabListsRecentBattlesAndABattleOpensItsRecord() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    for (RadioButton tab : tabs) {
      if (tab.getText().toString().equals("战绩")) {
        tab.performClick();
      }
    }
    AppStart.settle(main);
    // The classic role card reads its season, mode, stats and level of game/rolecard3; the 古墓 card is hidden.
    View roleCard = main.findViewById(R.id.role_card_view);
    List<String> cardTexts = new ArrayList<>();
    AppStart.collect(roleCard, cardTexts);
    assertTrue(cardTexts.toString(), cardTexts.containsAll(List.of("SS21", "全部", "128", "12.5%", "3.42", "超级王牌", "4300", "/4500")));
    assertTrue(!roleCard.findViewById(com.tencent.gamehelper.battlerecord.R.id.dad_role_card_layout).isShown());
    AppStart.readable(main, "吃鸡率"); // the card's light labels and level on the dark page behind it
    AppStart.readable(main, "4300");
    View grid = roleCard.findViewById(R.id.sub_pro_data_grid); // each sub-stat (subPro) laid out within the grid
    for (String stat : List.of("最多击杀", "15", "爆头率", "22%", "最长存活", "31分")) { // all six, every row
      View tile = AppStart.shownText(grid, stat);
      int[] tileAt = new int[2], gridAt = new int[2];
      assertNotNull(stat, tile);
      tile.getLocationOnScreen(tileAt);
      grid.getLocationOnScreen(gridAt);
      assertTrue(stat, tile.getHeight() > 0 && tileAt[1] + tile.getHeight() <= gridAt[1] + grid.getHeight());
    }
    View row = find(main.getWindow().getDecorView(), RecentBattleAllTypeRecordListItem.class);
    assertNotNull("no recent battle row", row);
    // The row lies under its header (all records, the columns' titles), not above it.
    int[] rowAt = new int[2], headerAt = new int[2];
    View header = main.findViewById(com.tencent.gamehelper.battlerecord.R.id.battlerecord_headerview);
    row.getLocationOnScreen(rowAt);
    header.getLocationOnScreen(headerAt);
    assertTrue(headerAt[1] + " + " + header.getHeight() + " > " + rowAt[1], headerAt[1] + header.getHeight() <= rowAt[1]);
    List<String> rowTexts = new ArrayList<>();
    AppStart.collect(main.getWindow().getDecorView(), rowTexts);
    assertFalse(rowTexts.toString(), rowTexts.contains("diamond value")); // a row's views stand in the rows only
    rowTexts.clear();
    AppStart.collect(row, rowTexts);
    assertTrue(rowTexts.toString(), rowTexts.containsAll(List.of("沙漠", "经典模式", "9", "1688", "+31")));
    for (int id : new int[] {R.id.map_name_view, R.id.kill_view, R.id.damage_count_view, R.id.delta_point_view}) {
      View shown = row.findViewById(id); // laid out in the row, not at 0 px
      assertTrue(AppStart.name(shown), shown.getWidth() > 0 && shown.getHeight() > 0 && shown.getBottom() <= row.getHeight());
    }

    row.performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(SingleGameRecordActivity.class.getName(), started.getComponent().getClassName());
    Activity record = AppStart.open(started);
    AppStart.settle(record);
    List<String> texts = new ArrayList<>();
    AppStart.collect(record.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("#3", "沙漠-经典模式", "25分12秒", "4300", "淘汰", "1688")));
    for (int id : new int[] {R.id.point, R.id.point_number, R.id.kd_number}) { // readable on the dark page
      TextView value = record.findViewById(id);
      assertTrue(AppStart.name(value), value == AppStart.readable(record, value.getText().toString()));
    }
    // 队伍 turns the pager, which starts on screen under the card (the floating bar lies over the page).
    tap(AppStart.shownText(record.findViewById(R.id.detail_page_indicator), "队伍"));
    AppStart.settle(record);
    AppStart.print(record, "BattleTeam");
    ViewPager detail = record.findViewById(R.id.game_detail_viewpager);
    assertEquals(1, detail.getCurrentItem());
    TextView mate = AppStart.shownText(detail, "LocalRole"); // the first of getpubgplaydetail's "team"
    android.graphics.Rect seen = new android.graphics.Rect();
    assertTrue(AppStart.name(mate), mate.getGlobalVisibleRect(seen) && seen.height() == mate.getHeight());
    assertFalse(detail.findViewById(R.id.team_member_1).isShown()); // the own team's card holds no opponent slots
    TextView role = AppStart.shownText(record.getWindow().getDecorView(), "LocalRole"); // the card's, found first
    role.setAlpha(0); // so readable finds the mate's name, white on the dark page
    assertTrue(AppStart.name(mate), mate == AppStart.readable(record, "LocalRole"));
    role.setAlpha(1);
    swipeUp(record, detail); // every member is reachable: the page scrolls under a finger's swipe
    AppStart.assertShown(AppStart.shownText(detail, "MateFour"));
    AppStart.assertShown(detail); // the header scrolled away, the pager wholly on screen and the bar faded in
    assertEquals(1f, record.findViewById(R.id.bar_float_bkg).getAlpha(), 0f);
    // A member's block fits its 110dp: name row and figures side by side, the dark figures on a light ground.
    View member = AppStart.shownText(detail, "MateFour");
    while (!(member instanceof com.tencent.g4p.singlegamerecord.newui.SingleGameTeamMemberView2)) {
      member = (View) member.getParent();
    }
    List<TextView> memberTexts = new ArrayList<>();
    AppStart.shownTexts(member, memberTexts);
    List<String> figures = new ArrayList<>();
    for (TextView text : memberTexts) {
      AppStart.assertShown(text);
      figures.add(text.getText().toString());
    }
    assertTrue(figures.toString(), figures.containsAll(List.of("评价", "淘汰", "助攻", "伤害", "救援")));
    // An opponent's card (getpubgplaydetail's top5) shows its kills and damage dark on a light ground, as their colours are written.
    for (String text : List.of("RivalOne", "27", "3456")) {
      TextView shown = AppStart.shownText(detail, text);
      shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
      AppStart.settle(record);
      AppStart.readable(record, text);
    }
    // 详细 lists the battle's weapons and kills (getpubgplaydetail's equipment, kills and killer).
    tap(AppStart.shownText(record.findViewById(R.id.detail_page_indicator), "详细"));
    AppStart.settle(record);
    AppStart.print(record, "BattleDetail");
    texts.clear();
    AppStart.collect(detail, texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("M416", "AWM", "EnemyOne", "EnemyTwo", "EnemyKiller")));
    // The kills' and the killer's names and figures read dark on their light ground, as their tips' colours are written.
    for (String text : List.of("EnemyOne", "EnemyKiller", "本场排名")) {
      TextView shown = AppStart.shownText(detail, text);
      shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
      AppStart.settle(record);
      AppStart.readable(record, text);
    }
    // A kill's 64dp row holds its level text and weapon line, readable, and no placeholder time.
    View kill = AppStart.shownText(detail, "EnemyOne");
    while (!(kill instanceof com.tencent.g4p.singlegamerecord.newui.SingleNormalGamePlayerView)) {
      kill = (View) kill.getParent();
    }
    kill.requestRectangleOnScreen(new android.graphics.Rect(0, 0, kill.getWidth(), kill.getHeight()), true);
    AppStart.settle(record);
    texts.clear();
    AppStart.collect(kill, texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("王牌", "M416 爆头 淘汰")) && !texts.contains("time text"));
    for (String text : List.of("王牌", "M416 爆头 淘汰")) {
      AppStart.assertShown(AppStart.shownText(kill, text));
      AppStart.readable(record, text);
    }

    // The battle list's 计分 page: its filter segment (getbattlefilters) shows 获胜, which lists the
    // won battle only; the mode picked (第三人称-单排, 101) lists that mode's battles (none).
    main.findViewById(com.tencent.gamehelper.battlerecord.R.id.all_record_battle).performClick();
    Activity list = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(list);
    tap(AppStart.shownText(list.findViewById(com.tencent.gamehelper.battlerecord.R.id.segment_mode_view), "计分"));
    AppStart.settle(list);
    AppStart.print(list, "BattleList"); // a drawn frame ends the pager's scroll to the page
    ViewPager pager = list.findViewById(com.tencent.gamehelper.battlerecord.R.id.battle_record_viewpager);
    View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
    TextView won = AppStart.shownText(page.findViewById(com.tencent.gamehelper.battlerecord.R.id.segment_chose_layout), "获胜");
    AppStart.assertShown(won);
    tap(won);
    AppStart.settle(list);
    texts.clear();
    AppStart.collect(page, texts);
    assertTrue(texts.toString(), texts.contains("海岛") && !texts.contains("沙漠") && !texts.contains("hardtype tips")); // no row's views above the rows
    page.findViewById(com.tencent.gamehelper.battlerecord.R.id.mode_chosen_layout).performClick();
    AppStart.settle(list);
    View picker = find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), WheelDataPickerView.class);
    ScrollPickerView modes = (ScrollPickerView) find(picker, ScrollPickerView.class);
    modes.smoothScrollBy(0, 2 * modes.getChildAt(0).getHeight());
    AppStart.settle(list);
    picker.findViewById(com.tencent.gamehelper.core.R.id.right_top_btn).performClick();
    AppStart.settle(list);
    texts.clear();
    AppStart.collect(page, texts);
    assertTrue(texts.toString(), texts.contains("第三人称-单排") && !texts.contains("海岛"));
  }

  /**
   * The role card's 赛季数据 segment (the current one), tapped again, opens the mode picker, whose
   * text rows show several modes; 地铁 scrolled to the focused row and confirmed shows the loot
   * window, whose 全部 opens the loot screen.
   */
  @Test
  public void theRoleCardPicksTheSubwayModeWhoseLootWindowOpensTheLootScreen() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    for (RadioButton tab : tabs) {
      if (tab.getText().toString().equals("战绩")) {
        tab.performClick();
      }
    }
    AppStart.settle(main);
    View window = main.findViewById(com.tencent.gamehelper.battlerecord.R.id.subway_asset_show_window_view);
    assertTrue("loot window shown before 地铁 is picked", !window.isShown());
    List<View> segments = new ArrayList<>();
    pressable(main.findViewById(com.tencent.gamehelper.battlerecord.R.id.card_mode_control), segments);
    segments.get(1).performClick(); // 赛季数据
    AppStart.settle(main);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue("no mode picker", dialog != null && dialog.isShowing());
    View picker = find(dialog.getWindow().getDecorView(), WheelDataPickerView.class);
    ScrollPickerView modes = (ScrollPickerView) find(picker, ScrollPickerView.class);
    List<String> shown = new ArrayList<>();
    for (int i = 0; i < modes.getChildCount(); i++) {
      TextView row = (TextView) modes.getChildAt(i);
      if (row.getText().length() > 0) {
        AppStart.assertShown(row);
        shown.add(row.getText().toString());
      }
    }
    assertTrue(shown.toString(), shown.containsAll(List.of("经典", "地铁", "古墓", "团竞")));
    // Scrolled up a row, 地铁 comes to the focused row (the wheel's offset is 1); 确定 picks it.
    modes.smoothScrollBy(0, modes.getChildAt(0).getHeight());
    AppStart.settle(main);
    picker.findViewById(com.tencent.gamehelper.core.R.id.right_top_btn).performClick();
    AppStart.settle(main);
    assertTrue(!dialog.isShowing());
    AppStart.readable(main, "47.7%"); // the card's own season data (play/getescaperecord)

    // The loot window shows; swiped to, its 全部 opens the loot screen.
    // (Scrolled up to the window's top: a screen's height from it asked on screen.)
    window.requestRectangleOnScreen(new android.graphics.Rect(0, 0, window.getWidth(), main.getWindow().getDecorView().getHeight()), true);
    AppStart.settle(main);
    AppStart.print(main, "LootWindow");
    View all = window.findViewById(com.tencent.gamehelper.subway_assets.R.id.show_view_all);
    AppStart.assertShown(all);
    all.performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(SubwayAssetsActivity.class.getName(), started.getComponent().getClassName());
    Activity loot = AppStart.open(started);
    AppStart.settle(loot);
    List<String> texts = new ArrayList<>();
    AppStart.collect(loot.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("LocalRole", "第三赛季", "武器")));
    // 古墓, a row further down, reads on the card's dark background.
    segments.get(1).performClick();
    AppStart.settle(main);
    picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelDataPickerView.class);
    modes = (ScrollPickerView) find(picker, ScrollPickerView.class);
    modes.smoothScrollBy(0, modes.getChildAt(0).getHeight());
    AppStart.settle(main);
    AppStart.settle(main);
    picker.findViewById(com.tencent.gamehelper.core.R.id.right_top_btn).performClick();
    AppStart.settle(main);
    View card = main.findViewById(R.id.role_card_view);
    card.requestRectangleOnScreen(new android.graphics.Rect(0, 0, card.getWidth(), card.getHeight()), true);
    AppStart.settle(main);
    AppStart.print(main, "RoleCard-losttomb");
    AppStart.readable(main, "61.9%");

    // 地铁 set first in 优先展示设置 (play/setrolecarddisplay) is the mode the card opens in
    // next time (rolecard3's displayType); 经典 set again afterwards. Each opening ticks the card's mode alone.
    Activity setting = preferMode(main, com.tencent.gamehelper.battlerecord.R.id.subway_item);
    List<String> classic = new ArrayList<>(); // 经典 shows the mode-0 经典模式 record's level and stats
    AppStart.collect(setting.findViewById(com.tencent.gamehelper.battlerecord.R.id.classics_item), classic);
    assertTrue(classic.toString(), classic.containsAll(List.of("经典模式-超级王牌", "场次", "128")));
    main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    tabs.clear();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    for (RadioButton tab : tabs) {
      if (tab.getText().toString().equals("战绩")) {
        tab.performClick();
      }
    }
    AppStart.settle(main);
    assertTrue(main.findViewById(com.tencent.gamehelper.battlerecord.R.id.subway_asset_show_window_view).isShown());
    preferMode(main, com.tencent.gamehelper.battlerecord.R.id.classics_item);
  }

  /** Another user's weapon list, first answered locked, then unlocked with a weapon, lists that weapon. */
  @Test
  public void anUnlockedWeaponAnswerAfterALockedOneListsItsWeapons() throws Exception {
    Activity screen = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    com.tencent.g4p.battlerecordv2.widget.BattleWeaponDataView view = new com.tencent.g4p.battlerecordv2.widget.BattleWeaponDataView(screen);
    view.setUserId(10002L);
    java.lang.reflect.Field field = view.getClass().getDeclaredField("sceneCallback");
    field.setAccessible(true);
    com.tencent.gamehelper_foundation.netscene.INetSceneCallback callback = (com.tencent.gamehelper_foundation.netscene.INetSceneCallback) field.get(view);
    callback.onNetEnd(0, 0, "", new org.json.JSONObject("{\"data\":{\"lock\":true}}"), null);
    callback.onNetEnd(0, 0, "", new org.json.JSONObject("{\"data\":{\"lock\":false,\"list\":[{\"WeaponID\":1,\"Name\":\"M416\"}]}}"), null);
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    assertEquals(1, ((ViewGroup) view.findViewById(R.id.listview)).getChildCount());
  }

  /** A weapon's stats page recreated (a rotation) shows its page again, its back button on it. */
  @Test
  public void theWeaponPageRecreatedShowsItsPageAgain() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    SingleGunPreferenceActivity.launch(
        main, new com.tencent.g4p.battlerecord.BattlePerformanceWeaponInfo(), 20001L, "服务器", "大区", "LocalRole", "");
    org.robolectric.android.controller.ActivityController<SingleGunPreferenceActivity> page = org.robolectric.Robolectric.buildActivity(
        SingleGunPreferenceActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    AppStart.settle(page.get());
    page.recreate();
    AppStart.settle(page.get());
    assertTrue(page.get().findViewById(com.tencent.gamehelper.battlerecord.R.id.iv_back).hasOnClickListeners());
  }

  private static Activity preferMode(Activity main, int row) throws Exception {
    main.findViewById(com.tencent.gamehelper.battlerecord.R.id.setting_btn).performClick();
    Activity setting = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(setting);
    int other = row == com.tencent.gamehelper.battlerecord.R.id.subway_item ? com.tencent.gamehelper.battlerecord.R.id.classics_item : com.tencent.gamehelper.battlerecord.R.id.subway_item;
    assertTrue("opens with the card's mode alone ticked", setting.findViewById(other).findViewById(com.tencent.gamehelper.battlerecord.R.id.selected_flag).isShown()
        && !setting.findViewById(row).findViewById(com.tencent.gamehelper.battlerecord.R.id.selected_flag).isShown());
    setting.findViewById(row).performClick();
    AppStart.settle(setting);
    return setting;
  }

  /** Finger swipes up over the view, from its bottom to its top, a few times over. */
  private static void swipeUp(Activity screen, View view) throws Exception {
    for (int i = 0; i < 8; i++) {
      android.graphics.Rect at = new android.graphics.Rect(); // the part on screen (the pager runs on below it)
      view.getGlobalVisibleRect(at);
      float x = at.centerX(), from = at.bottom - 5, to = at.top + 5;
      long now = android.os.SystemClock.uptimeMillis();
      View window = screen.getWindow().getDecorView();
      window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
      for (int step = 1; step <= 10; step++) {
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20 * step, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
      }
      window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, x, to, 0));
      AppStart.settle(screen);
    }
  }

  /** Taps a view as a finger does: the nearest view that takes the click. */
  private static void tap(View view) {
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
  }

  private static void pressable(View view, List<View> found) {
    if (view.hasOnClickListeners()) {
      found.add(view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        pressable(((ViewGroup) view).getChildAt(i), found);
      }
    }
  }

  static View find(View view, Class<?> type) {
    if (type.isInstance(view)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
