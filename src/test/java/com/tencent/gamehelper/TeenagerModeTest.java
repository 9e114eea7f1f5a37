package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.teenager.TeenagerPasswordOneActivity;
import com.tencent.gamehelper.ui.teenager.TeenagerResultActivity;
import com.tencent.gamehelper.ui.teenager.TeenagerUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Teenager mode: settings show it off for the adult user of the login answer; its page shows the
 * state and the announcement; turning it on needs the agreement ticked, then asks for a password
 * twice, which turns it on (/user/setadomode), and settings then show it on; turning it off takes
 * that password (a wrong one is refused), or, changed on its page, the new one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class TeenagerModeTest {

  @Test
  public void turningTheModeOnAsksForAPassword() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.tabs(main);
    Activity settings = AccountsTest.next(main, AppStart.find(main.getWindow().getDecorView(), "setting"));
    assertEquals("未开启青少年模式", ((TextView) settings.findViewById(R.id.teenager_item_info)).getText().toString());
    SettingsTest.shown(settings.findViewById(R.id.teenager_item_info));
    SettingsTest.shown(settings.findViewById(R.id.teenager_item));
    Activity teenager = AccountsTest.next(settings, AppStart.find(settings.getWindow().getDecorView(), "teenager_item"));
    AppStart.settle(teenager);
    assertEquals("青少年模式 - 未开启", ((TextView) teenager.findViewById(R.id.teenager_title)).getText().toString());
    AppStart.readable(teenager, "青少年模式 - 未开启"); // the window is clear: the layout draws the ground
    assertEquals("开启青少年模式", ((TextView) teenager.findViewById(R.id.teenager_botton_text)).getText().toString());
    assertEquals("开启后每日22时至次日6时无法使用营地，单日使用时长不超过40分钟，部分功能将不可用。",
        ((TextView) teenager.findViewById(R.id.teenager_text)).getText().toString());

    teenager.findViewById(R.id.teenager_botton).performClick();
    ShadowLooper.idleMainLooper();
    List<String> toast = new ArrayList<>();
    AppStart.collect(ShadowToast.getLatestToast().getView(), toast);
    assertEquals(List.of("请阅读《和平营地青少年保护功能说明》并勾选同意"), toast);
    assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    ((CheckBox) teenager.findViewById(R.id.teenager_agree_checkbox)).setChecked(true);
    Activity password = AccountsTest.next(teenager, teenager.findViewById(R.id.teenager_botton));
    assertEquals(TeenagerPasswordOneActivity.class, password.getClass());
    assertEquals("设置密码", ((TextView) password.findViewById(R.id.teenager_title)).getText().toString());
    AppStart.readable(password, "设置密码");

    // The password typed twice is set (/user/setadomode), the result page says the mode is on, and
    // settings, shown again, show it on.
    Activity again = type(password, "1234");
    assertEquals("再次确认密码", ((TextView) again.findViewById(R.id.teenager_title)).getText().toString());
    Activity result = type(again, "1234");
    assertEquals(TeenagerResultActivity.class, result.getClass());
    assertEquals("成功开启青少年模式", ((TextView) result.findViewById(R.id.teenager_title)).getText().toString());
    settings = AccountsTest.next(main, AppStart.find(main.getWindow().getDecorView(), "setting"));
    assertEquals("已开启青少年模式", ((TextView) settings.findViewById(R.id.teenager_item_info)).getText().toString());

    // Turning it off asks for the password kept by /user/setadomode: a wrong one is refused, the
    // right one turns the mode off, and settings show it off.
    teenager = AccountsTest.next(settings, AppStart.find(settings.getWindow().getDecorView(), "teenager_item"));
    assertEquals("关闭青少年模式", ((TextView) teenager.findViewById(R.id.teenager_botton_text)).getText().toString());
    Activity close = AccountsTest.next(teenager, teenager.findViewById(R.id.teenager_botton));
    AppStart.print(close);
    shown(close, R.id.teenager_title, "输入密码");
    fill(close, "4321");
    shown(close, R.id.button_1, "确认关闭").performClick();
    AppStart.settle(close);
    toast.clear();
    AppStart.collect(ShadowToast.getLatestToast().getView(), toast);
    assertEquals(List.of("密码错误，请重试"), toast);
    assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    // 修改密码 asks for that password, then a new one (确认修改, /user/adomodepwdmodify), and the
    // password page it opens again takes the new one.
    Activity old = AccountsTest.next(close, shown(close, R.id.button_2, "修改密码"));
    shown(old, R.id.teenager_title, "输入原始密码");
    fill(old, "1234");
    Activity change = AccountsTest.next(old, shown(old, R.id.button_1, "修改密码"));
    shown(change, R.id.teenager_title, "输入新密码");
    fill(change, "5678");
    close = AccountsTest.next(change, shown(change, R.id.button_1, "确认修改"));
    fill(close, "5678");
    result = AccountsTest.next(close, close.findViewById(R.id.button_1));
    assertEquals("成功关闭青少年模式", ((TextView) result.findViewById(R.id.teenager_title)).getText().toString());
    settings = AccountsTest.next(main, AppStart.find(main.getWindow().getDecorView(), "setting"));
    assertEquals("未开启青少年模式", ((TextView) settings.findViewById(R.id.teenager_item_info)).getText().toString());

    // On again, the password forgotten: the close page's 忘记密码 opens the reset page, whose
    // 前往身份验证, tapped, opens the identity check's page; back from it, the check of its traceId
    // passes and the mode goes off (/user/disableadomodeonfaceauth), in settings opened again too.
    teenager = AccountsTest.next(settings, AppStart.find(settings.getWindow().getDecorView(), "teenager_item"));
    ((CheckBox) teenager.findViewById(R.id.teenager_agree_checkbox)).setChecked(true);
    type(type(AccountsTest.next(teenager, teenager.findViewById(R.id.teenager_botton)), "1111"), "1111");
    settings = AccountsTest.next(main, AppStart.find(main.getWindow().getDecorView(), "setting"));
    teenager = AccountsTest.next(settings, AppStart.find(settings.getWindow().getDecorView(), "teenager_item"));
    close = AccountsTest.next(teenager, teenager.findViewById(R.id.teenager_botton));
    Activity forget = AccountsTest.next(close, shown(close, R.id.actionbar_right, "忘记密码"));
    ColumnsTest.tap(forget, shown(forget, R.id.teenager_botton_text, "前往身份验证"));
    AppStart.settle(forget);
    Activity web = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(web);
    String page = Shadows.shadowOf(WebBrowserTest.webView(web.getWindow().getDecorView())).getLastLoadedUrl();
    assertTrue(page, page.startsWith(System.getProperty("gamehelper.server") + "/web/faceauth.html?traceId=face-"));
    web.finish();
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(forget);
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(forget);
    AppStart.settle(forget);
    result = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertEquals("成功关闭青少年模式", ((TextView) result.findViewById(R.id.teenager_title)).getText().toString());
    settings = AccountsTest.next(main, AppStart.find(main.getWindow().getDecorView(), "setting"));
    assertEquals("未开启青少年模式", ((TextView) settings.findViewById(R.id.teenager_item_info)).getText().toString());
  }

  /** A second kick's dialog, on another screen on top, takes the place of the first one. */
  @Test
  public void aSecondKickDialogReplacesTheFirst() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.tabs(main);
    TeenagerUtil.INSTANCE.showTeenagerViewDialog(main, 0, "提示", "kick");
    Dialog first = TeenagerUtil.INSTANCE.getCommonDialog();
    assertTrue(first.isShowing());
    Activity settings = AccountsTest.next(main, AppStart.find(main.getWindow().getDecorView(), "setting"));
    TeenagerUtil.INSTANCE.showTeenagerViewDialog(settings, 0, "提示", "kick");
    assertTrue(TeenagerUtil.INSTANCE.getCommonDialog().isShowing());
    assertFalse(first.isShowing());
    TeenagerUtil.INSTANCE.resetTennagerDialog();
  }

  /** Asserts that the page's text view holds the text and is on screen, and returns it. */
  static View shown(Activity page, int id, String text) {
    TextView view = page.findViewById(id);
    assertEquals(text, view.getText().toString());
    AppStart.assertShown(view);
    return view;
  }

  /** Types the digits into the page's four password boxes and opens the page it starts. */
  static Activity type(Activity page, String digits) throws Exception {
    fill(page, digits);
    return AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  /** Types the digits into the page's four password boxes. */
  static void fill(Activity page, String digits) throws Exception {
    int[] boxes = {R.id.password_1, R.id.password_2, R.id.password_3, R.id.password_4};
    for (int i = 0; i < boxes.length; i++) {
      ((TextView) page.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
    }
    AppStart.settle(page);
  }
}
