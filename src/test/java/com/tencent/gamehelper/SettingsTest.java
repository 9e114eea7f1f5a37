package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.g4p.minepage.MsgSettingActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.SetActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Settings: Mine tab -> settings -> message settings; a switch toggled is sent and shown so when the page is reopened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class SettingsTest {

  @Test
  public void aMessageSettingToggledIsSentAndKept() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.tabs(main);
    main.findViewById(R.id.setting).performClick();
    Intent toSettings = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(SetActivity.class.getName(), toSettings.getComponent().getClassName());
    Activity settings = AppStart.open(toSettings);
    settings.findViewById(R.id.layout_item_msg).performClick();
    Intent toMsg = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(MsgSettingActivity.class.getName(), toMsg.getComponent().getClassName());
    Activity page = AppStart.open(toMsg);
    String title = page.getString(R.string.setting_other_login_switch);
    CheckBox box = row(page, title);
    boolean before = box.isChecked();
    box.performClick();
    AppStart.settle(page);
    JsonObject posted = null;
    for (JsonObject request : AppStart.WithBackend.backend.getRequests()) {
      if (request.has("path") && request.get("path").getAsString().endsWith("/user/changeloginremindswitch")) {
        posted = request.getAsJsonObject("posted");
      }
    }
    assertEquals(before ? "1" : "0", posted.get("switch").getAsString());
    page.finish();
    Activity again = AppStart.open(new Intent(toMsg));
    assertEquals(!before, row(again, title).isChecked());
  }

  private static CheckBox row(Activity page, String title) throws Exception {
    RecyclerView list = page.findViewById(R.id.message_recyclerview);
    // The switch rows fill the screen each: the list is scrolled to the fifth (KEY_OTHER_LOGIN_SWITCH).
    list.scrollToPosition(4);
    AppStart.settle(page);
    for (int i = 0; i < list.getChildCount(); i++) {
      View item = list.getChildAt(i);
      TextView text = item.findViewById(R.id.textview);
      if (text != null && title.contentEquals(text.getText())) {
        return item.findViewById(R.id.checkbox);
      }
    }
    throw new AssertionError("no row " + title);
  }
}
