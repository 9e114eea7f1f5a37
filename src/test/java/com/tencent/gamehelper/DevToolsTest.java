package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.raftkit.logcatviewer.LogEntry;
import com.tencent.raftkit.main.RaftKitMainPanelActivity;
import com.tencent.raftkit.portal.PortalService;

import io.reactivex.FlowableEmitter;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The developer tools of the app's debug build (GlobalData.getDebugMode(): BuildConfig.logicRelease
 * is false there; this build is the release one, so DebugBuild stands for that flag): the RaftKit
 * panel opened from its portal notification with its sandbox, fps, cpu, ram
 * monitors and mock location, its log viewer and db browser, and the host switch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DevToolsTest.DebugApp.class,
    shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class, DevToolsTest.DebugBuild.class,
        DevToolsTest.LogcatIsShadowLog.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv",
        "com.tencent.gamehelper.global.GlobalData", "com.tencent.raftkit.logcatviewer.LogcatReader"})
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // RaftKit starts once per class loader: the portal test goes first
public class DevToolsTest {

  /** The debug build's flag. */
  @Implements(className = "com.tencent.gamehelper.global.GlobalData", isInAndroidSdk = false)
  public static class DebugBuild {
    @Implementation
    protected static boolean getDebugMode() {
      return true;
    }
  }

  /**
   * The log viewer reads the device's logcat tool ("logcat -v threadtime -T n"), which the JVM host
   * lacks; under Robolectric the log is ShadowLog's: its last n lines are handed over in logcat's
   * threadtime form, a line each for each line of a message, and the stream ends.
   */
  @Implements(className = "com.tencent.raftkit.logcatviewer.LogcatReader", isInAndroidSdk = false)
  public static class LogcatIsShadowLog {
    @Implementation
    protected void produceLogs(FlowableEmitter<LogEntry> emitter) {
      List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
      int pid = android.os.Process.myPid();
      String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
      for (ShadowLog.LogItem item : logs.subList(Math.max(0, logs.size() - 10000), logs.size())) {
        for (String line : String.valueOf(item.msg).split("\n")) {
          emitter.onNext(LogEntry.parse(String.format(Locale.US, "%s %5d %5d %c %-8s: %s",
              item.timeString != null ? item.timeString : time, pid, pid, "??VDIWEA".charAt(item.type), item.tag, line)));
        }
      }
      emitter.onComplete();
    }
  }

  /**
   * Robolectric runs no service on bindService: RaftKit's process service (the debug build binds it
   * at start, BizModuleImpl.onInit) is created and its binder handed back, as Android would do.
   */
  public static class DebugApp extends AppStart.WithBackend {
    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
      ComponentName service = intent.getComponent();
      if (service == null || !service.getClassName().startsWith("com.tencent.raftkit.")) {
        return super.bindService(intent, connection, flags);
      }
      try {
        Service created = Robolectric.buildService(Class.forName(service.getClassName()).asSubclass(Service.class), intent).create().get();
        IBinder binder = created.onBind(intent);
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(service, binder));
        return true;
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  @Test
  public void aPortalNotificationOpensThePanelWithItsTools() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Context app = RuntimeEnvironment.getApplication();
    Notification portal = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
        .getNotification(PortalService.NOTIFICATION_ID);
    Activity panel = AppStart.open(Shadows.shadowOf(portal.contentIntent).getSavedIntent());
    RecyclerView list = panel.findViewById(R.id.list);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount() + 4; i += 4) {
      list.scrollToPosition(Math.min(i, list.getAdapter().getItemCount() - 1));
      AppStart.settle(panel);
      AppStart.collect(list, texts);
    }
    for (int tool : new int[] {R.string.raftkit_logcatviewer_title, R.string.raftkit_sandbox_title,
        R.string.raftkit_db_browser_title, R.string.raftkit_fps_title, R.string.raftkit_cpu_title,
        R.string.raftkit_ram_title, R.string.raftkit_mocklocation_title}) {
      assertTrue(app.getString(tool) + " in " + texts, texts.contains(app.getString(tool)));
    }
    String name = app.getString(R.string.raftkit_sandbox_title);
    tap(list, name);
    AppStart.settle(panel);
    Activity browser = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(browser);
    AppStart.print(browser);
    List<String> shown = new ArrayList<>();
    AppStart.collect(browser.getWindow().getDecorView(), shown);
    assertTrue(shown.toString(), shown.contains(name) && shown.contains("[external] cache"));
    // the properties and rename dialogs' fields are theirs, not under the file list
    assertTrue(shown.toString(), !shown.contains("size") && !shown.contains("last mod") && browser.findViewById(R.id.file_name) == null);
    // the multi-select bar and the log search form are hidden until multi-select or the log filter
    assertTrue(!browser.findViewById(R.id.multi_select_bar).isShown() && !browser.findViewById(R.id.search_container).isShown());
    // the file list and a text file's lines take what is left to the multi-select bar and the text page's top bar; a line's row is its text's height
    ViewGroup detail = (ViewGroup) View.inflate(browser, R.layout.raftkit_fragment_text_detail, null);
    assertTrue(((LinearLayout.LayoutParams) browser.findViewById(R.id.file_list).getLayoutParams()).weight > 0
        && detail.indexOfChild(detail.findViewById(R.id.toolbar)) == 0 && ((LinearLayout.LayoutParams) detail.findViewById(R.id.text_list).getLayoutParams()).weight > 0
        && android.view.LayoutInflater.from(browser).inflate(R.layout.raftkit_sandbox_item_text_content, detail, false).getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT);

