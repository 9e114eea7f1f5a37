package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.webview.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The in-app browser: TGTUtils.openUrl opens a backend page in WebViewActivity; the page's script
 * calls the "GameHelper" bridge the fragment registers (Robolectric's WebView runs no script, so the
 * test calls it as the script would): the app shows the page's dialog and answers the script's
 * callback with the button pressed.
 */
@RunWith(RobolectricTestRunner.class)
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

    WebViewFragment.LocalInterface bridge = (WebViewFragment.LocalInterface) Shadows.shadowOf(view).getJavascriptInterface("GameHelper");
    bridge.showDialog("Notice", "Maintenance tonight", "Later", "OK", "onAnswer");
    ShadowLooper.idleMainLooper();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("Maintenance tonight", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
    dialog.findViewById(R.id.rightbtn).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("javascript:onAnswer('OK');", Shadows.shadowOf(view).getLastLoadedUrl());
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
