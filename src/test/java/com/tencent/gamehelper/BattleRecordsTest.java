package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.tencent.g4p.battlerecordv2.widget.RecentBattleAllTypeRecordListItem;
import com.tencent.g4p.singlegamerecord.SingleGameRecordActivity;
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
 * Battle records (J32): the battle tab shows the role's recent battles (/play/getrecentbattlelist);
 * tapping a battle opens SingleGameRecordActivity, which shows that game (/play/getpubgplaydetail.php).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class BattleRecordsTest {

  @Test
  public void theBattleTabListsRecentBattlesAndABattleOpensItsRecord() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    for (RadioButton tab : tabs) {
      if (tab.getText().toString().equals("战绩")) {
        tab.performClick();
      }
    }
    AppStart.settle(main);
    View row = find(main.getWindow().getDecorView(), RecentBattleAllTypeRecordListItem.class);
    assertNotNull("no recent battle row", row);
    List<String> rowTexts = new ArrayList<>();
    AppStart.collect(row, rowTexts);
    assertTrue(rowTexts.toString(), rowTexts.containsAll(List.of("沙漠", "经典模式", "9", "1688", "+31")));
    for (int id : new int[] {R.id.map_name_view, R.id.kill_view, R.id.damage_count_view, R.id.delta_point_view}) {
      View shown = row.findViewById(id); // laid out in the row, not at 0 px
      assertTrue(AppStart.name(shown), shown.getWidth() > 0 && shown.getHeight() > 0 && shown.getBottom() <= row.getHeight());
    }

    row.performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(SingleGameRecordActivity.class.getName(), started.getComponent().getClassName());
    Activity record = AppStart.open(started);
    AppStart.settle(record);
    List<String> texts = new ArrayList<>();
    AppStart.collect(record.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("#3", "沙漠-经典模式", "25分12秒", "4300", "淘汰", "1688")));
  }

  static View find(View view, Class<?> type) {
    if (type.isInstance(view)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
