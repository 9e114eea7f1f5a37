package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.subwayassets.activity.BlindBoxFragment;
import com.tencent.gamehelper.subwayassets.activity.SubWayAssetsFragment;
import com.tencent.gamehelper.subwayassets.activity.SubwayAssetsActivity;
import com.tencent.gamehelper.subwayassets.activity.SubwayAssetsDetailActivity;
import com.tencent.gamehelper.subwayassets.activity.SubwaySellActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Metro Royale loot: from the main screen, the battle tab's loot window opens
 * SubwayAssetsActivity with the role; it shows the role (allrolelistv2), the season, revenue and
 * the loot tabs and the first tab's items of the main-page reply (long-connection 6100); a grid row
 * opens the item's detail page, the trophy entry the selling page with the album (6106), whose
 * 盲盒 tab lists the blind boxes' items by box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class SubwayAssetsScreenTest {

  @Test
  public void theLootScreenShowsRevenueSeasonAndTabs() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    // As BattleRecordHomeFragmentV2's loot window builds it for the own role.
    Intent intent = new Intent(main, SubwayAssetsActivity.class);
    intent.putExtra("roleId", 20001L);
    intent.putExtra("isEdit", false);
    Activity loot = AppStart.open(intent);
    AppStart.settle(loot);
    List<String> texts = new ArrayList<>();
    AppStart.collect(loot.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("LocalRole", "第三赛季", "123.45万", "86000", "武器", "装备")));
    // An unpicked tab's title (light text) is drawn on the bar's own dark background, not the light page.
    View tabs = loot.findViewById(com.tencent.gamehelper.subway_assets.R.id.pager_indicator);
    TextView tab = (TextView) GameToolsTest.byText(tabs, "装备");
    int bar = ((android.graphics.drawable.ColorDrawable) tabs.getBackground()).getColor();
    assertTrue(Integer.toHexString(bar), android.graphics.Color.luminance(bar) < 0.2f && android.graphics.Color.luminance(tab.getCurrentTextColor() | 0xFF000000) > 0.5f);
    // The first tab (武器) lists the one weapon of the reply.
    RecyclerView weapons = loot.findViewById(com.tencent.gamehelper.subway_assets.R.id.item_list);
    assertEquals(1, weapons.getAdapter().getItemCount());
    // On the first screen (the share card drawn only for the share picture) the loot tabs are on screen.
    AppStart.assertShown(tabs);
    // Swiped up, the header scrolls away under the tabs and the grid's row is on screen.
    collapse(loot);
    AppStart.assertShown(weapons.getChildAt(0));
    // The show window's empty slots hold only their frame, none of an item row's words.
    RecyclerView slots = loot.findViewById(com.tencent.gamehelper.subway_assets.R.id.recycler_empty_view);
    List<String> slotTexts = new ArrayList<>();
    AppStart.collect(slots, slotTexts);
    assertTrue(slots.getChildCount() + " " + slotTexts, slots.getChildCount() > 0 && slotTexts.isEmpty());
    // The grid cell shows the weapon's name in one piece under its picture.
    assertEquals(0, AppStart.readable(loot, "M416突击步枪").getLayout().getEllipsisCount(0));
    AppStart.print(loot, "SubwayAssets");
  }

  @Test
  public void theLootGridOpensItsItemAndTheSellingPage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    Intent intent = new Intent(main, SubwayAssetsActivity.class);
    intent.putExtra("roleId", 20001L);
    intent.putExtra("isEdit", false);
    Activity loot = AppStart.open(intent);
    AppStart.settle(loot);
    RecyclerView weapons = loot.findViewById(com.tencent.gamehelper.subway_assets.R.id.item_list);
    // The weapon tab's grid lays out the weapon's row; pressing it opens the item's detail page.
    List<String> row = new ArrayList<>();
    AppStart.collect(weapons.getChildAt(0), row);
    assertEquals("M416突击步枪", row.get(0));
    weapons.getChildAt(0).performClick();
    Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(SubwayAssetsDetailActivity.class.getName(), started.getComponent().getClassName());
    Activity detail = AppStart.open(started);
    AppStart.settle(detail);
    List<String> texts = new ArrayList<>();
    AppStart.collect(detail.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("M416突击步枪"));
    // The share card is kept off the page (and leaves the pager its room).
    assertTrue(texts.toString(), !texts.contains("user server area"));
    AppStart.readable(detail, "M416突击步枪");
    // 分享 fills the share card with the item.
    detail.findViewById(com.tencent.gamehelper.subway_assets.R.id.share).performClick();
    AppStart.settle(detail);
    View card = detail.findViewById(com.tencent.gamehelper.subway_assets.R.id.asset_share_view);
    assertEquals("M416突击步枪", ((TextView) card.findViewById(com.tencent.gamehelper.subway_assets.R.id.prize_name)).getText().toString());

    // The trophy entry asks for the album (long-connection 6106) and opens the selling page with it.
    loot.findViewById(com.tencent.gamehelper.subway_assets.R.id.sell_poss_title).performClick();
    AppStart.settle(loot);
    started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(SubwaySellActivity.class.getName(), started.getComponent().getClassName());
    Activity sell = AppStart.open(started);
    AppStart.settle(sell);
    AppStart.assertShown(sell.findViewById(com.tencent.gamehelper.subway_assets.R.id.pager_indicator));
    List<String> sold = new ArrayList<>();
    AppStart.collect(sell.getWindow().getDecorView(), sold);
    assertTrue(sold.toString(), sold.contains("金怀表"));
    collapse(sell);
    AppStart.readable(sell, "金怀表");
  }

  /**
   * The 收藏 tab of the loot screen lists the items the reply marks collected; the selling page's
   * 盲盒 tab (tabType 2 of 6106) shows the first box's items with their prices and its counts,
   * and the second box's tag switches to that box's items.
   */
  @Test
  public void theFavouritesTabAndTheBlindBoxTabShowTheirItems() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    Intent intent = new Intent(main, SubwayAssetsActivity.class);
    intent.putExtra("roleId", 20001L);
    intent.putExtra("isEdit", false);
    Activity loot = AppStart.open(intent);
    AppStart.settle(loot);
    press(loot.findViewById(com.tencent.gamehelper.subway_assets.R.id.pager_indicator), "收藏");
    AppStart.settle(loot);
    List<String> favourites = new ArrayList<>();
    AppStart.collect(grid(loot, SubWayAssetsFragment.class, 4), favourites);
    assertEquals("M416突击步枪", favourites.get(0));
    assertTrue(favourites.toString(), !favourites.contains("三级头盔"));
    // The helmet starred on its detail page (6102) is in the tab of the screen opened again (6100).
    ((ViewGroup) grid(loot, SubWayAssetsFragment.class, 2)).getChildAt(0).performClick();
    Activity helmet = AppStart.open(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(helmet);
    helmet.findViewById(com.tencent.gamehelper.subway_assets.R.id.collect).performClick();
    AppStart.settle(helmet);
    List<String> toast = new ArrayList<>();
    AppStart.collect(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), toast);
    assertEquals(List.of("已添加至收藏"), toast);
    Activity again = AppStart.open(intent);
    AppStart.settle(again);
    press(again.findViewById(com.tencent.gamehelper.subway_assets.R.id.pager_indicator), "收藏");
    AppStart.settle(again);
    favourites.clear();
    AppStart.collect(grid(again, SubWayAssetsFragment.class, 4), favourites);
    assertTrue(favourites.toString(), favourites.containsAll(List.of("M416突击步枪", "三级头盔")));

    loot.findViewById(com.tencent.gamehelper.subway_assets.R.id.sell_poss_title).performClick();
    AppStart.settle(loot);
    Intent toSell = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Activity sell = AppStart.open(toSell);
    AppStart.settle(sell);
    press(sell.findViewById(com.tencent.gamehelper.subway_assets.R.id.pager_indicator), "盲盒");
    AppStart.settle(sell);
    List<String> boxes = new ArrayList<>();
    AppStart.collect(grid(sell, BlindBoxFragment.class, 2), boxes);
    assertTrue(boxes.toString(), boxes.containsAll(List.of("金条", "66000", "金币袋", "24000")) && !boxes.contains("钻石戒指"));
    assertEquals("1", ((TextView) sell.findViewById(com.tencent.gamehelper.subway_assets.R.id.sell_total)).getText().toString());
    assertEquals("/2", ((TextView) sell.findViewById(com.tencent.gamehelper.subway_assets.R.id.sell_total_max)).getText().toString());
    AppStart.readable(sell, "/2"); // the page's own count, not the hidden share card's
    int[][] pairs = {{com.tencent.gamehelper.subway_assets.R.id.sell_total, com.tencent.gamehelper.subway_assets.R.id.sell_total_max},
        {com.tencent.gamehelper.subway_assets.R.id.sell_orange, com.tencent.gamehelper.subway_assets.R.id.sell_orange_total},
        {com.tencent.gamehelper.subway_assets.R.id.sell_red, com.tencent.gamehelper.subway_assets.R.id.sell_red_total},
        {com.tencent.gamehelper.subway_assets.R.id.sell_green, com.tencent.gamehelper.subway_assets.R.id.sell_green_total}};
    for (int[] pair : pairs) { // each count just left of its total, on one line
      Rect count = new Rect(), total = new Rect();
      sell.findViewById(pair[0]).getGlobalVisibleRect(count);
      sell.findViewById(pair[1]).getGlobalVisibleRect(total);
      assertTrue(count + " " + total, count.right <= total.left && total.left - count.right < 20 && count.bottom > total.top && total.bottom > count.top);
    }
    assertEquals(sell.findViewById(com.tencent.gamehelper.subway_assets.R.id.sell_orange), AppStart.readable(sell, "0")); // its colour on the header's ground

    press((View) grid(sell, BlindBoxFragment.class, 2).getParent(), "钻石盲盒");
    AppStart.settle(sell);
    boxes.clear();
    AppStart.collect(grid(sell, BlindBoxFragment.class, 2), boxes);
    assertTrue(boxes.toString(), boxes.containsAll(List.of("钻石戒指", "99000")) && !boxes.contains("金条"));
    collapse(sell);
    AppStart.print(sell, "SubwaySell"); // drawn: the pager's smooth scroll to the tab runs by drawing
    AppStart.assertShown(((ViewGroup) grid(sell, BlindBoxFragment.class, 2)).getChildAt(0));
    AppStart.readable(sell, "钻石盲盒"); // the box tags' light labels sit on their dark bar
    AppStart.readable(sell, "黄金盲盒");

    // Opened with a jump to the 盲盒 tab (a function param), before any box has sent its counts.
    Activity jumped = AppStart.open(new Intent(toSell).putExtra("KEY_HOMEPAGEFUNCTION_PARAM", "{\"tab\":2}"));
    AppStart.settle(jumped);
    boxes.clear();
    AppStart.collect(grid(jumped, BlindBoxFragment.class, 2), boxes);
    assertTrue(boxes.toString(), boxes.containsAll(List.of("金条", "66000")));
  }

  /** Collapses the page's header as a swipe up does (the pager then fills the window under its tabs). */
  private static void collapse(Activity activity) throws InterruptedException {
    ((com.google.android.material.appbar.AppBarLayout) activity.findViewById(com.tencent.gamehelper.subway_assets.R.id.appBarLayout)).setExpanded(false, false);
    AppStart.settle(activity);
  }

  /** The item grid of the pager's page of the given type for the category or tab type. */
  private static View grid(Activity activity, Class<? extends Fragment> type, int kind) {
    for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (type.isInstance(page) && kind == page.requireArguments().getInt(type == BlindBoxFragment.class ? "tabType" : "prizeCategory")) {
        return page.requireView().findViewById(com.tencent.gamehelper.subway_assets.R.id.item_list);
      }
    }
    throw new AssertionError("no " + type.getSimpleName() + " " + kind);
  }

  /** Presses the row or segment under {@code root} that shows {@code text}. */
  private static boolean press(View root, String text) {
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
        if (v.hasOnClickListeners()) {
          return v.performClick();
        }
      }
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        if (press(((ViewGroup) root).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }
}
