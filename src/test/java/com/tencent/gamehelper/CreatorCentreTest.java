package com.tencent.gamehelper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.tgl.RewardDetailActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Creator centre (TGL): the local user is a certified author in backend-data user/getuserinfo
 * (certStyle), so the server button for TglCenterActivity opens it, showing backend-data
 * (user/getauthorcenthome: last week's figures, each with its unit).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class CreatorCentreTest {

  @Test
  public void certifiedAuthorOpensCreatorCentre() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        new JSONObject("{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.information.tgl.TglCenterActivity\"}")));
    Activity centre = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(centre);
    List<String> texts = new ArrayList<>();
    AppStart.collect(centre.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("12", "345", "1.7", "万", "128.50")));
    AppStart.print(centre);
    // The read count's unit stands beside its figure (16789: 1.7 万), not on a line of its own.
    Rect figure = new Rect(), unit = new Rect();
    AppStart.readable(centre, "1.7").getGlobalVisibleRect(figure);
    AppStart.readable(centre, "万").getGlobalVisibleRect(unit);
    assertTrue(figure + " " + unit, unit.left >= figure.right && unit.top < figure.bottom && unit.bottom > figure.top);
    AppStart.readable(centre, "128.50");
    // The card's tip opens the explanation dialog (GuestDescDialog).
    centre.findViewById(R.id.tip_image).performClick();
    AppStart.settle(centre);
    android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    AppStart.assertShown(GameToolsTest.byText(tip.getWindow().getDecorView(), "近七日数据说明"));
  }

  /**
   * The reward detail page (RewardDetailActivity) whose ticket list (game/getboostticketlist) fails
   * shows its empty prompt, not its loading view.
   */
  @Test
  public void aFailedTicketListShowsItsEmptyPrompt() throws Exception {
    java.nio.file.Path tickets = java.nio.file.Paths.get("backend-data/http/game/getboostticketlist.json");
    java.nio.file.Files.writeString(tickets, "{\"result\":0,\"returnCode\":-1,\"returnMsg\":\"busy\",\"data\":{}}");
    try {
      Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
          MainActivity.class.getName());
      Activity rewards = AppStart.open(new android.content.Intent(main, RewardDetailActivity.class));
      AppStart.settle(rewards);
      AppStart.readable(rewards, "没有可用的流量券");
    } finally {
      java.nio.file.Files.delete(tickets);
    }
  }
}
