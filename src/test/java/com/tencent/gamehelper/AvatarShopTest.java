package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.g4p.minepage.MyWalletActivity;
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
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Avatar shop: the shop entry (ShopProtocol.launchShopActivity, as the Mine page calls it) opens
 * AvatarShopActivity, whose shop page shows the sub-type tabs of long-connection message 5012
 * (backend-data tcp/5012.json), the avatar goods of message 5013 as rows, and buys one with the
 * wallet's coins (5012 currencies): row, "兑换", the confirm dialog, then message 5009, after which
 * the wallet shows the coins left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class AvatarShopTest {

  @Test
  public void theShopShowsItsSubTypes() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    PGProtocol.getShopProtocol().launchShopActivity(main, "", null, null);
    Activity shop = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(shop);
    List<String> texts = new ArrayList<>();
    AppStart.collect(shop.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("商城") && texts.contains("头像") && texts.contains("昵称颜色"));
    assertTrue(shop.findViewById(R.id.shopIndicator).getBottom() <= shop.findViewById(R.id.shopViewpager).getTop()); // not drawn over
    // The header's chat-frame lines (each bubble scaled into its ChatFrameView) read at 12sp or more.
    for (String line : List.of("换个聊天框", "解锁聊天新体验")) {
      TextView bubble = AppStart.shownText(shop.getWindow().getDecorView(), line);
      android.graphics.Rect box = new android.graphics.Rect();
      assertTrue(line + " " + bubble.getScaleY(), bubble.getGlobalVisibleRect(box) && box.height() >= bubble.getLineHeight()
          && bubble.getTextSize() * bubble.getScaleY() >= 12 * shop.getResources().getDisplayMetrics().scaledDensity);
    }
  }

  @Test
  public void aRowIsBoughtWithCoins() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    PGProtocol.getShopProtocol().launchShopActivity(main, "", null, null);
    Activity shop = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(shop);
    List<String> texts = new ArrayList<>();
    AppStart.collect(shop.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("雪地特勤头像") && texts.contains("88"));
    AppStart.print(shop);
    for (String text : List.of("雪地特勤头像", "88", "500")) {
      AppStart.readable(shop, text);
    }
    TextView coins = shop.findViewById(R.id.actionbarRight);
    assertEquals("500", coins.getText().toString());

    press(shop.getWindow().getDecorView(), "沙漠迷彩头像");
    AppStart.settle(shop);
    texts.clear();
    AppStart.collect(shop.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("兑换"));
    AppStart.find(shop.getWindow().getDecorView(), "action_button_layout").performClick();
    AppStart.settle(shop);
    Dialog confirm = ShadowDialog.getLatestDialog();
    texts.clear();
    AppStart.collect(confirm.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("是否花费60金币兑换物品？"));
    press(confirm.getWindow().getDecorView(), "确认兑换");
    AppStart.settle(shop);
    List<String> toast = new ArrayList<>();
    AppStart.collect(ShadowToast.getLatestToast().getView(), toast);
    assertTrue(toast.toString(), toast.contains("兑换成功"));
    JsonArray buys = AppStart.WithBackend.backend.getList("avatarBuys");
    assertEquals("13001", buys.get(buys.size() - 1).getAsJsonObject().get("shopItemId").getAsString());
    // The wallet (5012) is read again: less the price kept with the buy. A row dearer than the
    // wallet offers the currency's get button (androidGetButton) instead.
    assertEquals("440", coins.getText().toString());
    press(shop.getWindow().getDecorView(), "黄金战神头像");
    AppStart.settle(shop);
    AppStart.find(shop.getWindow().getDecorView(), "action_button_layout").performClick();
    AppStart.settle(shop);
    texts.clear();
    AppStart.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("金币不足", "是否前往充值")));
    // Opened again, the shop offers the bought row to use (5013's alreadyOwned) and 我的 lists it (5014).
    PGProtocol.getShopProtocol().launchShopActivity(main, "", null, null);
    shop = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(shop);
    press(shop.getWindow().getDecorView(), "沙漠迷彩头像");
    AppStart.settle(shop);
    texts.clear();
    AppStart.collect(shop.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("立即使用") && !texts.contains("兑换"));
    ((androidx.viewpager.widget.ViewPager) shop.findViewById(R.id.shopViewpager)).setCurrentItem(1);
    AppStart.settle(shop);
    AppStart.readable(shop, "沙漠迷彩头像");
  }

  /** A shop link naming a row's instance (tab 0, sub-type 1001, instanceID) opens with that row picked. */
  @Test
  public void aLinkedRowOpensPicked() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    PGProtocol.getShopProtocol().launchShopActivity(main, "0", "1001", "s-13003");
    Activity shop = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(shop);
    List<String> texts = new ArrayList<>();
    AppStart.collect(shop.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("兑换"));
    AppStart.find(shop.getWindow().getDecorView(), "action_button_layout").performClick();
    AppStart.settle(shop);
    texts.clear();
    AppStart.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("金币不足")); // 黄金战神头像 (888), the linked row
  }

  /** In 我的, a picked row put on (立即使用, 5002) keeps its own action bar through the bag's refresh, not another row's (two of 雪地特勤头像). */
  @Test
  public void aWornBagRowKeepsItsActionBar() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    PGProtocol.getShopProtocol().launchShopActivity(main, "", null, null);
    Activity shop = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(shop);
    androidx.lifecycle.ViewModelProvider models = new androidx.lifecycle.ViewModelProvider((androidx.fragment.app.FragmentActivity) shop);
    for (String id : List.of("13002", "13002")) {
      models.get(com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel.class).buyAvatar(id, 1, 1, 5, 0, code -> { });
    }
    AppStart.settle(shop);
    ((androidx.viewpager.widget.ViewPager) shop.findViewById(R.id.shopViewpager)).setCurrentItem(1);
    AppStart.settle(shop);
    View page = null;
    for (androidx.fragment.app.Fragment tab : ((androidx.fragment.app.FragmentActivity) shop).getSupportFragmentManager().getFragments()) {
      for (androidx.fragment.app.Fragment bag : tab.getChildFragmentManager().getFragments()) {
        page = bag instanceof com.tencent.gamehelper.ui.avatar.shop.fragment.AvatarBagFragment ? bag.requireView() : page;
      }
    }
    press(page, "雪地特勤头像");
    AppStart.settle(shop);
    List<String> bars = new ArrayList<>();
    models.get(com.tencent.gamehelper.ui.avatar.shop.viewmodel.BagViewModel.class).getActionbar().observeForever(row -> bars.add(row.getInstanceID()));
    page.findViewById(R.id.action_button_layout).performClick();
    AppStart.settle(shop);
    assertTrue(bars.toString(), bars.size() > 1 && bars.stream().allMatch(bars.get(0)::equals));
  }

  /** The wallet (MyWalletActivity, no caller in the tree: opened by class) lists the coins of /user/getusercoins. */
  @Test
  public void theWalletListsTheCoins() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Activity wallet = AppStart.open(new Intent(main, MyWalletActivity.class));
    AppStart.settle(wallet);
    View coins = wallet.findViewById(R.id.recycler_view);
    List<String> texts = new ArrayList<>();
    AppStart.collect(coins, texts);
    assertTrue(texts.toString(), coins.getHeight() > 0 && texts.containsAll(List.of("钻石", "120")));
  }

  /** Clicks the shown text's nearest clickable view (the text or a parent). */
  private static void press(View root, String text) {
    List<TextView> found = new ArrayList<>();
    find(root, text, found);
    assertTrue(text, !found.isEmpty());
    View view = found.get(0);
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
  }

  private static void find(View view, String text, List<TextView> found) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      found.add((TextView) view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        find(((ViewGroup) view).getChildAt(i), text, found);
      }
    }
  }
}
