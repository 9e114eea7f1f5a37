package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chatteam.ChatTeamRoomActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Team room: a server button for the room asks the long connection for the user's team (6060) and opens its room, titled with the team's declaration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class GangUpTest {

  @Test
  public void theTeamRoomButtonOpensTheUsersTeam() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(new JSONObject(
        "{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.chatteam.ChatTeamRoomActivity\", \"param\": {\"teamId\": 7001}}")));
    AppStart.settle(main);
    Intent toRoom = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(ChatTeamRoomActivity.class.getName(), toRoom.getComponent().getClassName());
    Activity room = AppStart.open(toRoom);
    AppStart.settle(room);
    List<String> texts = new ArrayList<>();
    AppStart.collect(room.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("海岛四排，缺一个狙击手"));
  }
}
