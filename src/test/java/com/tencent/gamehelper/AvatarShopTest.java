package com.tencent.gamehelper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
 * Avatar shop: the shop entry (ShopProtocol.launchShopActivity, as the Mine page calls it) opens
 * AvatarShopActivity, whose shop page shows the sub-type tabs of long-connection message 5012
 * (backend-data tcp/5012.json).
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
  }
}
