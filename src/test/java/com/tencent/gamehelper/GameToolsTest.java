package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.tencent.g4p.gametool.GameToolActivity;
import com.tencent.g4p.gametool.gameacc.GameStartActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Game tools hub: the battle tab's server button (营地工具, from /game/rolecard3) opens
 * GameToolActivity, which lists the role's tools by category (/play/gametoolsv2); switching on the
 * accelerator tool (the tool id of /game/setting) starts the accelerator through GameStartActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class GameToolsTest {

  @Test
  public void theToolsButtonOpensTheToolList() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    for (RadioButton tab : tabs) {
      if (tab.getText().toString().equals("战绩")) {
        tab.performClick();
      }
    }
    AppStart.settle(main);
    View button = byText(main.getWindow().getDecorView(), "营地工具");
    assertNotNull("no tools button", button);
    while (!button.hasOnClickListeners()) {
      button = (View) button.getParent();
    }
    button.performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(GameToolActivity.class.getName(), started.getComponent().getClassName());
    Activity tools = AppStart.open(started);
    AppStart.settle(tools);
    List<String> texts = new ArrayList<>();
    AppStart.collect(tools.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("LocalRole", "对战工具", "网络加速", "降低游戏延迟", "实用工具", "灵敏度广场")));
    AppStart.print(tools);
    for (String text : List.of("LocalRole", "对战工具", "网络加速", "降低游戏延迟", "实用工具", "灵敏度广场")) {
      AppStart.readable(tools, text);
    }

    // 对局提醒 switched off is kept (play/gametoolchange): the list opened again shows it off.
    assertTrue(toolSwitch(tools, "对局提醒").isChecked());
    toolSwitch(tools, "对局提醒").performClick();
    AppStart.settle(tools);
    Activity again = AppStart.open(new Intent(main, GameToolActivity.class));
    AppStart.settle(again);
    assertTrue(!toolSwitch(again, "对局提醒").isChecked());

    // Switching the accelerator tool on starts it (GameStartActivity -> GameAccManager -> TMGASDKApi).
    Shadows.shadowOf(tools.getPackageManager()).installPackage(game("com.tencent.tmgp.pubgmhd"));
    View accRow = byText(tools.getWindow().getDecorView(), "网络加速");
    ((View) accRow.getParent()).findViewById(com.tencent.gamehelper.module_externally.R.id.checkbox).performClick();
    started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(GameStartActivity.class.getName(), started.getComponent().getClassName());
    Activity start = AppStart.open(started);
    AppStart.settle(start);
    WebBrowserTest.onGround(start.findViewById(R.id.game_acc_desc)); // on its layer's ground, not on what the clear page shows
    List<String> toast = new ArrayList<>();
    AppStart.collect(ShadowToast.getLatestToast().getView(), toast);
    // The accelerator SDK cannot reach its game-info server here: the start fails and says so.
    assertEquals(List.of("加速器开启失败（错误码：81028)"), toast);
    assertTrue(start.isFinishing());

    // Starting the game asks first whether to start the accelerator: the reminder dialog reads whole.
    Activity ask = AppStart.open(new Intent(main, GameStartActivity.class).putExtra("start_mode", 257));
    AppStart.settle(ask);
    View dialog = ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) ask)
        .getSupportFragmentManager().findFragmentByTag("game_acc_notify")).getDialog().getWindow().getDecorView();
    for (int id : new int[] {R.id.dialog_title, R.id.function_tip, R.id.link_tip, R.id.left_btn, R.id.right_btn, R.id.cb_text_bottom}) {
      android.widget.TextView text = dialog.findViewById(id);
      AppStart.assertShown(text);
      assertTrue(text.getText() + " whole", text.getLayout().getHeight() <= text.getHeight() && (id == R.id.function_tip || text.getLineCount() == 1));
    }
  }

  private static android.widget.CheckBox toolSwitch(Activity tools, String name) {
    View row = (View) byText(tools.getWindow().getDecorView(), name).getParent();
    return row.findViewById(com.tencent.gamehelper.module_externally.R.id.checkbox);
  }

  static android.content.pm.PackageInfo game(String name) {
    android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
    info.packageName = name;
    info.applicationInfo = new android.content.pm.ApplicationInfo();
    info.applicationInfo.packageName = name;
    return info;
  }

  static View byText(View view, String text) {
    if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        View found = byText(((android.view.ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A dialog counting down to its confirm button, closed before the count ends, stays closed. */
  @Test
  public void aCountdownDialogClosedEarlyStaysClosed() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    com.tencent.gamehelper.view.CustomDialogFragment dialog = new com.tencent.gamehelper.view.CustomDialogFragment();
    dialog.setCountDown(true);
    dialog.show(((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager(), "countdown");
    AppStart.settle(main);
    dialog.dismiss();
    AppStart.settle(main);
    assertTrue(!dialog.isAdded() && !main.isFinishing());
  }
}
