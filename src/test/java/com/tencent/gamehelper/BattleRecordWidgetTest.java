package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.battlerecord.BattleRecordWidgetProvider;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Home-screen widgets (J45): once signed in with a role, the battle-record widget placed on the
 * launcher asks for the last battle (/user/getlastbattlerecord) and its RemoteViews show it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class BattleRecordWidgetTest {

  @Test
  public void theBattleRecordWidgetShowsTheLastBattle() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(main));
    int id = widgets.createWidget(BattleRecordWidgetProvider.class, R.layout.appwidget_battle_record_layout);
    AppStart.settle(main);
    View widget = widgets.getViewFor(id);
    assertEquals("海岛", ((TextView) widget.findViewById(R.id.map_name)).getText().toString());
    assertEquals("经典模式", ((TextView) widget.findViewById(R.id.mode_name)).getText().toString());
    assertEquals("#2", ((TextView) widget.findViewById(R.id.rank_num)).getText().toString());
    assertEquals("7", ((TextView) widget.findViewById(R.id.kill_count)).getText().toString());
    assertEquals("+25", ((TextView) widget.findViewById(R.id.delta_point)).getText().toString());
  }
}
