package com.tencent.gamehelper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Strategy guides (攻略专区, part of the handbook job): the server button for StrategyActivity opens
 * it, and it shows the stations of backend-data game/getstationhome with their tag tabs and the
 * selected tag's articles (curInfos). The
 * season handbook (HandbookActivity) opens from its server button and shows game/getseasonpassdata.
 */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // the season page before the purchase (its claim)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class HandbookTest {

  @Test
  public void strategyShowsStationsAndTagsFromBackend() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        new JSONObject("{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.strategy.StrategyActivity\"}")));
    Activity strategy = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(strategy);
    List<String> texts = new ArrayList<>();
    AppStart.collect(strategy.getWindow().getDecorView(), texts);
    // The banner's station cards (one, then two to a card) show their names, not another card's placeholder titles.
    assertTrue(texts.toString(), texts.containsAll(List.of("新手入门", "枪械图鉴", "地图攻略"))
        && !texts.contains("titleOne") && !texts.contains("titleTwo"));
    // The tag tabs and articles are on the station's card, below the banner (the user scrolls it up); under
    // load they are waited for a while longer.
    RecyclerView list = strategy.findViewById(R.id.recycle);
    for (int i = 0; i < 100 && (!texts.contains("跳伞技巧：如何最快落地") || list.computeVerticalScrollOffset() == 0); i++) {
      ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(list.getAdapter().getItemCount() - 1, 0);
      ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
      Thread.sleep(100);
      texts.clear();
      AppStart.collect(strategy.getWindow().getDecorView(), texts);
    }
    assertTrue(texts.toString(), texts.contains("新手入门") && texts.contains("基础操作") && texts.contains("进阶技巧")
        && texts.contains("新手必看：三指操作怎么设置") && texts.contains("跳伞技巧：如何最快落地"));
    AppStart.print(strategy);
    for (String text : List.of("进阶技巧", "新手必看：三指操作怎么设置", "跳伞技巧：如何最快落地")) {
      AppStart.readable(strategy, text);
    }
  }

  @Test
  public void seasonHandbookShowsLevelsAndProgressFromBackend() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        new JSONObject("{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.handbook.home.view.HandbookActivity\"}")));
    Activity handbook = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(handbook);
    List<String> texts = new ArrayList<>();
    AppStart.collect(handbook.getWindow().getDecorView(), texts);
    // game/getseasonpassdata: the title from season and topic, level, exp, 90061 s left, one row per level.
    assertTrue(texts.toString(), texts.contains("S12 荣耀征程") && texts.contains("30/120")
        && texts.contains("1天2小时") && texts.contains("Lv.1") && texts.contains("Lv.3"));
    AppStart.print(handbook);
    // The header card (name, level and its progress, countdown) is read on its light background.
    for (String text : List.of("S12 荣耀征程", "赛季手册：荣耀征程", "Lv.2", "30/120", "1天2小时", "Lv.1")) {
      AppStart.readable(handbook, text);
    }
  }

  /**
   * 购买 in the handbook's buy dialog opens the mall's buy dialog (mall/gdetail): the product and its
   * price against the coins of mall/gquerybalance, the kept coin balance (avatarBuys). The elite
   * handbook (460) is bought (mall/gbuy keeps the price posted in payInfos), so the elite plus one (980)
   * meets a balance of 40 and the code's not-enough-money dialog.
   */
  @Test
  public void theHandbookIsBoughtWithTheKeptCoins() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        new JSONObject("{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.handbook.home.view.HandbookActivity\"}")));
    Activity handbook = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(handbook);
    Dialog product = buy(handbook, R.id.nomal_layout);
    for (String text : List.of("精英手册", "460", "500")) {
      AppStart.assertShown(AppStart.shownText(product.getWindow().getDecorView(), text));
    }
    AppStart.find(product.getWindow().getDecorView(), "buy_button").performClick();
    AppStart.settle(handbook);
    View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    for (String text : List.of("确认购买商品【精英手册】等共计1件？", "确定")) {
      AppStart.assertShown(AppStart.shownText(confirm, text));
    }
    pressIn(ShadowDialog.getLatestDialog(), "确定");
    AppStart.settle(handbook);
    View done = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    AppStart.assertShown(AppStart.shownText(done, "购买成功"));
    pressIn(ShadowDialog.getLatestDialog(), "稍候再说");
    product = buy(handbook, R.id.vip_layout);
    for (String text : List.of("精英豪华手册", "980", "40")) {
      AppStart.assertShown(AppStart.shownText(product.getWindow().getDecorView(), text));
    }
    AppStart.find(product.getWindow().getDecorView(), "buy_button").performClick();
    AppStart.settle(handbook);
    View less = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    for (String text : List.of("货币不足", "当前货币不足，是否前往和平精英获取", "前往游戏")) {
      AppStart.assertShown(AppStart.shownText(less, text));
    }
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        new JSONObject("{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.handbook.home.view.HandbookActivity\"}")));
    handbook = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(handbook);
    // 每周任务, the elite handbook bought (the page opened again): the finished task's 领取 and 确定 (game/claimseasonpasspoints); 稍候再说 reloads it as 已领取.
    ((androidx.viewpager.widget.ViewPager) handbook.findViewById(R.id.viewpager)).setCurrentItem(1, false);
    AppStart.settle(handbook);
    View tasks = ChatTest.withText(handbook.getWindow().getDecorView(), "完成3局经典模式(1/3)");
    while (!(tasks instanceof RecyclerView)) {
      tasks = (View) tasks.getParent();
    }
    ((RecyclerView) tasks).scrollToPosition(1);
    AppStart.settle(handbook);
    AppStart.print(handbook, "HandbookWeekly"); // a drawn frame ends the pager's scroll to the page
    // The row's title, points and button lie side by side, none drawn over another.
    for (String text : List.of("登录营地3天(3/3)", "20", "领取")) {
      AppStart.assertShown(AppStart.shownText(tasks, text));
    }
    AppStart.shownText(tasks, "领取").performClick();
    AppStart.settle(handbook);
    pressIn(ShadowDialog.getLatestDialog(), "确定");
    AppStart.settle(handbook);
    pressIn(ShadowDialog.getLatestDialog(), "稍候再说");
    AppStart.settle(handbook);
    ((RecyclerView) tasks).scrollToPosition(1);
    AppStart.settle(handbook);
    AppStart.assertShown(AppStart.shownText(tasks, "已领取"));
  }

  /** From the handbook page: its buy button, the handbook chosen (its layout) and 购买; the mall's dialog. */
  private static Dialog buy(Activity handbook, int choice) throws Exception {
    View button = handbook.findViewById(R.id.buy_handbook_button);
    AppStart.assertShown(button);
    button.performClick();
    AppStart.settle(handbook);
    View pre = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    pre.findViewById(choice).performClick();
    AppStart.assertShown(AppStart.shownText(pre, "购买"));
    pre.findViewById(R.id.buy_button).performClick();
    AppStart.settle(handbook);
    return ShadowDialog.getLatestDialog();
  }

  private static void pressIn(Dialog dialog, String text) {
    View view = AppStart.shownText(dialog.getWindow().getDecorView(), text);
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
  }
}
