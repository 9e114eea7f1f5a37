package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.view.DialogActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar: the server button for CalendarActivity opens it; it lists the events of
 * backend-data game/calendar under their days, the 赛事 tag keeps only the events of that type, and
 * an event booked through its subscribe dialog (game/calendarbook) is listed by 我的提醒
 * (game/calendarnoties).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class CalendarTest {

  private static final java.nio.file.Path CALENDAR = java.nio.file.Paths.get("backend-data/http/game/calendar.json");
  private String calendarData;

  @org.junit.After
  public void restoreCalendarData() throws Exception {
    if (calendarData != null) {
      java.nio.file.Files.writeString(CALENDAR, calendarData);
    }
  }

  @Test
  public void calendarListsEventsAndFiltersByTag() throws Exception {
    // A tester renames the first event in game/calendar's data and gives it another id: the
    // calendar and, once booked, 我的提醒 show it as written there.
    calendarData = java.nio.file.Files.readString(CALENDAR);
    String event = "和平精英职业联赛春季赛加赛";
    java.nio.file.Files.writeString(CALENDAR, calendarData.replace("\"id\": 701", "\"id\": 711")
        .replace("和平精英职业联赛春季赛总决赛", event));
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        new JSONObject("{\"type\": 10005, \"uri\": \"com.tencent.gamehelper.ui.calendar.CalendarActivity\"}")));
    Activity calendar = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(calendar);
    List<String> texts = new ArrayList<>();
    AppStart.collect(calendar.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("全部", "赛事", "活动", "6月（今天）",
        event, "海岛新春限时活动")));
    AppStart.print(calendar);
    for (String text : List.of("赛事", "6月（今天）", event)) {
      AppStart.readable(calendar, text);
    }
    // The date strip shows the week names and the day numbers.
    AppStart.readable(calendar, "一");
    TextView tomorrow = AppStart.readable(calendar, "16");

    RecyclerView tags = calendar.findViewById(R.id.tag_recycler_view);
    // Each tag stands apart: a gap between one tag's text and the next's.
    Rect all = new Rect(), match = new Rect();
    AppStart.shownText(tags, "全部").getGlobalVisibleRect(all);
    AppStart.shownText(tags, "赛事").getGlobalVisibleRect(match);
    assertTrue(all + " " + match, match.left > all.right);
    tags.getChildAt(1).findViewById(R.id.layout_2).performClick();
    AppStart.settle(calendar);
    texts.clear();
    AppStart.collect(calendar.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains(event));
    assertFalse(texts.toString(), texts.contains("海岛新春限时活动"));

    // The event booked through its subscribe dialog (game/calendarbook) is listed by 我的提醒
    // (game/calendarnoties).
    View card = ChatTest.withText(calendar.findViewById(R.id.card_recycler_view), event);
    while (card.findViewById(R.id.subscribe) == null) {
      card = (View) card.getParent();
    }
    AppStart.assertShown(card.findViewById(R.id.subscribe));
    card.findViewById(R.id.subscribe).performClick();
    ShadowLooper.idleMainLooper();
    ShadowDialog.getLatestDialog().findViewById(R.id.rightbtn).performClick();
    AppStart.settle(calendar);
    List<String> toast = new ArrayList<>();
    AppStart.collect(ShadowToast.getLatestToast().getView(), toast);
    assertEquals(List.of("订阅成功！"), toast);
    // A tapped day is marked: white on the highlight (date colour code 1).
    ((View) tomorrow.getParent()).performClick();
    AppStart.settle(calendar);
    assertEquals(Color.WHITE, AppStart.readable(calendar, "16").getCurrentTextColor());
    calendar.findViewById(R.id.funcation).performClick();
    Activity book = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(book);
    texts.clear();
    AppStart.collect(book.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains(event));
    AppStart.print(book);
    AppStart.assertShown(AppStart.readable(book, event));
  }

  @Test
  public void aDailyReminderRungPastItsDeadlineClosesWithoutVibrating() {
    // A daily reminder (repeat type 1, as InitManager sets the server's) whose deadline passed 20
    // minutes ago rings once more: its screen (DialogActivity) cancels it and closes, and no
    // vibration is left running.
    Application app = RuntimeEnvironment.getApplication();
    long now = System.currentTimeMillis();
    DateUtil.setAlarmClock(app, 4242L, now - 3_600_000L, now - 1_200_000L, 1, "每日提醒", "签到", null, false);
    Intent rung = null;
    for (ShadowAlarmManager.ScheduledAlarm alarm
        : Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
      Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
      if ("4242".equals(intent.getType())) {
        rung = intent;
      }
    }
    DialogActivity reminder = Robolectric.buildActivity(DialogActivity.class, rung).create().get();
    assertTrue(reminder.isFinishing());
    assertFalse(Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
  }
}
