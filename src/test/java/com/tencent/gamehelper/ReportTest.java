package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.ReportActivity;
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
 * Reporting a user, as a user's page starts it: the reasons of the profile category come from
 * /report/reasonlist; submit stays off until one is picked; the report posted carries it. Feedback
 * (settings) opens the backend's feedback page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class ReportTest {

  @Test
  public void aPickedReasonIsReported() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ReportActivity.ReportInfo info = new ReportActivity.ReportInfo();
    info.userId = "10002";
    info.type = 2;
    info.category = ReportActivity.Category.PROFILE;
    info.originKey = "Alice";
    ReportActivity.startActivity(main, info, 105001);
    Activity report = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(report);
    List<String> texts = new ArrayList<>();
    AppStart.collect(report.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("头像或昵称违规", "冒充他人", "诈骗")) && !texts.contains("广告引流"));
    AppStart.print(report);
    for (String text : List.of("头像或昵称违规", "冒充他人", "诈骗")) {
      AppStart.readable(report, text);
    }
    TextView submit = report.findViewById(R.id.btn_submit);
    assertFalse(submit.isEnabled());

    RecyclerView reasons = report.findViewById(R.id.report_reason);
    reasons.getChildAt(1).performClick();
    assertTrue(submit.isEnabled());
    submit.performClick();
    assertTrue(report.isFinishing());
    AppStart.settle(main);
    JsonObject posted = null;
    for (JsonObject request : AppStart.WithBackend.backend.getRequests()) {
      if (request.has("path") && request.get("path").getAsString().endsWith("/report/report")) {
        posted = request.getAsJsonObject("posted");
      }
    }
    assertEquals("902", posted.get("reason").getAsString());
    assertEquals("10002", posted.get("reportUserId").getAsString());
    assertEquals("个人资料违规", posted.get("desc").getAsString()); // no text typed: the category's description
    texts.clear();
    AppStart.collect(ShadowToast.getLatestToast().getView(), texts);
    assertEquals(List.of("举报并拉黑成功"), texts);

    // Feedback: settings' feedback row opens the page /game/getfeedbackurl names in the web view.
    AppStart.tabs(main);
    main.findViewById(R.id.setting).performClick();
    Activity settings = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    settings.findViewById(R.id.feed_back_item).performClick();
    AppStart.settle(settings);
    Activity web = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(web);
    String page = Shadows.shadowOf(WebBrowserTest.webView(web.getWindow().getDecorView())).getLastLoadedUrl();
    assertTrue(page, page.startsWith(System.getProperty("gamehelper.server") + "/web/feedback.html?pageName=home"));
  }

  /** The report page recreated (a rotation) holds one report form, not the restored one with a second on top. */
  @Test
  public void theReportPageRecreatedHoldsOneForm() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ReportActivity.ReportInfo info = new ReportActivity.ReportInfo();
    info.userId = "10002";
    info.category = ReportActivity.Category.PROFILE;
    ReportActivity.startActivity(main, info, 105001);
    org.robolectric.android.controller.ActivityController<ReportActivity> report = org.robolectric.Robolectric.buildActivity(
        ReportActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    AppStart.settle(report.get());
    report.recreate();
    AppStart.settle(report.get());
    int forms = 0;
    for (androidx.fragment.app.Fragment fragment : report.get().getSupportFragmentManager().getFragments()) {
      forms += fragment instanceof com.tencent.gamehelper.ui.main.ReportFragment ? 1 : 0;
    }
    assertEquals(1, forms);
  }
}
