package com.tencent.gamehelper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.tencent.gamehelper.backend.LocalBackend;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.pg.PgApplication;
import com.tencent.mmkv.MMKV;
import com.tencent.pgconnect.PGAccessService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv", "com.tencent.rtmp"})
public class AppStart {

  /** The app's Application, with the backend stand-in started first. */
  public static class WithBackend extends PgApplication {
    public static LocalBackend backend;

    @Override
    public void onCreate() {
      try {
        if (backend == null) {
          backend = new LocalBackend(new File("backend-data")).start().pointAppHere();
        }
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      // Each test starts the app afresh, but Robolectric keeps the app's classes, and so their
      // statics, between the tests of a run while it starts the clock again: the last-click times,
      // which a new process starts at 0, are set back, or a first tap counts as a double tap.
      for (String type : List.of("com.tencent.common.ui.ThrottledClickListener:lastClickTime",
          "com.tencent.common.ui.FastClickChecker:lastClickTime", "com.tencent.common.ui.ClickChecker:sLastClickTime",
          "com.tencent.gamehelper.utils.NoDoubleClickUtils:lastClickTime",
          "com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils:sLastClickTime")) {
        String[] field = type.split(":");
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClassLoader(), field[0]), field[1], 0L);
      }
      // Robolectric never destroys a test's screens, so their handlers stay in the app's event
      // centre and answer the next tests' events: those of screens (activities, fragments, views,
      // view models, and classes inside them) are dropped, as a new process has none. The app's
      // managers stay registered.
      Object center = ReflectionHelpers.getStaticField(EventCenter.class, "sInstance");
      if (center != null) {
        SparseArray<HashSet<Object>> handlers = ReflectionHelpers.getField(center, "mCallbackMap");
        synchronized (handlers) {
          for (int i = 0; i < handlers.size(); i++) {
            handlers.valueAt(i).removeIf(AppStart::ofAScreen);
          }
        }
      }
      // Robolectric's package manager gives no native library folder; SoLoader needs one.
      getApplicationInfo().nativeLibraryDir = new File("target/start/lib").getAbsolutePath();
      // Android's runtime names its VM "Dalvik" (Retrofit then answers on the main thread) and sets
      // the default HTTP user agent, afresh in each process; the JVM host does neither.
      System.setProperty("java.vm.name", "Dalvik");
      System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
          + Build.MODEL + " Build/" + Build.ID + ")");
      // Android gives each process its runtime's default handler for uncaught exceptions (which
      // ends the process); the JVM host has none (a crash reporter that finds none ends the JVM),
      // and keeps the handlers the last test's app chained on it. One that prints the exception,
      // as the JVM does, takes the runtime's place.
      Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
        System.err.print("Exception in thread \"" + thread.getName() + "\" ");
        e.printStackTrace();
      });
      // Robolectric runs no service on bindService: the app's long-connection service is created
      // here and handed to the app's binding, as Android would do.
      Intent access = new Intent(this, PGAccessService.class);
      PGAccessService service = Robolectric.buildService(PGAccessService.class, access).create().get();
      Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
          access, new ComponentName(this, PGAccessService.class), service.onBind(access));
      super.onCreate();
    }
  }

  /** Whether the object is a screen's, or is held by one (an inner class's enclosing instance). */
  static boolean ofAScreen(Object handler) {
    for (Object part = handler; part != null; ) {
      if (part instanceof Activity || part instanceof Fragment || part instanceof android.app.Fragment
          || part instanceof View || part instanceof ViewModel || part instanceof Dialog) {
        return true;
      }
      Field outer = null;
      for (Field field : part.getClass().getDeclaredFields()) {
        if (field.getName().startsWith("this$")) {
          outer = field;
        }
      }
      if (outer == null) {
        return false;
      }
      outer.setAccessible(true);
      try {
        part = outer.get(part);
      } catch (IllegalAccessException e) {
        return false;
      }
    }
    return false;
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

  /**
   * MMKV keeps its stores in a native library built for Android devices, which the JVM host cannot
   * load: here each store is a map in memory.
   */
  @Implements(className = "com.tencent.mmkv.MMKV", isInAndroidSdk = false)
  public static class NoMmkvNative {
    static final Map<String, MMKV> STORES = new HashMap<>();
    @RealObject MMKV real;
    final Map<String, String> values = new HashMap<>();

    @Implementation
    protected static String initialize(Context context) {
      return new File(context.getFilesDir(), "mmkv").getPath();
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode) {
      return STORES.computeIfAbsent(id, name ->
          ReflectionHelpers.callConstructor(MMKV.class, ReflectionHelpers.ClassParameter.from(long.class, 0L)));
    }

    @Implementation
    protected String getString(String key, String defaultValue) {
      return values.getOrDefault(key, defaultValue);
    }

    @Implementation
    protected SharedPreferences.Editor putString(String key, String value) {
      values.put(key, value);
      return real;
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
    tabs(shown);
    String next = System.getProperty("start.activity");
    if (next != null && !next.isEmpty()) {
      print(follow(open(intent(next, System.getProperty("start.extras", ""))), next));
    }
  }

  /**
   * Answers dialogs, presses the buttons named in start.press (first named first), pages a pager on
   * to its last page, opens started activities and hands a finished activity's result back to the
   * one that started it, until an activity of class {@code until} is shown. With nothing to do, it
   * settles again for up to 60 s before it gives up.
   */
  static Activity follow(Activity current, String until) throws Exception {
    List<String> press = List.of(System.getProperty("start.press", "sure_button,auth,btn_guide,check_agreement_btn,btn_login_qq").split(","));
    Deque<Intent> startedBy = new ArrayDeque<>();
    Deque<Activity> below = new ArrayDeque<>();
    long idleSince = 0;
    for (int step = 0; step < 40 && !current.getClass().getName().equals(until); step++) {
      settle(current);
      Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      Dialog dialog = ShadowDialog.getLatestDialog();
      View button = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), press) : null;
      if (button == null) {
        button = find(current.getWindow().getDecorView(), press);
      }
      ViewPager pager = button == null ? pager(current.getWindow().getDecorView()) : null;
      if (started != null) {
        print(current);
        below.push(current);
        startedBy.push(started);
        current = open(started);
      } else if (current.isFinishing() && !below.isEmpty()) {
        Activity done = current;
        current = below.pop();
        int code = Shadows.shadowOf(done).getResultCode();
        System.out.println("[start] back from " + done.getClass().getSimpleName() + " with result " + code);
        Shadows.shadowOf(current).receiveResult(startedBy.pop(), code, Shadows.shadowOf(done).getResultIntent());
      } else if (button != null) {
        System.out.println("[start] press " + name(button) + " on " + current.getClass().getSimpleName());
        button.performClick();
      } else if (pager != null) {
        System.out.println("[start] swipe " + name(pager) + " to page " + (pager.getCurrentItem() + 2));
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
      } else if (idleSince == 0 || System.nanoTime() - idleSince < TimeUnit.SECONDS.toNanos(60)) {
        // The app may still be on its way (a busy machine answers late): settle again, within settle's cap.
        idleSince = idleSince == 0 ? System.nanoTime() : idleSince;
        step--;
        continue;
      } else {
        System.out.println("[start] nothing to press on " + current.getClass().getSimpleName());
        break;
      }
      idleSince = 0;
    }
    return current;
  }

  /**
   * Lets the main looper run, the clock go on and the app's background calls answer: at least 12
   * rounds of 500 ms of the app's clock, then on until the backend stand-in has answered all it was
   * asked and has been asked nothing more for a second of real time (its answers reach the app on
   * the app's own threads, which a busy machine runs late), for at most 60 s. It ends early when an
   * activity is started (not one that was already waiting, which the caller left) or the current one
   * finishes.
   */
  static void settle(Activity current) throws InterruptedException {
    long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
    Intent waiting = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    for (int i = 0; ; i++) {
      ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
      Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
      if (started != null && started != waiting || current.isFinishing()) {
        return;
      }
      Thread.sleep(100);
      long quiet = WithBackend.backend == null ? Long.MAX_VALUE : WithBackend.backend.quietMillis();
      if (i >= 11 && quiet >= 1000) {
        ShadowLooper.idleMainLooper();
        return;
      }
      if (System.nanoTime() > deadline) {
        System.out.println("[start] the backend was still asked after 60 s of settling");
        return;
      }
    }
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

  /**
   * Starts the backend's https side and trusts its certificate in the https connections opened from
   * now on. The default context may be made already (the crash report SDK connects at the start),
   * with the trust store of that time: a new one takes its place.
   */
  static String trustBackendHttps(LocalBackend backend) throws Exception {
    String https = backend.startHttps();
    System.setProperty("javax.net.ssl.trustStore", backend.getKeyStore().getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", "localbackend");
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(backend.getKeyStore())) {
      store.load(in, "localbackend".toCharArray());
    }
    TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trust.init(store);
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(null, trust.getTrustManagers(), null);
    HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    return https;
  }

  /** Selects each tab of the screen's tab bars in turn and prints what it shows. */
  static List<String> tabs(Activity activity) throws Exception {
    List<RadioButton> buttons = new ArrayList<>();
    radioButtons(activity.getWindow().getDecorView(), buttons);
    List<String> shown = new ArrayList<>();
    for (RadioButton button : buttons) {
      button.performClick();
      settle(activity);
      List<String> fragments = new ArrayList<>();
      for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
        if (fragment.isVisible()) {
          fragments.add(fragment.getClass().getName());
        }
      }
      System.out.println("[start] tab " + button.getText() + ": " + fragments);
      shown.add(button.getText() + "=" + String.join(",", fragments));
      print(activity, activity.getClass().getSimpleName() + "-" + name(button));
    }
    return shown;
  }

  static void radioButtons(View view, List<RadioButton> found) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof RadioButton) {
      found.add((RadioButton) view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        radioButtons(((ViewGroup) view).getChildAt(i), found);
      }
    }
  }

  static void print(Activity activity) throws Exception {
    print(activity, activity.getClass().getSimpleName());
  }

  /**
   * Prints the texts shown on the activity's screen and writes a PNG of it. Robolectric draws no
   * frames, so the window's drawing time (which a frame sets and view animations run by) stays 0: it
   * is set to the clock, and as a view animation (a layout animation's too) starts at its view's
   * first drawing, the clock is let run and the screen drawn again until those animations have ended.
   */
  static void print(Activity activity, String pngName) throws Exception {
    View root = activity.getWindow().getDecorView();
    List<String> texts = new ArrayList<>();
    collect(root, texts);
    System.out.println("[start] screen " + activity.getClass().getName() + ": " + texts);
    int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
    for (int i = 0; i == 0 || i < 50 && animating(root); i++) {
      if (i > 0) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        bitmap.eraseColor(Color.TRANSPARENT);
      }
      if (attachInfo != null) {
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
      }
      root.draw(new Canvas(bitmap));
    }
    OUT.mkdirs();
    File png = new File(OUT, pngName + ".png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("[start] wrote " + png);
  }

  /** Whether a shown view runs a view animation that ends (not a repeating one) and has not ended. */
  static boolean animating(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return false;
    }
    Animation running = view.getAnimation();
    if (running != null && running.hasStarted() && !running.hasEnded() && running.getRepeatCount() != Animation.INFINITE) {
      return true;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (animating(((ViewGroup) view).getChildAt(i))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Asserts that the user sees the view: shown, not 0 px, wholly inside the window and its parents
   * (not clipped or scrolled off), not covered by a view drawn after it, and a text's colour apart
   * from the nearest plain colour behind it.
   */
  static void assertShown(View view) {
    Rect seen = new Rect();
    String what = name(view) + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
    if (!view.isShown() || !view.getGlobalVisibleRect(seen) || seen.width() != view.getWidth()
        || seen.height() != view.getHeight()) {
      throw new AssertionError(what + " is not wholly on screen: " + seen + " of " + view.getWidth() + "x" + view.getHeight());
    }
    for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
      ViewGroup parent = (ViewGroup) child.getParent();
      for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
        View cover = covering(parent.getChildAt(i), seen);
        if (cover != null) {
          throw new AssertionError(what + " is covered by " + cover.getClass().getSimpleName() + " " + name(cover));
        }
      }
    }
    // The text's backdrop: the first opaque background under it, unless something else (a picture,
    // an earlier sibling's drawing) lies between, which leaves the backdrop unknown.
    for (View behind = view; view instanceof TextView && behind != null;
        behind = behind.getParent() instanceof View ? (View) behind.getParent() : null) {
      Drawable drawn = behind.getBackground();
      if (drawn != null && !(drawn instanceof ColorDrawable && Color.alpha(((ColorDrawable) drawn).getColor()) < 255)) {
        if (drawn instanceof ColorDrawable) {
          int back = ((ColorDrawable) drawn).getColor(), text = ((TextView) view).getCurrentTextColor();
          float a = Color.alpha(text) / 255f;
          int apart = 0;
          for (int shift = 0; shift <= 16; shift += 8) {
            int b = back >> shift & 0xFF;
            apart = Math.max(apart, (int) Math.abs(a * (text >> shift & 0xFF) + (1 - a) * b - b));
          }
          if (apart < 64) {
            throw new AssertionError(what + String.format(" is #%08X on #%08X behind it", text, back));
          }
        }
        break;
      }
      if (behind.getParent() instanceof ViewGroup) {
        ViewGroup parent = (ViewGroup) behind.getParent();
        int index = parent.indexOfChild(behind);
        int i = 0;
        while (i < index && covering(parent.getChildAt(i), seen) == null) {
          i++;
        }
        if (i < index) {
          break;
        }
      }
    }
  }

  /**
   * The shown text view that reads {@code text} on the screen: asserts it is inside the window and not
   * 0 px, that no other shown text overlaps it, that something is drawn in it, and that its colour stands out from the colour behind it
   * (the most common pixel of its box in a drawing of the screen; contrast ratio at least 2).
   */
  static TextView readable(Activity screen, String text) {
    View root = screen.getWindow().getDecorView();
    TextView view = shownText(root, text);
    Rect box = new Rect();
    assertTrue(text + " on screen", view != null && view.isShown() && view.getGlobalVisibleRect(box)
        && box.width() > 0 && box.width() == view.getWidth() && box.height() >= view.getLineHeight());
    List<TextView> others = new ArrayList<>();
    shownTexts(root, others);
    for (TextView other : others) {
      Rect at = new Rect();
      assertTrue(text + " drawn over by " + other.getText(), other == view || !other.getGlobalVisibleRect(at) || !at.intersect(box));
    }
    Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(drawn));
    Map<Integer, Integer> counts = new HashMap<>();
    for (int x = box.left; x < box.right; x++) {
      for (int y = box.top; y < box.bottom; y++) {
        counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
      }
    }
    int behind = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
    int color = view.getCurrentTextColor();
    float a = Color.alpha(color) / 255f;
    int over = Color.rgb(
        Math.round(Color.red(color) * a + Color.red(behind) * (1 - a)),
        Math.round(Color.green(color) * a + Color.green(behind) * (1 - a)),
        Math.round(Color.blue(color) * a + Color.blue(behind) * (1 - a)));
    double l1 = Color.luminance(over), l2 = Color.luminance(behind);
    assertTrue(text + " drawn", counts.size() > 1);
    assertTrue(text + " readable: " + Integer.toHexString(color) + " on " + Integer.toHexString(behind),
        (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05) >= 2);
    return view;
  }

  static void shownTexts(View view, List<TextView> found) {
    if (view.isShown() && view.getAlpha() > 0 && view instanceof TextView && ((TextView) view).getText().length() > 0) {
      found.add((TextView) view);
    }
    for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      shownTexts(((ViewGroup) view).getChildAt(i), found);
    }
  }

  static TextView shownText(View view, String text) {
    if (!view.isShown()) {
      return null;
    }
    if (view instanceof TextView && view.getAlpha() > 0 && text.equals(((TextView) view).getText().toString())) {
      return (TextView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** A shown view over the area that draws something: a background, or content of its own. */
  static View covering(View view, Rect area) {
    Rect over = new Rect();
    if (!view.isShown() || view.getAlpha() == 0 || !view.getGlobalVisibleRect(over) || !Rect.intersects(over, area)) {
      return null;
    }
    if (view.getBackground() != null || !(view instanceof ViewGroup)) {
      return view;
    }
    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
      View cover = covering(((ViewGroup) view).getChildAt(i), area);
      if (cover != null) {
        return cover;
      }
    }
    return null;
  }

  /**
   * The texts the activity shows once they hold all the wanted ones, settling again while they
   * don't (what the app's own threads bring after the backend's answer may come late on a busy
   * machine), at most 20 times; the caller asserts on what comes back.
   */
  static List<String> settleUntil(Activity activity, List<String> wanted) throws InterruptedException {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < 20; i++) {
      settle(activity);
      texts.clear();
      collect(activity.getWindow().getDecorView(), texts);
      if (texts.containsAll(wanted)) {
        break;
      }
    }
    return texts;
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
    for (String id : ids) {
      View found = find(view, id);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  static View find(View view, String id) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    boolean unchecked = view instanceof CompoundButton && !((CompoundButton) view).isChecked();
    if ((view.hasOnClickListeners() || unchecked) && id.equals(name(view))) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), id);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A shown pager that has a page after the current one. */
  static ViewPager pager(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof ViewPager) {
      ViewPager pager = (ViewPager) view;
      return pager.getAdapter() != null && pager.getCurrentItem() + 1 < pager.getAdapter().getCount() ? pager : null;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        ViewPager found = pager(((ViewGroup) view).getChildAt(i));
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
