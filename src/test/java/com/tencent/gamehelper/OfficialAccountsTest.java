package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.ui.contact.OfficialAccountsActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatMainFragmentV2;
import com.tencent.gamehelper.ui.chat.OfficialSettingActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import com.tencent.gamehelper.storage.viewmodelstore.OfficialAccountsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The official accounts of the game (backend-data user/offaccs) listed after the start; an account
 * the user does not follow opens its settings page with its name; the followed account's session in
 * the Chat tab's 消息 list opens its chat, titled with its name (on screen in the title bar).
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
    AppStart.print(accounts);
    AppStart.assertShown(ChatTest.withText(list, "赛事小助手"));
    list.performItemClick(null, 1, 1);
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(OfficialSettingActivity.class.getName(), started.getComponent().getClassName());
    Activity setting = AppStart.open(started);
    assertEquals("赛事小助手", ((TextView) setting.findViewById(R.id.tv_name)).getText().toString());
    AppStart.settle(setting);
    AppStart.print(setting);
    AppStart.assertShown(setting.findViewById(R.id.tv_name));
    // 关注 (user/setoffaccfollow) is kept: the page opened again (user/offaccs read back) offers 取消关注.
    setting.findViewById(R.id.bt_add_follow).performClick();
    AppStart.settle(setting);
    // (The refreshed accounts are stored by the scene's own thread: wait for the store.)
    for (int i = 0; i < 20 && OfficialAccountsModel.Companion.get().getSelectItemListByAcountId(9002).get(0).f_follow != 1; i++) {
      Thread.sleep(100);
      AppStart.settle(setting);
    }
    Activity again = AppStart.open(started);
    AppStart.settle(again);
    assertEquals(View.VISIBLE, again.findViewById(R.id.bt_cancel_follow).getVisibility());
    assertEquals(View.GONE, again.findViewById(R.id.bt_add_follow).getVisibility());
  }

  @Test
  public void theMessageListOpensTheOfficialAccountsChat() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    AppStart.settle(main);
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    tabs.stream().filter(tab -> tab.getText().toString().equals("聊天")).forEach(RadioButton::performClick);
    AppStart.settle(main);
    View chatTab = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof ChatMainFragmentV2).findFirst().get().getView();
    // The 消息 page's row of the account's session (its welcome message) opens the official chat.
    View row = ChatTest.withText(chatTab, "和平营地官方");
    while (!(row.getParent() instanceof ListView)) {
      row = (View) row.getParent();
    }
    ListView sessions = (ListView) row.getParent();
    sessions.performItemClick(row, sessions.getPositionForView(row), 0);
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
    Activity chat = AppStart.open(started);
    AppStart.settle(chat);
    View title = ((AppCompatActivity) chat).getSupportActionBar().getCustomView();
    assertEquals("和平营地官方", ((TextView) title.findViewById(R.id.chat_title_nickname_middle)).getText().toString());
    AppStart.print(chat);
    AppStart.assertShown(title.findViewById(R.id.chat_title_nickname_middle));
  }
}
