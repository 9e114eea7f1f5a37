package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.gamehelper.flowtask.FlowTaskController;
import com.tencent.gamehelper.flowtask.FlowTaskResult;
import com.tencent.gamehelper.ui.calendar.CalendarActivity;

import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The start as a user goes through it (AppStart's runner): consent, guide, QQ sign-in, the app's
 * init flow, then MainActivity with the five tabs that the game's menu config (backend-data)
 * names, each showing its fragment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class StartToMainScreenTest {

  @Test
  public void theStartReachesTheMainScreenWithItsFiveTabs() throws Exception {
    Activity shown = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    assertEquals(MainActivity.class, shown.getClass());
    assertEquals(List.of(
        "资讯=com.tencent.gamehelper.ui.information.InfoFragment",
        "聊天=com.tencent.gamehelper.ui.chat.ChatMainFragmentV2",
        "游戏圈=com.tencent.gamehelper.ui.moment.MomentMainFragment",
        "战绩=com.tencent.g4p.battlerecordv2.BattleRecordHomeFragmentV2",
        "我的=com.tencent.g4p.minepage.MinePageFragment"), AppStart.tabs(shown));
  }

  /** The server buttons of the battle tab (game/rolecard3) and the Info tab (game/buttons) open their pages. */
  @Test
  public void theServerButtonsOpenTheirPages() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    List<String> texts = new java.util.ArrayList<>();
    AppStart.collect(main.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("专栏", "收藏", "创作者中心", "视频", "意见反馈")));
    List<android.widget.RadioButton> tabs = new java.util.ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    tabs.stream().filter(tab -> tab.getText().toString().equals("战绩")).forEach(View::performClick);
    AppStart.settle(main);
    texts.clear();
    AppStart.collect(main.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("营地工具", "赛事直播", "日历", "开黑", "游戏资产", "充值", "攻略", "赛季手册")));
    View button = GameToolsTest.byText(main.getWindow().getDecorView(), "日历");
    while (!button.hasOnClickListeners()) {
      button = (View) button.getParent();
    }
    button.performClick();
    Activity calendar = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertEquals(CalendarActivity.class, calendar.getClass());
  }

  /** The tasks run once the start is done (as AppInitManager runs them, in one step) all end. */
  @Test
  public void theInitFinishTasksEnd() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    boolean[] ended = {false};
    new FlowTaskController("test").addFlow(PGProtocol.getLoginProtocol().getAppInitFinishTask())
        .execute(new FlowTaskResult() {
          @Override
          public void onResult() {
            ended[0] = true;
          }

          @Override
          public void onError(String flowName, String msg) {
          }
        });
    AppStart.settle(main);
    assertTrue(ended[0]);
  }

  /** The login page the start reaches offers its sign-in button, with its word, to tap. */
  @Test
  public void theLoginPageShowsItsSignInButton() throws Exception {
    Activity login = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        LoginActivity.class.getName());
    AppStart.print(login);
    AppStart.assertShown(login.findViewById(R.id.btn_login_qq));
    AppStart.assertShown(ChatTest.withText(login.findViewById(R.id.btn_login_qq), "QQ登录"));
  }
}
