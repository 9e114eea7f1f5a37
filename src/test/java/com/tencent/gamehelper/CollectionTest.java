package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.webview.JsCommonApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Favourites (收藏): the server button (type 10002, isCollectionInfos) opens CollectionActivity,
 * whose first tab (点赞) lists the liked articles of backend-data user/likerecords, its 收藏 tab an
 * article collected on its page (which, opened again, shows it collected) and its 订阅 tab the two
 * columns the article's page subscribed, each shown whole in the window. Recently viewed
 * (RecentlyViewedActivity, opened by a server button naming it) lists an article read just before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class CollectionTest {

  private static final java.nio.file.Path FEED = java.nio.file.Paths.get("backend-data/http/game/infomainpage.json");
  private String feedData;

  @org.junit.After
  public void restoreFeedData() throws Exception {
    if (feedData != null) {
      java.nio.file.Files.writeString(FEED, feedData);
    }
  }

  @Test
  public void favouritesTabsListItemsFromBackend() throws Exception {
    // A tester renames the article in game/infomainpage's data: the feed and, once collected,
    // the 收藏 tab show it as written there.
    feedData = java.nio.file.Files.readString(FEED);
    String article = "新赛季前瞻：海岛地图四处改动一览";
    java.nio.file.Files.writeString(FEED, feedData.replace("新赛季前瞻：海岛地图三处改动一览", article));
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    // An article collected on its page (/user/addcollection) and the column its page subscribes
    // (/game/subinfocolumn).
    InfoFeedTest.rowWith(main.findViewById(R.id.recycler_view), article).performClick();
    Activity detail = AppStart.follow(main, InformationDetailActivity.class.getName());
    AppStart.settle(detail);
    // The article's page subscribes its column through the page's bridge (JsCommonApi.rssColumn);
    // Robolectric's WebView runs no script, so the call is made as the script makes
    // it (first: the shadow then takes the page's later javascript: calls for its URL).
    WebView page = InfoFeedTest.webView(detail.getWindow().getDecorView());
    ((JsCommonApi) Shadows.shadowOf(page).getJavascriptInterface("JsCommonApi")).rssColumn("{\"columnId\": 301}");
    ((JsCommonApi) Shadows.shadowOf(page).getJavascriptInterface("JsCommonApi")).rssColumn("{\"columnId\": 302}");
    AppStart.settle(detail);
    // The page's bottom bar (views of the same id in its list's headers have no tap).
    tappable(detail.getWindow().getDecorView(), R.id.info_collect).performClick();
    AppStart.settle(detail);
    // Opened again, the article shows as collected, with one more collection (game/detailinfov2's
    // collection and collectNums follow the kept collections).
    InfoFeedTest.rowWith(main.findViewById(R.id.recycler_view), article).performClick();
    Activity again = AppStart.follow(main, InformationDetailActivity.class.getName());
    AppStart.settle(again);
    TextView collect = (TextView) tappable(again.getWindow().getDecorView(), R.id.info_collect);
    assertEquals("4", collect.getText().toString());
    assertEquals(centre(again.getResources().getDrawable(R.drawable.cg_icon_favorited)), centre(collect.getCompoundDrawables()[1]));

    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        new JSONObject("{\"type\": 10002, \"param\": {\"isCollectionInfos\": 1}}")));
    Activity collection = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(collection);
    List<String> texts = new ArrayList<>();
    AppStart.collect(collection.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("海岛新版本枪械平衡解读"));
    // The tab bar above the pages, and the liked row's release date (dtRawReleaseTime, in seconds).
    AppStart.readable(collection, "点赞");
    String date = ((TextView) collection.findViewById(R.id.release_time)).getText().toString();
    assertTrue(date, !date.startsWith("1970"));
    AppStart.readable(collection, date);
    // Each liked row lays out as one card (author, title, date and counts), so both fit the first screen.
    AppStart.readable(collection, "海岛新版本枪械平衡解读");
    AppStart.readable(collection, "沙漠地图跳点推荐");
    AppStart.print(collection, "CollectionActivity-like");
    // The 收藏 tab lists the collected article (/user/getcollections), the 订阅 tab the column
    // (/game/subinfocolumnlist).
    ViewPager tabs = AppStart.pager(collection.getWindow().getDecorView());
    tabs.setCurrentItem(1, false);
    AppStart.settle(collection);
    texts = InfoFeedTest.texts(collection.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains(article));
    AppStart.print(collection, "CollectionActivity-collect");
    AppStart.readable(collection, article);
    // Its row draws the article's cover (game/infomainpage's sImageAbbrAddrMiddle: the blue picture
    // http/img/cover80001.png), not the placeholder.
    View card = ChatTest.withText(collection.getWindow().getDecorView(), article);
    while (card.findViewById(R.id.img) == null) {
      card = (View) card.getParent();
    }
    ImageView cover = card.findViewById(R.id.img);
    boolean drawn = false;
    for (int i = 0; i < 10 && !drawn; i++) {
      AppStart.settle(collection);
      drawn = cover.getDrawable() instanceof BitmapDrawable && centre(cover.getDrawable()) == Color.rgb(40, 150, 220);
    }
    assertTrue(String.valueOf(cover.getDrawable()), drawn);
    // Its long press opens the 取消收藏 popup, which reads only that.
    View row = ChatTest.withText(collection.getWindow().getDecorView(), article);
    while (!row.isLongClickable()) {
      row = (View) row.getParent();
    }
    row.performLongClick();
    AppStart.settle(collection);
    texts = InfoFeedTest.texts(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    assertEquals(List.of("取消收藏"), texts);
    // Held by a finger and lifted, the long press opens only that popup, not the article as well.
    while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    long down = SystemClock.uptimeMillis();
    row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
    ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100, TimeUnit.MILLISECONDS);
    row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
    AppStart.settle(collection);
    assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    tabs.setCurrentItem(2, false);
    AppStart.settle(collection);
    texts = InfoFeedTest.texts(collection.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains("海岛生存指南") && texts.contains("枪械实验室"));
    AppStart.print(collection, "CollectionActivity-subscribe");
    AppStart.readable(collection, "海岛生存指南");
    AppStart.readable(collection, "枪械实验室");
    // The column list (game/recoinfocolumnlist) counts the subscription in the column's 8536.
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        new JSONObject("{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.column.ColumnListActivity\"}")));
    Activity columns = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(columns);
    AppStart.readable(columns, "8537人订阅");
  }

  /** The colour at the middle of an icon (the placeholder icons are solid squares of their own colour). */
  static int centre(Drawable icon) {
    Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }

  static View tappable(View view, int id) {
    if (view.getId() == id && view.hasOnClickListeners()) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = tappable(((ViewGroup) view).getChildAt(i), id);
      if (found != null) {
        return found;
      }
    }
    return null;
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
