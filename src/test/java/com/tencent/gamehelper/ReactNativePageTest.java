package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.buttonaction.ButtonHandler;
import com.tencent.gamehelper.entity.ButtonConfig;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.rn.RNHostActivity;
import com.tencent.rn.base.BundleInfo;
import com.tencent.rn.base.RNLoadingView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * React Native pages: a button of type 10029 opens RNHostActivity with the entry, bundle and rn_param
 * of its params. The bundle is in neither the cache nor the assets and its CDN cannot be reached, so
 * the page shows its loading view, then its retry text, without crashing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class ReactNativePageTest {

  @Test
  public void aType10029ButtonOpensTheRankListPage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButton(main, null, new ButtonConfig("{\"type\":10029,\"param\":{\"entry\":\"ModuleRankList\","
        + "\"bundle\":\"http://bundle-cdn.example/hpjyzs/reactNative/bundle/release/ModuleRankList.bundle.zip\",\"rn_param\":\"{}\"}}"));
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(RNHostActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("ModuleRankList", started.getStringExtra(RNHostActivity.KEY_ENTRY));
    Activity page = AppStart.open(started);
    AppStart.settle(page);
    // No bundle in the cache or the assets: the loading view stands in while the download runs; the
    // CDN host does not resolve, and the download's I/O failure turns it to its retry text.
    View content = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    assertTrue(String.valueOf(content), content instanceof RNLoadingView);
    AppStart.settleUntil(page, List.of("页面加载出错，点击重试"));
    assertFalse(page.findViewById(com.tencent.wegame.res.R.id.progress).isShown());
    assertTrue(page.findViewById(com.tencent.wegame.res.R.id.error_tips).isShown());
    // With the bundle in the cache the page starts it at once. The crash protection counts each
    // quick crash with the signed-in account's uin and, at the second, drops the cached bundle, so
    // the page is loaded afresh (the JS engine's own failure on the host may be one of the two).
    File cached = new File(new BundleInfo(started.getStringExtra(RNHostActivity.KEY_BUNDLE), false, "20004").getJsBundleCachePath());
    cached.getParentFile().mkdirs();
    Files.write(cached.toPath(), "// ModuleRankList".getBytes(StandardCharsets.UTF_8));
    // The crash reporter under the page's handler would end the JVM (as Android ends the process):
    // the page's handler hands crashes on to one that prints them.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    AppStart.open(started);
    for (int i = 0; i < 2; i++) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("bundle crash"));
    }
    assertFalse(cached.exists());
    Activity afresh = AppStart.open(started);
    assertTrue(((ViewGroup) afresh.findViewById(android.R.id.content)).getChildAt(0) instanceof RNLoadingView);
  }
}
