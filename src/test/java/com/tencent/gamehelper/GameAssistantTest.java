package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.gamehelper.service.HelperService;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * In-game assistant (J52): when a match starts, the game's SDK has HelperService started with the
 * game's open id; the service asks /play/getsmobabattleinfo and, for a reply with the hero
 * recommendation only, adds its small floating window to the WindowManager; a tap on it (with the
 * skill settings on) opens the skill guide with the recommendation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class GameAssistantTest {

  @Test
  public void aMatchStartShowsTheSmallFloatingWindow() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    main.getSharedPreferences("auxiliary_settings", Context.MODE_PRIVATE).edit()
        .putBoolean("against_skill", true).putBoolean("hero_jiadian", true).commit();
    Intent start = new Intent(main, HelperService.class)
        .putExtra("gamePackageName", "com.tencent.tmgp.sgame")
        .putExtra("rolesId", new long[] {11, 22})
        .putExtra("openId", "OPENID-1")
        .putExtra("gameId", 20001);
    ServiceController<HelperService> service = Robolectric.buildService(HelperService.class, start).create();
    service.startCommand(0, 1);
    AppStart.settle(main);
    ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) Shadows.shadowOf(
        (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE));
    List<View> views = windows.getViews();
    View floatView = views.get(views.size() - 1);
    assertNotNull(floatView.findViewById(R.id.circleImageView));
    floatView.performClick();
    AppStart.settle(main);
    views = windows.getViews();
    View guide = views.get(views.size() - 1);
    assertEquals("一技能主升，二技能副升，有大点大",
        ((TextView) guide.findViewById(R.id.jiadian_content)).getText().toString());
  }
}
