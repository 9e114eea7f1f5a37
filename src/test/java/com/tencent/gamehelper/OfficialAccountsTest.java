package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.ui.contact.OfficialAccountsActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.OfficialSettingActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The official accounts of the game (backend-data user/offaccs) listed after the start; an account
 * the user does not follow opens its settings page with its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class OfficialAccountsTest {

  @Test
  public void listsTheAccountsAndOpensTheSettingsOfOne() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Activity accounts = AppStart.open(AppStart.intent(OfficialAccountsActivity.class.getName(), ""));
    AppStart.settle(accounts);
    ListView list = accounts.findViewById(R.id.official_account_list);
    assertEquals(2, list.getAdapter().getCount());
    TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.official_account_name);
    assertEquals("赛事小助手", name.getText().toString());
    list.performItemClick(null, 1, 1);
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(OfficialSettingActivity.class.getName(), started.getComponent().getClassName());
    Activity setting = AppStart.open(started);
    assertEquals("赛事小助手", ((TextView) setting.findViewById(R.id.tv_name)).getText().toString());
  }
}
