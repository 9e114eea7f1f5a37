package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.asset.GameAssetActivity;
import com.tencent.gamehelper.ui.campbag.BagActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The camp bag: its tabs and items come from the long connection's bag list (5001); a tapped item
 * shows its name and description in the operate bar; a used chest gives its reward and the list counts
 * one fewer. The game assets page, opened by its server
 * button, shows the role's charm, coins, collection, depot tabs and show-window count from backend-data
 * (game/getcharmandcoins, getmaintabs, getshowwindow) with the show-window items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class CampBagTest {

  @Test
  public void theBagListsItsTabsAndItems() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    BagActivity.launch(main);
    Activity bag = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(bag);
    List<String> texts = new ArrayList<>();
    AppStart.collect(bag.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("全部", "道具", "装扮", "改名卡", "3", "金色头像框")));
    AppStart.print(bag);
    for (String text : List.of("全部", "道具", "装扮", "改名卡", "金色头像框")) {
      AppStart.readable(bag, text);
    }

    assertEquals(View.GONE, bag.findViewById(R.id.bag_operate_view).getVisibility()); // nothing picked yet
    item(bag, "改名卡").performClick();
    AppStart.settle(bag);
    View operate = bag.findViewById(R.id.bag_operate_view);
    assertEquals("改名卡", ((TextView) operate.findViewById(R.id.name)).getText().toString());
    assertEquals("可修改一次营地昵称", ((TextView) operate.findViewById(R.id.desc)).getText().toString());
    AppStart.print(bag, "BagOperate");
    AppStart.readable(bag, "可修改一次营地昵称");

    // 使用 a chest (tcp 5005): the reward dialog lists its reward, and the bag list (5001) asked again
    // (as each sign-in of the long connection does) holds one fewer
    item(bag, "补给箱").performClick();
    AppStart.settle(bag);
    operate.findViewById(R.id.action).performClick();
    AppStart.settle(bag);
    androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) bag).getSupportFragmentManager();
    View use = ((androidx.fragment.app.DialogFragment) fragments.findFragmentByTag("use_item")).requireView();
    // the count cleared: 确认 is off until a number is typed, and + makes it 1
    ((TextView) use.findViewById(R.id.num_edit)).setText("");
    assertFalse(use.findViewById(R.id.right_btn).isEnabled());
    use.findViewById(R.id.plus_img).performClick();
    assertEquals("1", ((TextView) use.findViewById(R.id.num_edit)).getText().toString());
    use.findViewById(R.id.right_btn).performClick();
    AppStart.settle(bag);
    View reward = ((androidx.fragment.app.DialogFragment) fragments.findFragmentByTag("got_reward")).requireView();
    assertEquals("营地币", ((TextView) reward.findViewById(R.id.item_name)).getText().toString());
    com.tencent.gamehelper.ui.campbag.util.BagManager.getInstance().updateBag();
    AppStart.settle(bag);
    BagActivity.launch(main);
    Activity again = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(again);
    assertEquals("4", ((TextView) item(again, "补给箱").findViewById(R.id.item_count)).getText().toString());
  }

  /** The reward dialog recreated (a rotation) without its rewards closes, and the bag stays up. */
  @Test
  public void theRewardDialogRecreatedCloses() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    org.robolectric.android.controller.ActivityController<BagActivity> bag =
        org.robolectric.Robolectric.buildActivity(BagActivity.class, new android.content.Intent(main, BagActivity.class)).setup();
    AppStart.settle(bag.get());
    com.tencent.gamehelper.ui.campbag.model.Reward coins = new com.tencent.gamehelper.ui.campbag.model.Reward();
    coins.name = "营地币";
    com.tencent.gamehelper.ui.campbag.util.BagUtil.showGotRewardDialog(bag.get().getSupportFragmentManager(), List.of(coins));
    AppStart.settle(bag.get());
    bag.recreate();
    AppStart.settle(bag.get());
    assertTrue(bag.get().getSupportFragmentManager().findFragmentByTag("got_reward") == null);
    item(bag.get(), "改名卡");
  }

  /** The bag's item of that name. */
  static View item(Activity bag, String name) {
    RecyclerView items = bag.findViewById(R.id.content);
    for (int i = 0; i < items.getChildCount(); i++) {
      if (name.equals(((TextView) items.getChildAt(i).findViewById(R.id.item_name)).getText().toString())) {
        return items.getChildAt(i);
      }
    }
    throw new AssertionError(name + " not in the bag");
  }

  @Test
  public void theAssetsPageShowsTheRolesAssets() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        new JSONObject("{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.asset.view.GameAssetActivity\"}")));
    Activity assets = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertEquals(GameAssetActivity.class, assets.getClass());
    AppStart.settle(assets);
    List<String> texts = new ArrayList<>();
    AppStart.collect(assets.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("15800", "3600", "资深收藏家", "17级", "枪械 86", "时装 240", "3/5",
        "M416-冰霜核心", "黄金战甲套装")));
    AppStart.print(assets);
    AppStart.assertShown(assets.findViewById(R.id.action_bar_title)); // the title reads on the header
    AppStart.readable(assets, assets.getString(R.string.asset_title));
    for (String text : List.of("15800", "120", "LocalRole", "M416-冰霜核心", "Mini14-晨曦", "Lv.2")) { // the first screen
      AppStart.readable(assets, text);
    }
    View root = assets.getWindow().getDecorView();
    assertEquals(AppStart.shownText(root, "120").getTop(), AppStart.shownText(root, "3600").getTop()); // coins in a row
    for (String text : List.of("15800", "3600", "资深收藏家", "17级", "M416-冰霜核心", "枪械 86")) { // scrolled to
      View shown = AppStart.shownText(assets.getWindow().getDecorView(), text);
      shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
      AppStart.settle(assets);
      AppStart.print(assets, "GameAssetActivity-" + text);
      AppStart.readable(assets, text);
    }
    // the depot's grid shows, and two neighbouring cells read and don't overlap
    View grid = assets.findViewById(R.id.depot_viewpager).findViewById(R.id.frameLayout_depot);
    View[] cells = new View[2];
    String[] names = {"AWM-天际线", "AWM-沙漠迷彩"};
    for (int i = 0; i < 2; i++) {
      TextView name = AppStart.shownText(grid, names[i]);
      assertTrue(names[i] + " in the depot", name != null);
      name.requestRectangleOnScreen(new Rect(0, 0, name.getWidth(), name.getHeight()), true);
      AppStart.settle(assets);
      AppStart.readable(assets, names[i]);
      for (cells[i] = name; ((View) cells[i].getParent()).getId() != R.id.content_recycler; ) {
        cells[i] = (View) cells[i].getParent();
      }
    }
    AppStart.print(assets, "GameAssetActivity-depot");
    AppStart.assertShown(grid);
    Rect first = new Rect(), second = new Rect();
    cells[0].getGlobalVisibleRect(first);
    cells[1].getGlobalVisibleRect(second);
    assertEquals(first.top, second.top);
    assertTrue(first + " and " + second, !Rect.intersects(first, second));
    // the show window's editor: AKM and AWM-天际线 fill it to 5/5; sorted by 最新 (AWM-沙漠迷彩 is the newer
    // AWM), a tap on the unpicked AWM-沙漠迷彩 changes nothing
    assets.findViewById(R.id.bottom_bar_edit).performClick();
    AppStart.settle(assets);
    RecyclerView depot = assets.findViewById(R.id.depot_viewpager).findViewById(R.id.content_recycler);
    tapCell(assets, depot, "AKM-赤焰狂蛇");
    tapCell(assets, depot, "AWM-天际线");
    assets.findViewById(R.id.new_tag).performClick();
    AppStart.settle(assets);
    tapCell(assets, depot, "AWM-沙漠迷彩");
    texts.clear();
    AppStart.collect(assets.findViewById(R.id.display_window_edit), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("M416-冰霜核心", "黄金战甲套装", "Mini14-晨曦", "AKM-赤焰狂蛇", "AWM-天际线"))
        && !texts.contains("AWM-沙漠迷彩"));
    // the role picked again reloads the depot, whose open first tab stays open: 步枪, M416, AKM, 狙击枪
    RecyclerView tabs = assets.findViewById(R.id.depot_viewpager).findViewById(R.id.tab_recycler);
    assertEquals(4, tabs.getAdapter().getItemCount());
    org.greenrobot.eventbus.EventBus.getDefault().post(new com.tencent.gamehelper.ui.asset.widget.RoleChangeEvent(
        com.tencent.gamehelper.manager.AccountMgr.getInstance().getCurrentRole().f_roleId));
    AppStart.settle(assets);
    assertEquals(4, tabs.getAdapter().getItemCount());
  }

  @Test
  public void theAssetsButtonOpensTheDepotOnItsTab() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(new JSONObject(
        "{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.asset.view.GameAssetActivity\", \"param\": {\"tabId\": 2}}")));
    Activity assets = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(assets);
    // getmaintabs: 枪械 (tabId 1), 时装 (tabId 2)
    assertEquals(1, ((androidx.viewpager.widget.ViewPager) assets.findViewById(R.id.depot_viewpager)).getCurrentItem());
  }

  /** Swipes the depot's grid up to the cell of that name and taps it. */
  static void tapCell(Activity screen, RecyclerView depot, String name) throws InterruptedException {
    for (int i = 0; i < 10 && AppStart.shownText(depot, name) == null; i++) {
      depot.scrollBy(0, 85); // a cell's height
      AppStart.settle(screen);
    }
    View cell = AppStart.shownText(depot, name);
    while (cell.getParent() != depot) {
      cell = (View) cell.getParent();
    }
    cell.performClick();
    AppStart.settle(screen);
  }
}
