package com.tencent.gamehelper;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start"): runs the app under Robolectric, its host here. The Application
 * comes from the manifest; WelcomeActivity is launched and the chain is followed the way a user goes
 * through it: each dialog shown is answered with its agree button (an id named in start.press), each
 * activity started is opened, until start.until (MainActivity) is on screen. Each screen's texts are
 * printed and a PNG of it is written to target/start/. Given -Dstart.activity=<class> (and
 * -Dstart.extras=key=value,...) that activity is opened next in the same way.
 *   mvn -q test -Dtest=AppStart [-Dstart.activity=com.tencent.gamehelper.ui.setting.SettingActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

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
