package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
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
 * Watching a live stream (J14): the mine page's avatar carries the live mark when the user's info
 * (user/getuserinfo) names an anchor online; pressing it opens NormalLiveActivity, which shows the
 * room's title from game/anchorlivedetail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class LiveRoomTest {

  @Test
  public void theLiveMarkOpensTheAnchorsLiveRoomWithItsTitle() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    tabs.stream().filter(tab -> "我的".contentEquals(tab.getText())).findFirst().get().performClick();
    AppStart.settle(main);
    View liveMark = AppStart.find(main.getWindow().getDecorView(), "live_mark");
    assertNotNull(liveMark);
    liveMark.performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(NormalLiveActivity.class.getName(), started.getComponent().getClassName());
    Activity live = AppStart.open(started);
    AppStart.settle(live);
    List<String> texts = new ArrayList<>();
    AppStart.collect(live.getWindow().getDecorView(), texts);
    AppStart.print(live);
    assertTrue(texts.toString(), texts.contains("海岛四排冲分夜"));
  }
}
