package com.tencent.gamehelper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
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
 * (certStyle), so the server button for TglCenterActivity opens it, showing backend-data.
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
    assertTrue(texts.toString(), texts.containsAll(List.of("12", "345", "6789", "128.50")));
  }
}
