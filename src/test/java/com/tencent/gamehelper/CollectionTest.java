package com.tencent.gamehelper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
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
 * Favourites (收藏): the server button (type 10002, isCollectionInfos) opens CollectionActivity,
 * whose first tab (点赞) lists the liked articles of backend-data user/likerecords. Recently viewed
 * (RecentlyViewedActivity, opened by a server button naming it) lists an article read just before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class CollectionTest {

  @Test
  public void favouritesTabsListItemsFromBackend() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        new JSONObject("{\"type\": 10002, \"param\": {\"isCollectionInfos\": 1}}")));
    Activity collection = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(collection);
    List<String> texts = new ArrayList<>();
    AppStart.collect(collection.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("海岛新版本枪械平衡解读"));
  }

  @Test
  public void recentlyViewedListsAnArticleJustRead() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    InfoFeedTest.rowWith(main.findViewById(R.id.recycler_view), "新赛季前瞻：海岛地图三处改动一览").performClick();
    Activity detail = AppStart.follow(main, InformationDetailActivity.class.getName());
    AppStart.settle(detail);
    ButtonHandler.handleButtonClick(detail, new HomePageFunction(
        new JSONObject("{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.recentlyviewd.RecentlyViewedActivity\"}")));
    Activity viewed = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(viewed);
    List<String> texts = InfoFeedTest.texts(viewed.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains("新赛季前瞻：海岛地图三处改动一览") && texts.contains("资讯"));
  }
}
