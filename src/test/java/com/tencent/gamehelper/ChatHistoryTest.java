package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.g4p.chathistory.ChatHistoryActivity;
import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.g4p.chathistory.scene.SetBackupScene;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat history: the messages of a private chat are backed up (exported, compressed, put in
 * the object storage and listed by /yoyogo/chat/setuserbackupchathistory); after they are gone
 * from the phone, restoring the backup listed by /yoyogo/chat/getuserbackupchathistory downloads
 * and imports them again. Both lists name the chat by the friend's name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class ChatHistoryTest {

  @Test
  public void backedUpMessagesComeBackAfterRestore() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    // The Chat tab's friends page lists the friend of /game/friends; the row opens the private chat.
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    tabs.stream().filter(tab -> tab.getText().toString().equals("聊天")).forEach(View::performClick);
    AppStart.settle(main);
    ViewPager pager = main.findViewById(R.id.tgt_message_viewpager);
    pager.setCurrentItem(1, false);
    AppStart.settle(main);
    View row = ChatTest.withText(pager, "海岛狙神");
    while (!(row.getParent() instanceof RecyclerView)) {
      row = (View) row.getParent();
    }
    row.performClick();
    AppStart.settle(main);
    Activity chat = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(chat);
    ((TextView) chat.findViewById(R.id.chat_msg_input)).setText("备份这句话");
    chat.findViewById(R.id.chat_action_send).performClick();
    AppStart.settle(chat);

    // Chat settings' backup and restore entry (MsgSettingActivity) opens ChatHistoryActivity.
    Activity history = AppStart.open(new Intent(main, ChatHistoryActivity.class));
    AppStart.print(history);
    AppStart.assertShown(history.findViewById(R.id.backup_card));
    AppStart.assertShown(history.findViewById(R.id.restore_card));
    run(history, R.id.backup_card, "backup complete");
    List<MsgInfo> stored = stored();
    assertTrue(stored.toString(), stored.stream().anyMatch(m -> m.f_content.contains("备份这句话")));
    // Gone from the phone (the storage deletes on its message thread).
    MsgStorage.getInstance().delList(stored);
    for (int i = 0; i < 600 && !stored().isEmpty(); i++) {
      Thread.sleep(100);
    }
    assertEquals(0, stored().size());

    // The restore downloads to the phone's storage, which Robolectric starts unmounted and full.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowStatFs.registerStats(DirManager.ROOT_PATH, 100000, 50000, 50000);
    run(history, R.id.restore_card, "restore complete");
    assertTrue(stored().toString(), stored().stream().anyMatch(m -> m.f_content.contains("备份这句话")));
    // A second backup, recorded as the backup page records one, so the manage page lists two.
    SessionBean other = new SessionBean();
    other.sessionId = "p_10001_30002";
    other.showName = "冲锋手";
    other.showPhotoUrl = "";
    SceneCenter.getInstance().doScene(new SetBackupScene(AccountMgr.getInstance().getMyselfUserId(), other, "chat/other"));
    AppStart.settle(history);
    history.findViewById(R.id.backup_record).performClick();
    AppStart.settle(history);
    Activity manage = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(manage);
    AppStart.print(manage);
    noBarCopies(manage);
    AppStart.readable(manage, "管理"); // the bar's button
    // The bottom bar counts the records once loaded; one ticked and deleted through the bar and its
    // confirm leaves the list, the other stays.
    AppStart.readable(manage, "已选 0/2");
    View record = ChatTest.withText(manage.findViewById(R.id.recycler_view), "狙神");
    while (!(record.getParent() instanceof RecyclerView)) {
      record = (View) record.getParent();
    }
    record.performClick();
    AppStart.settle(manage);
    AppStart.readable(manage, "已选 1/2");
    ChatTest.withText(manage.findViewById(R.id.bottom_select_view), manage.getString(R.string.delete)).performClick();
    AppStart.settle(manage);
    ChatTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manage.getString(R.string.delete_ok))
        .performClick();
    AppStart.settle(manage);
    AppStart.print(manage, "ChatHistoryManageActivity-deleted");
    AppStart.readable(manage, "冲锋手");
    AppStart.readable(manage, "已选 0/1");
    List<String> left = new ArrayList<>();
    AppStart.collect(manage.findViewById(R.id.recycler_view), left);
    assertEquals(List.of("冲锋手", "删除"), left);
  }

  static List<MsgInfo> stored() {
    return MsgStorage.getInstance().getSelectItemList("f_sessionId = ?", new String[] {"p_10001_30001"}, null, null);
  }

  /**
   * The page's list (in fragment_content, not in the bar) is on screen with the chat readable, and
   * no copy of the bar's views shows: the bar is the toolbar's.
   */
  static void noBarCopies(Activity page) {
    AppStart.assertShown(page.findViewById(R.id.recycler_view));
    AppStart.readable(page, "狙神");
    List<String> shown = new ArrayList<>();
    AppStart.collect(page.getWindow().getDecorView(), shown);
    for (String copy : List.of("manage btn", "action cancel", "action confirm", "title", "action delete", "custom fun btn", "funcation")) {
      assertTrue(shown.toString(), !shown.contains(copy));
    }
  }

  /** Presses a card, picks the one chat in the list the card opens and presses the list's action. */
  static void run(Activity history, int card, String done) throws Exception {
    history.findViewById(card).performClick();
    AppStart.settle(history);
    Activity work = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(work);
    RecyclerView list = work.findViewById(R.id.recycler_view);
    assertEquals(1, list.getChildCount());
    // The chat is named by the friend's profile (/user/getuserinfo), the backup by the name kept with it.
    List<String> texts = new ArrayList<>();
    AppStart.collect(list.getChildAt(0), texts);
    assertEquals(List.of("狙神"), texts);
    AppStart.print(work, work.getClass().getSimpleName() + (card == R.id.backup_card ? "-backup" : "-restore"));
    AppStart.assertShown(ChatTest.withText(list.getChildAt(0), "狙神"));
    noBarCopies(work);
    list.getChildAt(0).performClick();
    AppStart.settle(work);
    ChatTest.withText(work.getWindow().getDecorView(), work.getString(card == R.id.backup_card ? R.string.backup : R.string.restore))
        .performClick();
    for (int i = 0; i < 5 && !texts.contains(done); i++) {
      AppStart.settle(work);
      texts.clear();
      AppStart.collect(work.getWindow().getDecorView(), texts);
    }
    assertTrue(texts.toString(), texts.contains(done));
    AppStart.print(work, work.getClass().getSimpleName() + "-" + done.replace(' ', '-'));
    AppStart.assertShown(ChatTest.withText(work.getWindow().getDecorView(), done));
  }
}
