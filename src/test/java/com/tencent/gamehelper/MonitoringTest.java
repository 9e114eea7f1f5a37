package com.tencent.gamehelper;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The performance monitors MainApplication.initQapm starts (QAPM's looper and drop-frame
 * monitors over the scene SCENE_ALL): after the start, a main-thread message that holds the main
 * thread for 700 ms reaches the app's looper listener, which logs the looper data (QAPM_Looper),
 * and its drop-frame listener, which logs the frame rate of the drops (DropFrameQAPM).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class MonitoringTest {

  @Test
  public void aSlowMainThreadMessageReachesTheAppsLooperAndDropFrameListeners() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    ShadowLog.clear();
    // SystemClock.sleep moves Robolectric's clock on: the main thread is held for 700 ms.
    new Handler(Looper.getMainLooper()).post(() -> SystemClock.sleep(700));
    ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    // The looper data: the scene and how long the main thread was held (the frame asked 100 ms on
    // comes about 700 ms late).
    assertTrue(ShadowLog.getLogsForTag("QAPM_Looper").stream().map(log -> log.msg).anyMatch(
        msg -> msg.contains("\"scene\":\"SCENE_ALL\"") && msg.matches(".*\"cost_time\":(5[0-9][0-9]|[67][0-9][0-9]).*")));
    assertTrue(ShadowLog.getLogsForTag("MainApplication").stream()
        .anyMatch(log -> log.msg.startsWith("SCENE_ALL DropFrameQAPM ")));
  }
}
