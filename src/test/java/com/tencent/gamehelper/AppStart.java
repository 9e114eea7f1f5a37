package com.tencent.gamehelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.tencent.gamehelper.backend.LocalBackend;
import com.tencent.gamehelper.pg.PgApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start"): runs the app under Robolectric, its host here. The Application
 * comes from the manifest; WelcomeActivity is launched and the chain is followed the way a user goes
 * through it: each dialog shown is answered with its agree button (an id named in start.press), each
 * activity started is opened, until start.until (MainActivity) is on screen. Each screen's texts are
 * printed and a PNG of it is written to target/start/. The backend stand-in (LocalBackend, data from
 * backend-data/) is started before the Application and ServerConfig is pointed at it. Given -Dstart.activity=<class> (and
 * -Dstart.extras=key=value,...) that activity is opened next in the same way.
 *   mvn -q test -Dtest=AppStart [-Dstart.activity=com.tencent.gamehelper.ui.setting.SettingActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = AppStart.NoJsEngine.class,
    instrumentedPackages = "com.facebook.react.ReactInstanceManagerBuilder")
public class AppStart {

  /** The app's Application, with the backend stand-in started first. */
  public static class WithBackend extends PgApplication {
    static LocalBackend backend;

    @Override
    public void onCreate() {
      try {
        if (backend == null) {
          backend = new LocalBackend(new File("backend-data")).start().pointAppHere();
        }
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      // Robolectric's package manager gives no native library folder; SoLoader needs one.
      getApplicationInfo().nativeLibraryDir = new File("target/start/lib").getAbsolutePath();
      super.onCreate();
    }
  }

  /**
   * React Native runs its JavaScript in a native engine (Hermes/JSC), which the JVM host cannot load:
   * the app's React host is built, and starting its JS context fails in the background.
   */
  @Implements(className = "com.facebook.react.ReactInstanceManagerBuilder", isInAndroidSdk = false)
  public static class NoJsEngine {
    @Implementation
    protected JavaScriptExecutorFactory getDefaultJSExecutorFactory(String appName, String deviceName, Context context) {
      return new JavaScriptExecutorFactory() {
        @Override
        public JavaScriptExecutor create() {
          throw new UnsupportedOperationException("no JavaScript engine on the JVM host");
        }

        @Override
        public void startSamplingProfiler() {
        }

        @Override
        public void stopSamplingProfiler(String filename) {
        }
      };
    }
  }

  static final File OUT = new File("target/start");

  @Test
  public void start() throws Exception {
    OUT.mkdirs();
    String first = System.getProperty("start.first", "com.tencent.gamehelper.ui.main.WelcomeActivity");
    String until = System.getProperty("start.until", "com.tencent.gamehelper.ui.main.MainActivity");
    Activity shown = follow(open(intent(first, "")), until);
    print(shown);
    String next = System.getProperty("start.activity");
    if (next != null && !next.isEmpty()) {
      print(follow(open(intent(next, System.getProperty("start.extras", ""))), next));
    }
  }

  /** Answers dialogs and opens started activities until an activity of class {@code until} is shown. */
  static Activity follow(Activity current, String until) throws Exception {
    List<String> press = List.of(System.getProperty("start.press", "sure_button").split(","));
    for (int step = 0; step < 30 && !current.getClass().getName().equals(until); step++) {
      ShadowLooper.idleMainLooper();
      Dialog dialog = ShadowDialog.getLatestDialog();
      View button = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), press) : null;
      if (button == null) {
        button = find(current.getWindow().getDecorView(), press);
      }
      Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (started != null) {
        print(current);
        current = open(started);
      } else if (button != null) {
        System.out.println("[start] press " + name(button) + " on " + current.getClass().getSimpleName());
        button.performClick();
      } else {
        break;
      }
    }
    return current;
  }

  static Activity open(Intent intent) throws Exception {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    System.out.println("[start] open " + type.getName());
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  static Intent intent(String type, String extras) {
    Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), type);
    for (String pair : extras.split(",")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
      }
    }
    return intent;
  }

  /** Prints the texts shown on the activity's screen and writes a PNG of it. */
  static void print(Activity activity) throws Exception {
    View root = activity.getWindow().getDecorView();
    List<String> texts = new ArrayList<>();
    collect(root, texts);
    System.out.println("[start] screen " + activity.getClass().getName() + ": " + texts);
    int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File(OUT, activity.getClass().getSimpleName() + ".png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("[start] wrote " + png);
  }

  static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  static View find(View view, List<String> ids) {
    if (view.getVisibility() == View.VISIBLE && view.hasOnClickListeners() && ids.contains(name(view))) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), ids);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static String name(View view) {
    try {
      return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
    } catch (RuntimeException unnamed) {
      return "";
    }
  }
}
