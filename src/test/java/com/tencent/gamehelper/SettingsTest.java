package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.g4p.minepage.MsgSettingActivity;
import com.tencent.gamehelper.account.AccountLogoutActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.SetActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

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
 * Settings: Mine tab -> settings (each entry shows its word, reached by scrolling) -> message settings; a switch
 * toggled is sent and shown so when the page is reopened.
 * Settings -> account deletion: the reasons of /user/querydestroyaccountinfo, then the identity check, send
 * /user/destroyaccount and its answer is shown on the result page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    AppStart.print(settings);
    // Each entry shows its word and is reached by scrolling (the account row's role switch last; privacy
    // and dark mode shown by the login's server switch and game/setting's darkModeSwitch).
    for (int id : new int[] {R.id.layout_item_privacy, R.id.layout_item_dark_mode, R.id.tgt_btn_logout, R.id.tgt_setting_about, R.id.thirdpart_share_list,
        R.id.tgt_kingcard_free_services, R.id.feed_back_item, R.id.layout_item_privacyinfo, R.id.layout_item_privacyinfo_collect,
        R.id.clean_cache, R.id.teenager_item, R.id.teenager_item_info, R.id.account_logout, R.id.layout_item_msg,
        R.id.layout_item_player, R.id.tgt_law, R.id.bind_phone_num_container, R.id.add_account, R.id.change_role}) {
      shown(settings.findViewById(id));
    }
    AppStart.print(settings, "SetActivity-scrolled");
    // The privacy page (隐私设置 tapped): its list's switches are
    // the footer's two, ticked as /user/getprivacy gives them, with no copies in the other rows.
    AppStart.shownText(shown(settings.findViewById(R.id.layout_item_privacy)), "隐私设置").performClick();
    Intent toPrivacy = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(com.tencent.g4p.minepage.PrivacySettingActivity.class.getName(), toPrivacy.getComponent().getClassName());
    Activity privacy = AppStart.open(toPrivacy);
    AppStart.settle(privacy);
    List<String> switches = new ArrayList<>();
    switches(privacy.findViewById(R.id.privacy_recycler_view_), switches);
    assertEquals(List.of("game_show_checkbox true", "recommend_friend_checkbox true"), switches);
    RecyclerView privacyList = privacy.findViewById(R.id.privacy_recycler_view_);
    privacyList.scrollToPosition(privacyList.getAdapter().getItemCount() - 1); // the footer's first lines
    AppStart.settle(privacy);
    AppStart.readable(privacy, "战绩隐私");
    AppStart.readable(privacy, "黑名单").performClick();
    assertEquals(com.tencent.g4p.minepage.BlackListManagerActivity.class.getName(),
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    // The footer's guide, shown once and then hidden, stays hidden when the page is opened again.
    privacy.finish();
    Activity privacyAgain = AppStart.open(new Intent(toPrivacy));
    AppStart.settle(privacyAgain);
    RecyclerView againList = privacyAgain.findViewById(R.id.privacy_recycler_view_);
    againList.scrollToPosition(againList.getAdapter().getItemCount() - 1);
    AppStart.settle(privacyAgain);
    AppStart.readable(privacyAgain, "战绩隐私");
    assertFalse("guide shown again", privacyAgain.findViewById(R.id.battle_record_guide).isShown());
    shown(settings.findViewById(R.id.layout_item_msg)).performClick();
    Intent toMsg = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(MsgSettingActivity.class.getName(), toMsg.getComponent().getClassName());
    Activity page = AppStart.open(toMsg);
    String title = page.getString(R.string.setting_other_login_switch);
    CheckBox box = row(page, title);
    assertTrue(box.getHeight() > 0 && box.getGlobalVisibleRect(new android.graphics.Rect())); // on the screen
    boolean before = box.isChecked();
    box.performClick();
    AppStart.settle(page);
    // The stranger box switch (/user/setconfig) is kept where /user/getconfig, read on reopening, gives it.
    String folder = page.getString(R.string.setting_stranger_folder);
    boolean folderBefore = row(page, folder).isChecked();
    row(page, folder).performClick();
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
    assertEquals(!folderBefore, row(again, folder).isChecked());
  }

  @Test
  public void deletingTheAccountSendsTheReasonAndIdentityAndShowsTheResult() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.tabs(main);
    main.findViewById(R.id.setting).performClick();
    Activity settings = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    shown(settings.findViewById(R.id.account_logout)).performClick();
    Intent toLogout = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(AccountLogoutActivity.class.getName(), toLogout.getComponent().getClassName());
    Activity page = AppStart.open(toLogout);
    page.findViewById(R.id.title_account_logout).performClick();
    AppStart.settle(page);
    View next = page.findViewById(R.id.next_btn);
    assertFalse(next.isEnabled());
    RecyclerView reasons = page.findViewById(R.id.recycler_view);
    for (int i = 0; i < reasons.getChildCount(); i++) {
      CheckBox reason = reasons.getChildAt(i).findViewById(R.id.logout_reason);
      if (reason != null && "不再玩这款游戏".contentEquals(reason.getText())) {
        reason.performClick();
      }
    }
    next.performClick();
    AppStart.settle(page);
    View commit = page.findViewById(R.id.commit);
    ((EditText) page.findViewById(R.id.input_identity)).setText("110105199003071238");
    ((EditText) page.findViewById(R.id.input_real_name)).setText("张三");
    assertFalse(commit.isEnabled());
    ((EditText) page.findViewById(R.id.input_identity)).setText("110105199003071239");
    assertTrue(commit.isEnabled());
    commit.performClick();
    AppStart.settle(page);
    JsonObject posted = null;
    for (JsonObject request : AppStart.WithBackend.backend.getRequests()) {
      if (request.has("path") && request.get("path").getAsString().endsWith("/user/destroyaccount")) {
        posted = request.getAsJsonObject("posted");
      }
    }
    assertEquals("不再玩这款游戏", posted.get("reasonIds").getAsString());
    assertEquals("110105199003071239", posted.get("identityId").getAsString());
    assertEquals("张三", posted.get("name").getAsString());
    assertEquals("营地ID 10001 的注销申请已提交，将在15天后完成注销，期间重新登录可撤销",
        ((TextView) page.findViewById(R.id.logout_success_tip)).getText().toString());
  }

  /** Scrolls the view into the window, as a user does, and asserts it is shown. */
  static View shown(View view) {
    view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
    AppStart.assertShown(view);
    return view;
  }

  /** The shown switches under the view, by name, with " true" if ticked. */
  private static void switches(View view, List<String> found) {
    if (view.isShown() && view instanceof android.widget.CompoundButton) {
      found.add(AppStart.name(view) + (((android.widget.CompoundButton) view).isChecked() ? " true" : ""));
    }
    for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
      switches(((android.view.ViewGroup) view).getChildAt(i), found);
    }
  }

  private static CheckBox row(Activity page, String title) throws Exception {
    RecyclerView list = page.findViewById(R.id.message_recyclerview);
    // The list is scrolled to the fifth row (KEY_OTHER_LOGIN_SWITCH).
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
