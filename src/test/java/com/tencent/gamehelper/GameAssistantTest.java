package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.notification.Subscriber;
import com.tencent.game.pluginmanager.accessibility.MyAccessibilityService;
import com.tencent.game.pluginmanager.accessibility.ServiceStateEvent;
import com.tencent.gamehelper.service.HelperService;
import com.tencent.gamehelper.ui.auxiliary.PermissionSettingGuidActivity;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * In-game assistant: when a match starts, the game's SDK has HelperService started with the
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
    // 出装 off: the skill part shows (on the guide's own ground, not on the game) and none of the recommendation's equipment does
    WebBrowserTest.onGround(guide.findViewById(R.id.jiadian_content));
    for (int id : new int[] {R.id.chuzhuang_title, R.id.hero_avatar_1, R.id.equip_avatar_1, R.id.equip_name_1, R.id.equip_type_2}) {
      assertFalse(guide.findViewById(id).isShown());
    }
    // 出装 on at the next match (the service started anew): its equipment shows
    main.getSharedPreferences("auxiliary_settings", Context.MODE_PRIVATE).edit().putBoolean("hero_chuzhuang", true).commit();
    Robolectric.buildService(HelperService.class, start).create().startCommand(0, 2);
    AppStart.settle(main);
    views = windows.getViews();
    views.get(views.size() - 1).performClick();
    AppStart.settle(main);
    views = windows.getViews();
    guide = views.get(views.size() - 1);
    TextView equip = guide.findViewById(R.id.equip_name_2);
    assertEquals("暗影战斧", equip.getText().toString());
    AppStart.assertShown(equip);
    AppStart.assertShown(guide.findViewById(R.id.jiadian_content));
    // the first match's service stops: its floating window goes with it
    service.destroy();
    assertFalse(windows.getViews().contains(floatView));
  }

  @Test
  public void thePermissionGuideAsksForTheAccessibilityServiceUntilItIsOn() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    List<ServiceStateEvent> states = new ArrayList<>();
    NotificationCenter.defaultCenter().subscriber(ServiceStateEvent.class, (Subscriber<ServiceStateEvent>) states::add);
    // nothing in the tree starts the guide: it is opened with its own launch(), as a caller would
    PermissionSettingGuidActivity.launch(main, 7);
    Activity guide = AppStart.open(Shadows.shadowOf(main).getNextStartedActivity());
    AppStart.settle(guide);
    List<String> texts = new ArrayList<>();
    AppStart.collect(guide.findViewById(R.id.permission_list), texts);
    assertEquals(List.of("荣誉截图", "需要打开自启动权限", "屏蔽电话", "需要开启拨打电话权限", "对局先知", "需要开启悬浮框权限"), texts);
    texts.clear(); // no empty fourth item under 一键设置
    AppStart.collect(guide.getWindow().getDecorView(), texts);
    assertFalse(texts.toString(), texts.contains("perm title") || texts.contains("perm desc"));
    View autoSetting = AppStart.find(guide.getWindow().getDecorView(), "auto_setting");
    autoSetting.performClick();
    assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, Shadows.shadowOf(guide).getNextStartedActivity().getAction());
    // the user turns MyAccessibilityService on in the system settings, which connects it
    MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
    Method connected = MyAccessibilityService.class.getDeclaredMethod("onServiceConnected");
    connected.setAccessible(true);
    connected.invoke(service);
    assertTrue(states.get(0).on);
    autoSetting.performClick();
    Intent settings = Shadows.shadowOf(guide).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    // back from the settings page the guide hands its request code back and closes
    Shadows.shadowOf(guide).receiveResult(settings, Activity.RESULT_OK, null);
    assertEquals(7, Shadows.shadowOf(guide).getResultCode());
  }

  /** The plugin side's settings (as MultiProcessPref keeps them): a flag set anew and set again is reported kept and reads back. */
  @Test
  public void aPluginSettingSetTwiceIsReportedKeptAndReadsBack() {
    com.tencent.common.settings.SettingManager settings =
        com.tencent.common.settings.SettingManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    assertTrue(settings.put("float_window_on", true));
    assertTrue(settings.put("float_window_on", true));
    settings.reload();
    assertTrue(settings.getBoolean("float_window_on", false));
  }
}
