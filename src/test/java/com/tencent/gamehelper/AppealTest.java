package com.tencent.gamehelper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

import java.util.ArrayList;
import java.util.List;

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
}
