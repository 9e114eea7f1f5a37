package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.captchasdk.CaptchaCoder;
import com.tencent.captchasdk.TCaptchaPopupActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper.webview.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/**
 * The in-app browser: TGTUtils.openUrl opens a backend page in WebViewActivity; the page's script
 * calls the "GameHelper" bridge the fragment registers (Robolectric's WebView runs no script, so the
 * test calls it as the script would): the app shows the page's dialog and answers the script's
 * callback with the button pressed. The captcha popup's page answers through its bridge in the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class WebBrowserTest {

  @Test
  public void aPageOpensAndItsScriptShowsADialogThroughTheBridge() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    String page = System.getProperty("gamehelper.server") + "/web/notice.html";
    TGTUtils.openUrl(main, "Notice", page);
    Activity web = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(web);
    WebView view = webView(web.getWindow().getDecorView());
    assertTrue(Shadows.shadowOf(view).getLastLoadedUrl().startsWith(page));
    AppStart.print(web);
    AppStart.assertShown(ChatTest.withText(web.getWindow().getDecorView(), "Notice"));

    WebViewFragment.LocalInterface bridge = (WebViewFragment.LocalInterface) Shadows.shadowOf(view).getJavascriptInterface("GameHelper");
    bridge.showDialog("Notice", "Maintenance tonight", "Later", "OK", "onAnswer");
    ShadowLooper.idleMainLooper();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("Maintenance tonight", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
    onGround(dialog.findViewById(R.id.desc)); // on the dialog's own ground, not the page under it
    assertFalse(dialog.findViewById(R.id.desc_scroll_text).isShown()); // no stray line from the unused scroll view
    dialog.findViewById(R.id.rightbtn).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("javascript:onAnswer('OK');", Shadows.shadowOf(view).getLastLoadedUrl());
  }

  /** The page's script calls its bridge on the WebView's own thread, not the UI thread: the dialog still shows. */
  @Test
  public void aDialogAskedFromTheScriptsThreadShows() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    TGTUtils.openUrl(main, "Notice", System.getProperty("gamehelper.server") + "/web/notice.html");
    Activity web = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(web);
    WebView view = webView(web.getWindow().getDecorView());
    WebViewFragment.LocalInterface bridge = (WebViewFragment.LocalInterface) Shadows.shadowOf(view).getJavascriptInterface("GameHelper");
    Throwable[] failed = new Throwable[1];
    Thread script = new Thread(() -> {
      try {
        bridge.showDialog("Notice", "Maintenance tonight", "Later", "OK", "onAnswer");
      } catch (Throwable e) {
        failed[0] = e;
      }
    });
    script.start();
    script.join();
    ShadowLooper.idleMainLooper();
    assertEquals(null, failed[0]);
    assertEquals("Maintenance tonight", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.desc)).getText().toString());
  }

  /** A page recreated (a rotation) still closes on the app's close broadcast (ACTION_GOTO_MAIN). */
  @Test
  public void aRecreatedPageClosesOnTheCloseBroadcast() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    TGTUtils.openUrl(main, "Notice", System.getProperty("gamehelper.server") + "/web/notice.html");
    org.robolectric.android.controller.ActivityController<WebViewActivity> web = org.robolectric.Robolectric.buildActivity(
        WebViewActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    AppStart.settle(web.get());
    web.recreate();
    AppStart.settle(web.get());
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WebViewActivity.ACTION_GOTO_MAIN));
    ShadowLooper.idleMainLooper();
    assertTrue(web.get().isFinishing());
  }

  /** A link to the game site that asks for an encrypted query (_isEncrypt=1) opens the page at its own path, the query (with the account parameters) sealed in _p. */
  @Test
  public void anEncryptedLinkOpensThePageAtItsOwnPath() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    TGTUtils.openUrl(main, "Notice", "https://game.qq.com/web/notice.html?_isEncrypt=1");
    Activity web = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(web);
    Uri loaded = Uri.parse(Shadows.shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
    assertEquals("/web/notice.html", loaded.getPath());
    assertFalse(loaded.toString(), TextUtils.isEmpty(loaded.getQueryParameter("_p")));
  }

  /**
   * The captcha popup: nothing in the tree starts TCaptchaPopupActivity (nor VerifyFullScreenActivity),
   * so the test starts it for a result with the extras it reads. Its page gets the app id and data;
   * the page's script (through the "tcaptchaBridge" object) reports its size, and the popup shows the
   * page, then its answer, which the popup hands back under retJson.
   */
  @Test
  public void theCaptchaPopupHandsBackThePagesAnswer() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    main.startActivityForResult(new Intent(main, TCaptchaPopupActivity.class)
        .putExtra("appid", "2000100027").putExtra("map", "{\"scene\":\"login\"}"), 1);
    Activity captcha = AppStart.open(Shadows.shadowOf(main).getNextStartedActivity());
    WebView view = webView(captcha.getWindow().getDecorView());
    Uri page = Uri.parse(Shadows.shadowOf(view).getLastLoadedUrl());
    assertEquals("2000100027", page.getQueryParameter("appid"));
    assertEquals("{\"scene\":\"login\"}", page.getQueryParameter("data"));

    Object bridge = Shadows.shadowOf(view).getJavascriptInterface(CaptchaCoder.JS_NAME);
    call(bridge, "onSizeChanged", new Class<?>[] {int.class, int.class}, 300, 200);
    assertEquals(View.VISIBLE, view.getVisibility());
    assertEquals(View.INVISIBLE, captcha.findViewById(R.id.tcaptcha_indicator_layout).getVisibility());
    String answer = "{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"@r1\"}";
    call(bridge, "onResult", new Class<?>[] {String.class}, answer);
    assertTrue(captcha.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(captcha).getResultCode());
    assertEquals(answer, Shadows.shadowOf(captcha).getResultIntent().getStringExtra("retJson"));
  }

  /** Calls the bridge's method as the page's script does, and lets the main looper run. */
  static void call(Object bridge, String name, Class<?>[] types, Object... args) throws Exception {
    Method method = bridge.getClass().getMethod(name, types);
    method.setAccessible(true);
    method.invoke(bridge, args);
    ShadowLooper.idleMainLooper();
  }

  /** Asserts that the text lies on an opaque plain ground inside its own window (not on what shows through the window) and reads on it. */
  static void onGround(View text) {
    View ground = text;
    while (ground != null && !(ground.getBackground() instanceof android.graphics.drawable.ColorDrawable
        && android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) ground.getBackground()).getColor()) == 255)) {
      ground = ground.getParent() instanceof View ? (View) ground.getParent() : null;
    }
    assertTrue(AppStart.name(text) + " lies on no ground of its window", ground != null);
    AppStart.assertShown(text);
  }

  static WebView webView(View view) {
    if (view instanceof WebView) {
      return (WebView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        WebView found = webView(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
