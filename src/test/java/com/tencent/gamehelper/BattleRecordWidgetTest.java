package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.tencent.g4p.gametool.GameToolActivity;
import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.battlerecord.BattleRecordWidgetProvider;
import com.tencent.gamehelper.appWidget.contact.ContactAppWidgetProvider;
import com.tencent.gamehelper.appWidget.contact.ContactRemoteViewsService;
import com.tencent.gamehelper.appWidget.gameacc.GameAccWidgetProvider;
import com.tencent.gamehelper.appWidget.hometool.HomeToolWidgetProvider;
import com.tencent.gamehelper.appWidget.stickynote.NoteWidgetConfigureActivity;
import com.tencent.gamehelper.appWidget.stickynote.NoteWidgetProvider;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;
import com.tencent.gamehelper.appWidget.stickynote.view.BaseNoteCardView;
import com.tencent.gamehelper.appWidget.stickynote.view.GridEditorView;
import com.tencent.gamehelper.appWidget.stickynote.view.NoteWidgetPreviewView;
import com.tencent.gamehelper.push.PendingIntentHandleActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Home-screen widgets: once signed in with a role, the battle-record widget placed on the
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
    View widget = place(widgets.getViewFor(id), "BattleRecordWidget");
    assertEquals("海岛", ((TextView) widget.findViewById(R.id.map_name)).getText().toString());
    assertEquals("经典模式", ((TextView) widget.findViewById(R.id.mode_name)).getText().toString());
    assertEquals("#2", ((TextView) widget.findViewById(R.id.rank_num)).getText().toString());
    assertEquals("7", ((TextView) widget.findViewById(R.id.kill_count)).getText().toString());
    assertEquals("3200", ((TextView) widget.findViewById(R.id.point)).getText().toString());
    assertEquals("+25", ((TextView) widget.findViewById(R.id.delta_point)).getText().toString());
    for (int shown : new int[] {R.id.map_name, R.id.mode_name, R.id.rank_num, R.id.kill_count, R.id.point, R.id.delta_point,
        R.id.header_action_sign}) {
      AppStart.assertShown(widget.findViewById(shown));
    }
  }

  /** Places a widget's view on a home screen as a launcher does, at its declared 250x110 dp, and prints it. */
  private static View place(View widget, String png) throws Exception {
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    float dp = home.getResources().getDisplayMetrics().density;
    FrameLayout screen = new FrameLayout(home);
    screen.addView(widget, new FrameLayout.LayoutParams(Math.round(250 * dp), Math.round(110 * dp)));
    home.setContentView(screen);
    ShadowLooper.idleMainLooper();
    AppStart.print(home, png);
    return widget;
  }

  /**
   * The other widgets placed once signed in: friends online lists the online-friends reply
   * (/user/getonlinefriends) through its list service, today's prices shows the price trend of
   * /game/gethometowninfofortoolkit, the sticky note lays out the cards of its slot with the
   * widget data (/yoyogo/user/getwidgets), and the accelerator widget's tap opens the game tool.
   */
  @Test
  public void theOtherWidgetsShowTheirData() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(main));
    int contact = widgets.createWidget(ContactAppWidgetProvider.class, R.layout.appwidget_contact_list_layout);
    int homeTool = widgets.createWidget(HomeToolWidgetProvider.class, R.layout.appwidget_home_tool_layout);
    int note = widgets.createWidget(NoteWidgetProvider.class, R.layout.appwidget_note_layout);
    int gameAcc = widgets.createWidget(GameAccWidgetProvider.class, R.layout.appwidget_game_acc_layout);
    AppStart.settle(main);

    // The launcher fills the friend list from the widget's RemoteViewsService, off the main thread.
    Intent listIntent = new Intent(main, ContactRemoteViewsService.class);
    RemoteViewsService.RemoteViewsFactory friends =
        Robolectric.setupService(ContactRemoteViewsService.class).onGetViewFactory(listIntent);
    List<String> rows = new ArrayList<>();
    Thread host = new Thread(() -> {
      friends.onCreate();
      for (int i = 0; i < friends.getCount(); i++) {
        AppStart.collect(friends.getViewAt(i).apply(main, new FrameLayout(main)), rows);
      }
    });
    host.start();
    host.join();
    assertEquals(widgets.getViewFor(contact).findViewById(R.id.contact_list).getClass(), ListView.class);
    assertTrue(rows.toString(), rows.containsAll(List.of("好友小林", "好友阿杰")));

    View prices = place(widgets.getViewFor(homeTool), "HomeToolWidget");
    assertEquals(View.GONE, prices.findViewById(R.id.status_container).getVisibility());
    AppStart.assertShown(prices.findViewById(R.id.price));
    AppStart.assertShown(prices.findViewById(R.id.price_status));
    assertEquals(R.drawable.cg_widget_price_up,
        Shadows.shadowOf(((ImageView) prices.findViewById(R.id.price_status)).getDrawable()).getCreatedFromResId());

    List<String> cards = new ArrayList<>();
    View noteView = place(widgets.getViewFor(note), "NoteWidget");
    AppStart.collect(noteView, cards);
    assertTrue(cards.toString(), cards.containsAll(List.of("首胜", "已触发", "3/5", "SS30倒计时", "1天1时")));
    for (int shown : new int[] {R.id.tv_status, R.id.tv_score, R.id.tv_season_countdown, R.id.note_refresh_btn,
        R.id.note_settings_btn}) {
      AppStart.assertShown(noteView.findViewById(shown));
    }

    // The tap's VIEW link goes, as Android resolves it, to the activity whose filter takes the
    // app's scheme, and on through MainActivity to the page the link's button names.
    widgets.getViewFor(gameAcc).performClick();
    Intent tap = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    ResolveInfo target = main.getPackageManager().resolveActivity(tap, 0);
    assertEquals(PendingIntentHandleActivity.class.getName(), target.activityInfo.name);
    Activity tools = AppStart.follow(AppStart.open(tap.setClassName(main, target.activityInfo.name)),
        GameToolActivity.class.getName());
    assertEquals(GameToolActivity.class, tools.getClass());
  }

  /**
   * The sticky note's configure page, named by its widget info and opened by the launcher for a
   * placed widget, loads the saved layout (getwidgets), takes a card pressed in the selector and
   * saves the new layout (/yoyogo/user/editwidgets), handing the widget back to the launcher.
   */
  @Test
  public void theNoteConfigurePageSavesAnAddedCard() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    int note = Shadows.shadowOf(AppWidgetManager.getInstance(main))
        .createWidget(NoteWidgetProvider.class, R.layout.appwidget_note_layout);
    // The launcher finds the configure page in the provider's widget info and opens it by its action.
    XmlResourceParser info = main.getPackageManager().getReceiverInfo(new ComponentName(main, NoteWidgetProvider.class),
        PackageManager.GET_META_DATA).loadXmlMetaData(main.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
    while (info.next() != XmlPullParser.START_TAG) {
    }
    String page = info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
    assertEquals(NoteWidgetConfigureActivity.class.getName(), page);
    Intent open = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(main.getPackageName());
    assertEquals(page, main.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    Activity configure = AppStart.open(open.setClassName(main, page).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, note));
    AppStart.settle(configure);
    RecyclerView selector = configure.findViewById(R.id.card_selector_list);
    // The user scrolls the selector (the page's remaining height) down to the medal box and presses it.
    boolean pressed = false;
    for (int p = 0; p < selector.getAdapter().getItemCount() && !pressed; p++) {
      selector.scrollToPosition(p);
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      for (int i = 0; i < selector.getChildCount() && !pressed; i++) {
        View card = selector.getChildAt(i);
        if ("每日荣耀勋章礼盒".equals(((TextView) card.findViewById(R.id.card_name)).getText().toString())) {
          card.performClick();
          pressed = true;
        }
      }
    }
    AppStart.assertShown(configure.findViewById(R.id.btn_save)); // under the selector
    configure.findViewById(R.id.btn_save).performClick();
    AppStart.settle(configure);
    // The saved slot holds the loaded cards (2,3|8) and the medal box (4).
    JsonArray saved = AppStart.WithBackend.backend.getList("noteWidgetSlots");
    assertEquals("2,3,8,4", saved.get(saved.size() - 1).getAsJsonObject().get("slot").getAsString());
    assertTrue(configure.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(configure).getResultCode());
    // Opened again, the page lays out the saved slot (getwidgets answers the kept one).
    Activity again = AppStart.open(open);
    AppStart.settle(again);
    List<Integer> types = new ArrayList<>();
    for (NoteCardItem card : ((NoteWidgetPreviewView) again.findViewById(R.id.widget_preview)).getGridEditor().getCards()) {
      types.add(card.getWidgetType());
    }
    assertEquals(List.of(2, 3, 8, 4), types);
    // A tap just inside the second card's top-left corner (within the first card's delete circle)
    // takes off the card tapped, not its neighbour.
    GridEditorView editor = ((NoteWidgetPreviewView) again.findViewById(R.id.widget_preview)).getGridEditor();
    for (int i = 0; i < editor.getChildCount(); i++) {
      View card = editor.getChildAt(i);
      if (card instanceof BaseNoteCardView && ((BaseNoteCardView) card).getWidgetType() == 3) {
        float x = card.getLeft() + 4, y = card.getTop() + 4;
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
      }
    }
    types.clear();
    for (NoteCardItem card : editor.getCards()) {
      types.add(card.getWidgetType());
    }
    assertEquals(List.of(2, 8, 4), types);
  }
}

