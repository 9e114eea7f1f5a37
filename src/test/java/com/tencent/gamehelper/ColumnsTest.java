package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * Columns (专栏): the server button for ColumnListActivity opens the column list, which shows the
 * columns of backend-data game/recoinfocolumnlist with their latest article; its banner
 * (game/infocolumnheader) opens ColumnActivity through ButtonHandler, which shows the column of
 * moment/getcolumninfo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class ColumnsTest {

  @Test
  public void theColumnListShowsColumnsAndItsBannerOpensAColumn() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        new JSONObject("{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.column.ColumnListActivity\"}")));
    Activity list = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(list);
    List<String> texts = new ArrayList<>();
    AppStart.collect(list.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("海岛生存指南") && texts.contains("跳伞落点怎么选：新手五个好去处"));
    assertTrue(texts.toString(), texts.contains("枪械实验室") && texts.contains("M416满配与半配差多少"));
    AppStart.print(list);
    AppStart.assertShown(AppStart.readable(list, "36篇文章")); // the article count, whole in its row

    ViewGroup banner = list.findViewById(R.id.view_pager);
    banner.getChildAt(0).performClick();
    Activity column = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(column);
    AppStart.print(column);
    texts.clear();
    AppStart.collect(column.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("发动态带上#枪械实验室#即可参与") && texts.contains("每周评出三条优质配装"));
    for (String text : List.of("返回", "更多", "活动时间", "参与方式")) { // the toolbar's words clear of the list under it
      AppStart.assertShown(AppStart.readable(column, text));
    }
    AppStart.assertShown(AppStart.readable(column, "枪械实验室")); // the title, from the column with its section
    assertEquals("枪械实验室", ((TextView) column.findViewById(R.id.tv_detail)).getText().toString()); // and the toolbar's
    AppStart.assertShown(AppStart.readable(column, "AKM压枪实测：补偿握把后坐最小")); // the section's moment
    for (String text : List.of("第1期：M416配装", "第2期：AKM压枪")) { // each section's chip, by its name
      AppStart.assertShown(AppStart.readable(column, text));
    }
    // Picking the other section (a tap on its chip) puts its period in the header and its moment in the list.
    tap(column, AppStart.readable(column, "第1期：M416配装"));
    AppStart.settle(column);
    java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("M月d日");
    AppStart.assertShown(AppStart.readable(column, day.format(1764518400000L) + "-" + day.format(1765123200000L)));
    AppStart.assertShown(AppStart.readable(column, "M416满配实测：垂直握把压枪最稳"));
    // The moment commented on its own page shows the comment and its count in the column page opened again.
    AppStart.readable(column, "M416满配实测：垂直握把压枪最稳").performClick();
    Activity single = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(single);
    single.findViewById(R.id.comment_input).performClick();
    AppStart.settle(single);
    android.app.Dialog box = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    ((TextView) box.findViewById(R.id.text_input)).setText("垂直握把确实稳");
    box.findViewById(R.id.action_send).performClick();
    AppStart.settle(single);
    Activity again = AppStart.open(new android.content.Intent(column.getIntent()));
    AppStart.settle(again);
    tap(again, AppStart.readable(again, "第1期：M416配装"));
    AppStart.settle(again);
    AppStart.readable(again, "本地玩家：垂直握把确实稳");
    AppStart.readable(again, "1"); // its comment count
  }

  /** A finger's tap at the middle of the view: the window hands it to what lies there on top. */
  static void tap(Activity screen, View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
    long now = android.os.SystemClock.uptimeMillis();
    screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
  }
}
