package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import com.tencent.gamehelper.kingcard.KingcardServicesActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.SetActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * KingCard free-data services: Mine tab -> settings -> the KingCard item opens the services page. No
 * licence is installed, so the SDK's start stops at its licence check and the page shows its title over an
 * empty web view (no apply page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class KingCardServicesTest {

  @Test
  public void settingsOpenTheKingCardPageWithoutTheUnlicensedApplyPage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.tabs(main);
    main.findViewById(R.id.setting).performClick();
    Intent toSettings = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(SetActivity.class.getName(), toSettings.getComponent().getClassName());
    Activity settings = AppStart.open(toSettings);
    // The KingCard service is switched on (kingCardSwitch), so its item is shown.
    AppStart.find(settings.getWindow().getDecorView(), "tgt_kingcard_free_services").performClick();
    Intent toKingCard = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(KingcardServicesActivity.class.getName(), toKingCard.getComponent().getClassName());
    Activity page = AppStart.open(toKingCard);
    AppStart.settle(page);
    List<String> texts = new ArrayList<>();
    AppStart.collect(page.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains(page.getString(R.string.setting_kingcard_free_services)));
    // No licence: the SDK did not start, so its apply viewer's web view is shown with no page in it.
    WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.kingcard_webview_container)).getChildAt(0);
    assertNull(Shadows.shadowOf(web).getLastLoadedUrl());
  }
}
