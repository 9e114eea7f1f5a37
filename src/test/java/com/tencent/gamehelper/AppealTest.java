package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.model.AppealData;
import com.tencent.gamehelper.network.CoreHelperApi;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;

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

import androidx.viewpager.widget.ViewPager;

/**
 * Appeals: the banned-login flow fetches the last appeal of /report/banappealfetchlastinfo and,
 * for an appeal under review, opens AppealProgressActivity through
 * RouterProtocolImpl.openAppealProgress, which shows the nickname, ban reason and appeal text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class AppealTest {

  @Test
  public void anAppealUnderReviewShowsItsProgress() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    Result<AppealData.LastAppealInfo> result = DataApiService.INSTANCE.createApi(CoreHelperApi.class)
        .fetchLastAppealInfo(new AppealData.BaseAppealReq()).execute().body();
    PGProtocol.getRouterProtocol().openAppealProgress(main, result.getData());
    Activity progress = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(progress);
    List<String> texts = new ArrayList<>();
    AppStart.collect(progress.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("正在处理中") && texts.contains("海岛老兵")
        && texts.contains("使用第三方辅助软件") && texts.contains("账号借给朋友期间被误封，本人从未使用外挂"));
  }

  /**
   * An unidentified banned account: the identity page (name + ID number, checked as typed and then
   * by /report/banappealvalidateidentity) leads to the reason page, whose typed reason is posted
   * with /report/banappealsubmit and comes back on the progress page.
   */
  @Test
  public void identityThenReasonSubmitsTheAppeal() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppealData.BaseAppealReq req = new AppealData.BaseAppealReq();
    req.setLoginType("qq");
    req.setAppOpenid("openid-1");
    PGProtocol.getRouterProtocol().openIdentityAuth(main, 20001L, req); // the user id of its last appeal info, as LoginActivity hands it over
    Activity identity = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(identity);
    ViewPager pager = identity.findViewById(R.id.view_pager);
    EditText id = pager.getChildAt(0).findViewById(R.id.edit_1);
    EditText name = pager.getChildAt(0).findViewById(R.id.edit_2);
    TextView confirm = pager.getChildAt(0).findViewById(R.id.confirm_btn);
    name.setText("张三");
    id.setText("11010119900307123");
    assertFalse("a 17-digit ID number must not enable submit", confirm.hasOnClickListeners());
    id.setText("110101199003071234");
    confirm.performClick();
    AppStart.settle(identity);
    Activity reason = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(reason);
    TextView box = reason.findViewById(R.id.content_declaration); // the empty box says what to write
    assertEquals("请填写您近期的账号使用情况，10个字以上", String.valueOf(box.getHint()));
    AppStart.assertShown(box);
    android.graphics.Rect back = new android.graphics.Rect(), boxAt = new android.graphics.Rect(); // the top bar's back heads the page
    assertTrue(reason.findViewById(R.id.iv_back).getGlobalVisibleRect(back) && box.getGlobalVisibleRect(boxAt) && back.bottom <= boxAt.top);
    // A picture picked from the album (add cell, 从手机相册选取, the picker's result) fills its cell under its 删除.
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    AppStart.find(reason.getWindow().getDecorView(), "add_img").performClick();
    android.view.View album = GameToolsTest.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选取");
    while (!album.hasOnClickListeners()) {
      album = (android.view.View) album.getParent();
    }
    album.performClick();
    AppStart.settle(reason);
    java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "appeal.png");
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
      android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    com.tencent.gamehelper.ui.selectimage.model.MediaUri picked = new com.tencent.gamehelper.ui.selectimage.model.MediaUri(file.getPath());
    picked.localPath = file.getPath();
    Shadows.shadowOf(reason).receiveResult(Shadows.shadowOf(reason).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new android.content.Intent().putExtra("EXTRA_RESULT", new ArrayList<>(List.of(picked))));
    AppStart.settle(reason);
    android.view.View picture = AppStart.find(reason.getWindow().getDecorView(), "normal_image");
    AppStart.assertShown(picture);
    assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getHeight() > picture.getWidth() / 2);
    reason.findViewById(R.id.declaration_container).performClick();
    Dialog input = ShadowDialog.getLatestDialog();
    String text = "本人账号近期只在自己手机登录，从未使用外挂";
    ((EditText) input.findViewById(R.id.input)).setText(text);
    input.findViewById(R.id.save).performClick();
    reason.findViewById(R.id.confirm_btn).performClick();
    AppStart.settle(reason);
    Activity progress = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(progress);
    List<String> texts = new ArrayList<>();
    AppStart.collect(progress.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("正在处理中") && texts.contains(text));
    String posted = AppStart.WithBackend.backend.getRequests().toString();
    assertTrue(posted, posted.contains("\"name\":\"张三\"") && posted.contains("\"identityId\":\"110101199003071234\"")
        && posted.contains("\"appealDesc\":\"" + text + "\"") && posted.contains("/20001/20004/photoWall/"));
    // A new login's 前往申诉 (LoginActivity) asks the last appeal again: the kept one, under review,
    // opens the progress page with its text instead of the identity page.
    Result<AppealData.LastAppealInfo> last = DataApiService.INSTANCE.createApi(CoreHelperApi.class)
        .fetchLastAppealInfo(req).execute().body();
    assertTrue(last.getData().getAppealBrief().getAppealStatus() != AppealData.APPEAL_STATUS.APPEAL_STATUS_INIT.getId());
    PGProtocol.getRouterProtocol().openAppealProgress(main, last.getData());
    Activity again = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(again);
    texts.clear();
    AppStart.collect(again.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("正在处理中") && texts.contains(text)
        && !texts.contains("账号借给朋友期间被误封，本人从未使用外挂"));
  }
}
