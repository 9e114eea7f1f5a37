package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import com.tencent.g4p.gangup.GangUpTeamListActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Team room: a server button for the room asks the long connection for the user's team (6060) and opens its room, titled with the team's declaration
 * and listing its members.
 * Team list: a hall's team icon opens the hall's teams (3018), each row with its name, its mode and map (named by
 * the team config, 3000) and its members; its join button asks to join (3008) and shows the answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    // The declaration titles the room, and its member list shows the team's members.
    assertTrue(texts.toString(), texts.containsAll(List.of("海岛四排，缺一个狙击手", "海岛狙神", "LocalRole")));
    AppStart.print(room);
    for (String text : List.of("海岛四排，缺一个狙击手", "海岛狙神", "LocalRole")) {
      AppStart.assertShown(ChatTest.withText(room.getWindow().getDecorView(), text));
    }
    // A line typed in the room's chat is sent and reads in its chat list.
    ((android.widget.TextView) room.findViewById(R.id.chat_msg_input)).setText("来个医疗兵");
    room.findViewById(R.id.chat_action_send).performClick();
    AppStart.settle(room);
    AppStart.print(room);
    AppStart.assertShown(AppStart.shownText(room.findViewById(R.id.listview), "来个医疗兵"));
    // The room's chat answers the line (6058): its row's spinner is off.
    android.view.View sent = AppStart.shownText(room.findViewById(R.id.listview), "来个医疗兵");
    while (sent.findViewById(R.id.loading) == null) {
      sent = (android.view.View) sent.getParent();
    }
    assertEquals(android.view.View.INVISIBLE, sent.findViewById(R.id.loading).getVisibility());
  }

  /** Team room: the room recreated (a rotation) holds one chat, the one restored. */
  @Test
  public void theTeamRoomRecreatedHoldsOneChat() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(new JSONObject(
        "{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.chatteam.ChatTeamRoomActivity\", \"param\": {\"teamId\": 7001}}")));
    AppStart.settle(main);
    org.robolectric.android.controller.ActivityController<ChatTeamRoomActivity> room =
        org.robolectric.Robolectric.buildActivity(ChatTeamRoomActivity.class,
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    AppStart.settle(room.get());
    room.recreate();
    AppStart.settle(room.get());
    assertEquals(1, room.get().getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof com.tencent.gamehelper.ui.chat.ChatTeamChatFragment).count());
  }

  @Test
  public void theTeamListShowsTheHallsTeamsAndTheirMembers() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    GangUpTeamListActivity.launch(main, "海岛大厅", 1);
    Activity list = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(list);
    List<String> texts = new ArrayList<>();
    AppStart.collect(list.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("海岛大厅(当前)", "海岛四排来个医疗兵", "经典模式-海岛", "海岛狙神", "沙漠飞车手",
        "雨林双排，上分", "雨林老兵")));
    AppStart.print(list);
    for (String text : List.of("海岛大厅(当前)", "海岛四排来个医疗兵", "经典模式-海岛", "海岛狙神", "沙漠飞车手", "雨林双排，上分", "雨林老兵")) {
      AppStart.assertShown(ChatTest.withText(list.getWindow().getDecorView(), text));
    }
    // A row's join button asks to join the leader's team (3008) and shows the server's answer.
    ChatTest.withText(list.getWindow().getDecorView(), "加入").performClick();
    AppStart.settle(list);
    List<String> toast = new ArrayList<>();
    AppStart.collect(ShadowToast.getLatestToast().getView(), toast);
    assertEquals(List.of("已申请加入，等待队长同意"), toast);
  }

  /** Team list: the list recreated (a rotation) still shows the hall's teams. */
  @Test
  public void theTeamListRecreatedStillShowsItsTeams() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    GangUpTeamListActivity.launch(main, "海岛大厅", 1);
    org.robolectric.android.controller.ActivityController<GangUpTeamListActivity> list =
        org.robolectric.Robolectric.buildActivity(GangUpTeamListActivity.class,
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    AppStart.settle(list.get());
    list.recreate();
    AppStart.settle(list.get());
    List<String> texts = new ArrayList<>();
    AppStart.collect(list.get().getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("海岛大厅(当前)", "海岛四排来个医疗兵", "雨林双排，上分")));
  }

  /** The team invite chat and the hall chat (v2) open ChatActivity on their own chat fragments. */
  @Test
  public void theInviteAndHallChatsOpenTheirChats() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    com.tencent.gamehelper.ui.chat.ChatActivity.startInviteChat(main);
    androidx.fragment.app.FragmentActivity invite = (androidx.fragment.app.FragmentActivity) AppStart.open(
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(invite);
    assertTrue(invite.getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof com.tencent.g4p.chat.teaminvite.TeamInviteChatFragment));
    com.tencent.g4p.gangup.GangUpTeamSettingActivity.openHallChat(main, 1, "海岛大厅");
    androidx.fragment.app.FragmentActivity hall = (androidx.fragment.app.FragmentActivity) AppStart.open(
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(hall);
    assertTrue(hall.getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof com.tencent.g4p.chat.hallv2.HallChatFragmentV2));
  }

  /** Hall chat: its presenter listens for the hall's socket replies while resumed, and not once paused. */
  @Test
  public void theHallChatListensWhileResumed() throws Exception {
    androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity) AppStart.follow(
        AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    com.tencent.g4p.chat.hallv2.HallChatFragmentV2 hall = new com.tencent.g4p.chat.hallv2.HallChatFragmentV2();
    main.getSupportFragmentManager().beginTransaction().add(hall, "hall").commitNow();
    com.tencent.g4p.chat.presenter.HallChatPresent2 presenter = new com.tencent.g4p.chat.presenter.HallChatPresent2(hall);
    com.tencent.connect.PGLongConnectionHelper connection = com.tencent.connect.PGLongConnectionHelper.getInstance();
    presenter.onResume();
    assertTrue(connection.isContainerPGAccessListener(2004, presenter));
    presenter.onPause();
    assertFalse(connection.isContainerPGAccessListener(2004, presenter));
  }
}
