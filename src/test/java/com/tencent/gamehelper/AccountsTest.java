package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Game accounts and roles: from the Mine tab's settings, the role switch lists the user's roles of
 * /game/chatroles with their area and server; choosing another role and confirming makes it the
 * current role. The same page shows the signed-in account (nickname, login type, camp id), and its
 * refresh loads the account's roles again (/game/loadroles), the chosen main role kept (a second,
 * then a third role). The zone page lists the user's servers, and the accounts page the account
 * with its roles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class AccountsTest {

  @Test
  public void theRoleSwitchListsTheRolesAndChoosingOneMakesItCurrent() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.tabs(main);
    Activity settings = next(main, AppStart.find(main.getWindow().getDecorView(), "setting"));
    Activity roles = next(settings, AppStart.find(settings.getWindow().getDecorView(), "change_role"));
    List<String> texts = new ArrayList<>();
    AppStart.collect(roles.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("LocalRole", "安卓QQ  1服  Lv.30", "SecondRole", "安卓QQ  2服  Lv.12")));
    assertEquals(20001, AccountMgr.getInstance().getCurrentRoleId());

    choose(roles, "SecondRole");
    assertEquals(20002, AccountMgr.getInstance().getCurrentRoleId());
    assertEquals("SecondRole", AccountMgr.getInstance().getCurrentRole().f_roleName);
    // The backend keeps the choice: the refresh's /game/loadroles gives it back as the main role.
    roles.findViewById(R.id.refresh_account).performClick();
    AppStart.settle(roles);
    assertEquals(20002, AccountMgr.getInstance().getCurrentRoleId());
    // So it does for a third role chosen next: it alone comes back as the main role.
    choose(roles, "NewRole");
    assertEquals(20003, AccountMgr.getInstance().getCurrentRoleId());
    roles.findViewById(R.id.refresh_account).performClick();
    AppStart.settle(roles);
    assertEquals(20003, AccountMgr.getInstance().getCurrentRoleId());
    assertEquals("NewRole", AccountMgr.getInstance().getCurrentRole().f_roleName);
  }

  /** Taps the role's row in the role list and confirms making it the main role. */
  static void choose(Activity roles, String name) throws Exception {
    ListView list = roles.findViewById(R.id.role_list);
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (name.equals(((TextView) row.findViewById(R.id.role_name)).getText().toString())) {
        row.performClick();
      }
    }
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertEquals("确定把该角色设为大号吗？", ((TextView) confirm.findViewById(R.id.desc)).getText().toString());
    confirm.findViewById(R.id.rightbtn).performClick();
    AppStart.settle(roles);
  }

  @Test
  public void theAccountShowsItsBindingAndRefreshingLoadsItsRoles() throws Exception {
    // Edit user info: the login answer of a QQ account new to the server (another device's)
    // asks for the user's info (needCreateRoleInfo 1), and MainActivity opens the edit page for it:
    // a cropped picture, a nickname and a gender, then 完成 (/user/createuserbasicinfo, kept in the
    // profile); the Mine tab shows the new nickname.
    android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        android.provider.Settings.Secure.ANDROID_ID, "5eed0123abcd4567");
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    Activity edit = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(edit);
    AppStart.print(edit);
    java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
      android.graphics.Bitmap head = android.graphics.Bitmap.createBitmap(80, 80, android.graphics.Bitmap.Config.ARGB_8888);
      head.eraseColor(android.graphics.Color.rgb(200, 90, 40));
      head.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    ((com.tencent.gamehelper.account.EditUserInfoActivity) edit).onActivityResult(com.tencent.gamehelper.ui.clipimage.ClipImage.CROP_RESULT_CODE, Activity.RESULT_OK,
        new android.content.Intent().putExtra(com.tencent.gamehelper.ui.clipimage.ClipImageActivity.RESULT_PATH, picture.getPath()));
    ((TextView) edit.findViewById(R.id.input_nick)).setText("海岛行者");
    for (int id : new int[] {R.id.male_check, R.id.finish_btn}) {
      AppStart.assertShown(edit.findViewById(id));
      edit.findViewById(id).performClick();
      AppStart.settle(edit);
    }
    assertTrue(edit.isFinishing());
    AppStart.tabs(main);
    AppStart.print(main, "MineEdited");
    TextView nickname = main.findViewById(R.id.mine_info_nickname);
    assertEquals("海岛行者", nickname.getText().toString());
    AppStart.assertShown(nickname);
    Activity settings = next(main, AppStart.find(main.getWindow().getDecorView(), "setting"));
    Activity account = next(settings, AppStart.find(settings.getWindow().getDecorView(), "change_role"));
    assertEquals("海岛行者", ((TextView) account.findViewById(R.id.nickname)).getText().toString());
    assertEquals("(QQ账号)", ((TextView) account.findViewById(R.id.accounttype)).getText().toString());
    assertEquals("营地ID:10001", ((TextView) account.findViewById(R.id.accountid)).getText().toString());

    account.findViewById(R.id.refresh_account).performClick();
    AppStart.settle(account);
    List<String> texts = new ArrayList<>();
    AppStart.collect(account.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("LocalRole", "SecondRole", "NewRole", "安卓QQ  3服  Lv.5")));
  }

  /**
   * The zone-state server button (type 10000, as a FunctionView hands it to buttonaction's
   * ButtonHandler) opens ZoneStateActivity with the servers of /user/getops; the accounts page
   * (AccountManageActivity2.launch, as the role picker's manage button opens it: ZoneStateActivity
   * links it only while it has no server) lists the game's account of /user/gameuin, asked at the
   * start, with its roles; a role taken off on the add-role page shows on the removed-roles page.
   */
  @Test
  public void theZonePageListsTheServersAndTheAccountPageTheRoles() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    com.tencent.gamehelper.buttonaction.ButtonHandler.handleButton(main, AccountMgr.getInstance().getCurrentGameInfo(),
        new com.tencent.gamehelper.entity.ButtonConfig("{\"type\": 10000}"));
    Activity zones = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(zones);
    List<String> texts = new ArrayList<>();
    AppStart.collect(zones.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("区服维护提醒", "安卓QQ 1服", "安卓QQ 2服")));
    assertTrue(AppStart.readable(zones, "添加区服").hasOnClickListeners()); // the add control has a word

    AccountManageActivity2.launch(zones);
    Activity accounts = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(accounts);
    texts.clear();
    AppStart.collect(accounts.findViewById(R.id.role_list), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("本地玩家", "(QQ登录)", "LocalRole", "SecondRole")));
    // Each role row's buttons stand out from their plain backgrounds (a role not the main one's too),
    // and 恢复 stands clear of the list's text.
    ListView roleList = accounts.findViewById(R.id.role_list);
    int plain = 0;
    for (int i = 0; i < roleList.getChildCount(); i++) {
      for (int id : new int[] {R.id.set_main, R.id.set_majia}) {
        TextView button = roleList.getChildAt(i).findViewById(id);
        if (button != null && button.getBackground() instanceof ColorDrawable) {
          AppStart.assertShown(button);
          double text = Color.luminance(button.getCurrentTextColor());
          double back = Color.luminance(((ColorDrawable) button.getBackground()).getColor());
          assertTrue(button.getText() + " readable", (Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05) >= 2);
          plain++;
        }
      }
    }
    assertTrue(plain >= 3);
    AppStart.readable(accounts, "recover");

    // A role taken off on the add-role page of its server (/game/arearoles, then /game/setroleadd add 0)
    // is listed by the removed-roles page (/game/removedroles) that the accounts page's 恢复 opens
    Activity add = AppStart.open(new android.content.Intent(accounts, com.tencent.gamehelper.ui.account.AddRoleActivity.class)
        .putExtra("account", "local_player").putExtra("KEY_AREA_ID", 1).putExtra("KEY_SERVER_ID", 2));
    AppStart.settle(add);
    ListView list = add.findViewById(R.id.listview);
    assertEquals("SecondRole", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    texts.clear(); // the page holds its list only: no row or empty-view placeholders around or in the rows
    AppStart.collect(add.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), !texts.contains("emptytext") && !texts.contains("title") && !texts.contains("area"));
    list.performItemClick(list.getChildAt(0), 0, 0);
    AppStart.settle(add);
    Activity removed = next(accounts, accounts.findViewById(R.id.recover));
    AppStart.settle(removed);
    texts.clear();
    AppStart.collect(removed.findViewById(R.id.role_list), texts);
    assertTrue(texts.toString(), texts.contains("SecondRole"));
    List<String> page = new ArrayList<>(); // the list's first row right under the title, no copies above
    AppStart.collect(removed.getWindow().getDecorView(), page);
    assertEquals(page.toString(), List.of("角色恢复", texts.get(0)), page.subList(0, 2));
    list.performItemClick(list.getChildAt(0), 0, 0); // added back (add 1) for the run's other tests
    AppStart.settle(add);
    // A role added on its server's page (add 1) is listed by the accounts page at once (the add's
    // /game/chatroles gives the kept roles); taken off again for the run's other tests.
    add = AppStart.open(new android.content.Intent(accounts, com.tencent.gamehelper.ui.account.AddRoleActivity.class)
        .putExtra("account", "local_player").putExtra("KEY_AREA_ID", 1).putExtra("KEY_SERVER_ID", 1));
    AppStart.settle(add);
    list = add.findViewById(R.id.listview);
    assertEquals("SpareRole", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
    list.performItemClick(list.getChildAt(1), 1, 0);
    AppStart.settle(accounts);
    texts.clear();
    AppStart.collect(accounts.findViewById(R.id.role_list), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("LocalRole", "SecondRole", "SpareRole")));
    list.performItemClick(list.getChildAt(1), 1, 0);
    AppStart.settle(add);
  }

  /** Presses the entry and opens the activity it starts. */
  static Activity next(Activity current, View entry) throws Exception {
    entry.performClick();
    AppStart.settle(current);
    return AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}
