package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.about.AboutActivity;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.update.DownloadDialogView;
import com.tencent.gamehelper.update.UpdateDialogView;
import com.tencent.gamehelper.update.UpdateFloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The update check: About's "check update" asks the backend's /app/update, which offers a newer
 * version, and the update dialog shows that version's text over the screen; 立即更新 downloads the
 * apk from the backend (two ranged requests, md5 checked) and the download's 安装 asks the system
 * to install it.
 */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class UpdateCheckTest {

  @Test
  public void checkUpdateOnAboutShowsTheNewVersionsText() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Activity about = AppStart.open(new Intent(main, AboutActivity.class));
    AppStart.assertShown(about.findViewById(R.id.check_update_button));
    about.findViewById(R.id.check_update_button).performClick();
    AppStart.settle(about);
    UpdateDialogView dialog = UpdateFloatingView.getInstance().getUpdateDialogView();
    assertTrue(dialog.isAttachedToWindow());
    assertEquals("9.9.9: new battle records page, faster start",
        ((TextView) dialog.findViewById(R.id.tvUpdateInfo)).getText().toString());
    AppStart.print(about);
    WebBrowserTest.onGround(dialog.findViewById(R.id.tvUpdateInfo)); // not over the about page's texts
    assertTrue(!UpdateFloatingView.getInstance().getDownloadDialogView().isShown()); // no progress before a download

    // The download goes to the phone's storage, which Robolectric starts unmounted and full.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowStatFs.registerStats(DirManager.ROOT_PATH, 100000, 50000, 50000);
    AppStart.assertShown(AppStart.shownText(dialog, "立即更新")); // before a download, the layout's own text
    dialog.findViewById(R.id.btnPositive).performClick();
    TextView install = UpdateFloatingView.getInstance().getDownloadDialogView().findViewById(R.id.btnPositive);
    for (int i = 0; i < 20 && !install.isEnabled(); i++) {
      Thread.sleep(100);
      AppStart.settle(about);
    }
    assertEquals(about.getString(R.string.install), install.getText().toString());
    WebBrowserTest.onGround(install);
    install.performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_INSTALL_PACKAGE, started.getAction());
    assertEquals("application/vnd.android.package-archive", started.getType());
  }

  /** A download with no storage to go to offers retry, which downloads once the storage is there. */
  @Test
  public void theDownloadWithoutStorageOffersRetry() throws Exception {
    java.lang.reflect.Field instance = UpdateFloatingView.class.getDeclaredField("sInstance");
    instance.setAccessible(true);
    instance.set(null, null);
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Activity about = AppStart.open(new Intent(main, AboutActivity.class));
    about.findViewById(R.id.check_update_button).performClick();
    AppStart.settle(about);
    UpdateFloatingView.getInstance().getUpdateDialogView().findViewById(R.id.btnPositive).performClick(); // storage unmounted
    DownloadDialogView download = UpdateFloatingView.getInstance().getDownloadDialogView();
    for (int i = 0; i < 20 && download.findViewById(R.id.download_retry_view).getVisibility() != View.VISIBLE; i++) {
      Thread.sleep(100);
      AppStart.settle(about);
    }
    AppStart.assertShown(AppStart.shownText(download, "重新下载"));
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowStatFs.registerStats(DirManager.ROOT_PATH, 100000, 50000, 50000);
    download.findViewById(R.id.btnRetry).performClick();
    TextView install = download.findViewById(R.id.btnPositive);
    for (int i = 0; i < 20 && !install.isEnabled(); i++) {
      Thread.sleep(100);
      AppStart.settle(about);
    }
    assertEquals(about.getString(R.string.install), install.getText().toString());
  }

  /** A download whose md5 is not the announced one shows the retry group in place of the progress. */
  @Test
  public void theDownloadOfAWrongApkOffersRetry() throws Exception {
    // The update window is kept for the app's session (a static): a new app gets a new one.
    java.lang.reflect.Field instance = UpdateFloatingView.class.getDeclaredField("sInstance");
    instance.setAccessible(true);
    instance.set(null, null);
    java.nio.file.Path update = java.nio.file.Paths.get("backend-data/http/app/update.json");
    String data = java.nio.file.Files.readString(update);
    java.nio.file.Files.writeString(update, data.replace("2dc82faed3a329f66a47ed034823e1aa", "00000000000000000000000000000000"));
    try {
      Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
      Activity about = AppStart.open(new Intent(main, AboutActivity.class));
      about.findViewById(R.id.check_update_button).performClick();
      AppStart.settle(about);
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
      ShadowStatFs.registerStats(DirManager.ROOT_PATH, 100000, 50000, 50000);
      UpdateFloatingView.getInstance().getUpdateDialogView().findViewById(R.id.btnPositive).performClick();
      DownloadDialogView download = UpdateFloatingView.getInstance().getDownloadDialogView();
      for (int i = 0; i < 20 && download.findViewById(R.id.download_retry_view).getVisibility() != View.VISIBLE; i++) {
        Thread.sleep(100);
        AppStart.settle(about);
      }
      AppStart.print(about);
      AppStart.assertShown(AppStart.shownText(download, "重新下载"));
      AppStart.assertShown(AppStart.shownText(download, "浏览器下载"));
      assertEquals(View.GONE, download.findViewById(R.id.download_view).getVisibility());
    } finally {
      java.nio.file.Files.writeString(update, data);
    }
  }
}
