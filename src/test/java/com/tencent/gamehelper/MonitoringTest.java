package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.common.util.PathUtils;
import com.tencent.gamehelper.backend.LocalBackend;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.utils.FileUtil;

import app.localtask.LocalTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The performance monitors MainApplication.initQapm starts (QAPM's looper and drop-frame
 * monitors over the scene SCENE_ALL): after the start, a main-thread message that holds the main
 * thread for 700 ms reaches the app's looper listener, which logs the looper data (QAPM_Looper),
 * and its drop-frame listener, which logs the frame rate of the drops (DropFrameQAPM). Then the
 * TGPA task SDK (TGPAUtil) runs the http probe its probe server gives against the backend and
 * reports the md5 of the range it got.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class,
    MonitoringTest.KeptReports.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv", "app.upload.report"})
public class MonitoringTest {

  @Test
  public void aSlowMainThreadMessageReachesTheAppsLooperAndDropFrameListeners() throws Exception {
    // The TGPA SDK's cloud speaks https only: the backend's https side (startHttps points tgpa.host there).
    LocalBackend backend = AppStart.WithBackend.backend;
    AppStart.trustBackendHttps(backend);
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

    // TGPA (steps here, as the app's init flows run once a process): the cloud control answer
    // (cloudctrl/cloud_ctrl) comes on the SDK's own thread and turns the task thread on.
    for (int i = 0; i < 600 && !LocalTaskManager.getInstance().getControlConfig().isTaskEnabled(); i++) {
      Thread.sleep(100);
    }
    // The poll TGPAUtil.init (MainActivity) starts comes 5 s after it and every 3 minutes after; it
    // starts the task thread, which asks enq/probe_server for probes and runs its http probe
    // (httpboce): a range of enq/boce_file from the backend.
    ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
    boolean probed = false;
    for (int i = 0; i < 600 && !probed; i++) {
      Thread.sleep(100);
      probed = backend.getRequests().stream().anyMatch(r -> r.has("path") && "/enq/boce_file".equals(r.get("path").getAsString()));
    }
    assertTrue(backend.getRequests().toString(), probed);
    // Its report: the range came back as asked (206) with the md5 the task expects.
    Map<String, String> report = null;
    for (int i = 0; i < 600 && report == null; i++) {
      Thread.sleep(100);
      report = KeptReports.REPORTS.stream().filter(r -> "httpboce".equals(r.get("event"))).findFirst().orElse(null);
    }
    assertEquals("206", report.get("dst_httpcode"));
    assertEquals(report.get("src_md5"), report.get("dst_md5"));

    // Crash reporting: an uncaught exception goes to the default handler, which the crash
    // report SDK (Bugly.init in MainApplication.initBugly) holds; its callback writes the local log.
    Thread crash = new Thread(() -> {
      throw new IllegalStateException("test crash");
    });
    crash.start();
    crash.join();
    File[] logs = new File(PathUtils.getLogDir()).listFiles((dir, name) -> name.startsWith("crash-"));
    assertTrue(logs != null && Arrays.stream(logs).anyMatch(log -> new String(FileUtil.readFile(log.getPath())).contains("test crash")));
  }

  /** The events EnqReporter hands to TDM or beacon (neither SDK is in the tree), kept for the test. */
  @Implements(className = "app.upload.report.EnqReporter", isInAndroidSdk = false)
  public static class KeptReports {
    static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();

    @Implementation
    protected void report(String eventName, HashMap<String, String> params) {
      Map<String, String> report = new HashMap<>(params);
      report.put("event", eventName);
      REPORTS.add(report);
    }
  }

}
