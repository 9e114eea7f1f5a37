package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.gamehelper.about.AboutActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.update.UpdateDialogView;
import com.tencent.gamehelper.update.UpdateFloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The update check: About's "check update" asks the backend's /app/update, which offers a newer
 * version, and the update dialog shows that version's text over the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class UpdateCheckTest {

  @Test
  public void checkUpdateOnAboutShowsTheNewVersionsText() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Activity about = AppStart.open(new Intent(main, AboutActivity.class));
    about.findViewById(R.id.check_update_button).performClick();
    AppStart.settle(about);
    UpdateDialogView dialog = UpdateFloatingView.getInstance().getUpdateDialogView();
    assertTrue(dialog.isAttachedToWindow());
    assertEquals("9.9.9: new battle records page, faster start",
        ((TextView) dialog.findViewById(R.id.tvUpdateInfo)).getText().toString());
  }
}