    // The fps counter asks for every next frame; Robolectric's running choreographer would draw
    // those frames without end within one idle, so frames come as the clock is moved on.
    ShadowChoreographer.setPaused(true);
    ShadowSettings.setCanDrawOverlays(true); // the user grants the overlay the monitors float in
    for (int[] tool : new int[][] {{R.string.raftkit_fps_title, R.string.raftkit_fps_summary},
        {R.string.raftkit_cpu_title, R.string.raftkit_cpu_summary}, {R.string.raftkit_ram_title, R.string.raftkit_ram_summary}}) {
      tap(list, app.getString(tool[0]));
      String summary = app.getString(tool[1], "", "").trim();
      List<String> floating = new ArrayList<>();
      for (int i = 0; i < 10 && floating.stream().noneMatch(t -> t.startsWith(summary)); i++) {
        AppStart.settle(panel);
        floating.clear();
        for (String window : WindowManagerGlobal.getInstance().getViewRootNames()) {
          AppStart.collect(WindowManagerGlobal.getInstance().getRootView(window), floating);
        }
      }
      assertTrue(summary + " in " + floating, floating.stream().anyMatch(t -> t.startsWith(summary)));
    }

    tap(list, app.getString(R.string.raftkit_mocklocation_title));
    AppStart.settle(panel);
    Activity mock = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(mock);
    RecyclerView pois = mock.findViewById(R.id.poi_list);
    List<String> rows = new ArrayList<>();
    AppStart.collect(pois, rows);
    assertTrue(rows.toString(), rows.contains("上海东方明珠") && rows.contains("(31.239703,121.499718)"));
    for (int i = 0; i < pois.getChildCount(); i++) {
      rows.clear();
      AppStart.collect(pois.getChildAt(i), rows);
      if (rows.contains("上海东方明珠")) {
        pois.getChildAt(i).performClick();
      }
    }
    AppStart.settle(mock);
    assertTrue(((Switch) mock.findViewById(R.id.mock_switch)).isChecked());
    assertEquals("上海东方明珠:(31.239703,121.499718)", ((TextView) mock.findViewById(R.id.cur_selected_location)).getText().toString());
    // the add-new row (view type 2) opens the custom location page over the activity, on a ground of its own
    for (int i = 0; i < pois.getAdapter().getItemCount(); i++) {
      if (pois.getAdapter().getItemViewType(i) == 2) {
        pois.findViewHolderForAdapterPosition(i).itemView.performClick();
      }
    }
    AppStart.settle(mock);
    android.graphics.drawable.Drawable ground = ((View) mock.findViewById(R.id.webview).getParent()).getBackground();
    assertTrue(ground instanceof ColorDrawable && Color.alpha(((ColorDrawable) ground).getColor()) == 255);
  }

  @Test
  public void bTheLogViewerListsTheAppsLogAndTheDbBrowserItsDatabases() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Context app = RuntimeEnvironment.getApplication();
    Activity panel = AppStart.open(RaftKitMainPanelActivity.createIntent(app, 1)); // the portal's
    RecyclerView list = panel.findViewById(R.id.list);

    // The log viewer: with recording turned on it lists the log, here the app's start line.
    tap(list, app.getString(R.string.raftkit_logcatviewer_title));
    AppStart.settle(panel);
    Activity logs = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    ((Switch) logs.findViewById(R.id.record)).performClick();
    AppStart.settle(logs);
    ListView lines = logs.findViewById(R.id.logcatviewer_listview);
    for (int i = 0; i < lines.getCount(); i++) {
      if (lines.getItemAtPosition(i).toString().endsWith(" AppInitManager: InitStorageTask doTask")) {
        lines.setSelection(i);
      }
    }
    AppStart.settle(logs);
    List<String> shown = new ArrayList<>();
    AppStart.collect(lines, shown);
    assertTrue(shown.toString(), shown.contains("InitStorageTask doTask") && shown.stream().anyMatch(t -> t.endsWith(" D AppInitManager")));

    // The db browser lists the app's databases: the global one and the signed-in user's.
    tap(list, app.getString(R.string.raftkit_db_browser_title));
    AppStart.settle(panel);
    Activity dbs = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(dbs);
    AppStart.print(dbs);
    shown.clear();
    AppStart.collect(dbs.getWindow().getDecorView(), shown);
    assertTrue(shown.toString(), shown.contains(app.getString(R.string.raftkit_db_browser_title))
        && shown.contains(AccountMgr.getUserId() + ".db") && shown.contains("global"));

    // Tapping the user's database opens the sqlite browser on it: its tables, and on tapping the
    // message sessions' table its rows, here the official account's welcome (user/offaccs.json).
    tap(dbs.findViewById(R.id.file_list), AccountMgr.getUserId() + ".db");
    AppStart.settle(dbs);
    Activity db = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    ListView items = (ListView) ((ViewGroup) ((ViewGroup) db.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    List<String> tables = items(items);
    assertTrue(tables.toString(), tables.contains("MsgInfo") && tables.contains("Session"));
    items.performItemClick(null, tables.indexOf("Session"), 0);
    List<String> rows = items(items);
    assertTrue(rows.toString(), rows.get(0).contains("f_msgContent")
        && rows.stream().anyMatch(r -> r.contains("欢迎关注和平营地官方") && r.contains("和平营地官方 | 9001")));
  }

  @Test
  public void cTheLagThresholdStaysAsItWasOnInputThatIsNoWholeNumber() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Context app = RuntimeEnvironment.getApplication();
    Activity panel = AppStart.open(RaftKitMainPanelActivity.createIntent(app, 1)); // the portal's
    tap(panel.findViewById(R.id.list), app.getString(R.string.raftkit_lagdetect_title));
    AppStart.settle(panel);
    Activity lag = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(lag);
    TextView threshold = lag.findViewById(R.id.lag_threshold);
    String before = threshold.getText().toString();
    // The user types a threshold of 1.5 and confirms: the page stays, with the threshold it had and the hint.
    lag.findViewById(R.id.lag_edit_img).performClick();
    AppStart.settle(lag);
    androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.input)).setText("1.5");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppStart.settle(lag);
    assertEquals(before, threshold.getText().toString());
    assertEquals(app.getString(R.string.raftkit_lagdetect_edit_input_th_toast), ShadowToast.getTextOfLatestToast());
  }

  /** The items the list holds, as their texts. */
  private static List<String> items(ListView list) {
    List<String> items = new ArrayList<>();
    for (int i = 0; i < list.getCount(); i++) {
      items.add(list.getItemAtPosition(i).toString());
    }
    return items;
  }

  /** Taps the panel's row that shows {@code name}. */
  private static void tap(RecyclerView list, String name) throws Exception {
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
      List<String> rowTexts = new ArrayList<>();
      if (row != null) {
        AppStart.collect(row.itemView, rowTexts);
      }
      if (rowTexts.contains(name)) {
        row.itemView.performClick();
        return;
      }
    }
    throw new AssertionError(name + " not in the panel");
  }

  @Test
  public void theHostSwitchSavesTheChosenServerAndRestarts() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    PGProtocol.getRouterProtocol().openHostSwitch(main);
    Activity hosts = AppStart.open(Shadows.shadowOf(main).getNextStartedActivity());
    LinearLayout servers = hosts.findViewById(com.tencent.gamehelper.R.id.server_list_layout);
    assertEquals(ServerConfig.serverTable.size(), servers.getChildCount());
    Button pre = null;
    for (int i = 0; i < servers.getChildCount(); i++) {
      if (((Button) servers.getChildAt(i)).getText().toString().equals("PG预发布pre")) {
        pre = (Button) servers.getChildAt(i);
      }
    }
    pre.performClick();
    AppStart.settle(hosts);
    AppStart.settle(hosts);
    assertEquals("PG预发布pre", AppPrefsCache.getInstance().getString2("KEY_SERVER_NAME"));
    assertTrue(hosts.isFinishing());
    assertEquals(WelcomeActivity.class.getName(),
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }
}
