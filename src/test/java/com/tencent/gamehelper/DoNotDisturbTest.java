package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.game.pluginmanager.notification.NotificationMonitorService;
import com.tencent.gamehelper.storage.RejectedPhoneStorage;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.notification.RejectRecodActivity;
import com.tencent.notification.RejectRecordFragment;
import com.tencent.notification.RejectedPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Do-not-disturb: another app's notification is held by the notification listener, which takes it
 * out of the shade and whose own notification opens the list of held ones (cleared by its button),
 * and blocked calls stored for the user show in the reject record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class DoNotDisturbTest {

  @Test
  public void heldNotificationsAndBlockedCallsAreListed() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Context app = RuntimeEnvironment.getApplication();
    Notification posted = new Notification.Builder(app, "other")
        .setContentTitle("Alice").setContentText("see you at eight").build();
    StatusBarNotification other = new StatusBarNotification(
        "com.example.chat", "com.example.chat", 7, null, 0, 0, posted, Process.myUserHandle(), null, System.currentTimeMillis());
    NotificationMonitorService listener = Robolectric.buildService(NotificationMonitorService.class).create().get();
    Shadows.shadowOf(listener).addActiveNotification(other);
    listener.onNotificationPosted(other);
    // Held, it is gone from the shade.
    assertEquals(0, listener.getActiveNotifications().length);

    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    Activity held = AppStart.open(Shadows.shadowOf(Shadows.shadowOf(manager).getNotification(10002).contentIntent).getSavedIntent());
    List<String> texts = new ArrayList<>();
    AppStart.collect(held.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("Alice") && texts.contains("see you at eight"));
    AppStart.print(held);
    AppStart.assertShown(ChatTest.withText(held.getWindow().getDecorView(), "Alice"));
    AppStart.assertShown(ChatTest.withText(held.getWindow().getDecorView(), "see you at eight"));
    held.findViewById(R.id.clear_all_notification).performClick();
    assertEquals(0, ((ListView) held.findViewById(R.id.pull_2_refresh)).getAdapter().getCount());
    assertNull(Shadows.shadowOf(manager).getNotification(10002));

    RejectedPhone call = new RejectedPhone();
    call.f_phone_number = "13800000000";
    call.f_phone_time = System.currentTimeMillis() / 1000;
    RejectedPhoneStorage.getInstance().add(call);
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    Activity record = AppStart.open(new Intent(app, RejectRecodActivity.class)
        .putExtra("rejectType", RejectRecordFragment.RejectType.phone));
    AppStart.settle(record);
    texts.clear();
    AppStart.collect(record.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("13800000000"));
    AppStart.print(record);
    AppStart.assertShown(ChatTest.withText(record.getWindow().getDecorView(), "13800000000"));
    assertEquals("今日为您拦截1，共累计1", ((TextView) record.findViewById(R.id.tv_reject_total)).getText().toString());
  }

  @Test
  public void rejectRecordOpenedWithoutExtrasListsBlockedCalls() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    RejectedPhone call = new RejectedPhone();
    call.f_phone_number = "13900000000";
    call.f_phone_time = System.currentTimeMillis() / 1000;
    RejectedPhoneStorage.getInstance().add(call);
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    // An intent without extras opens the phone record, as the fragment defaults to it.
    Activity record = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), RejectRecodActivity.class));
    AppStart.settle(record);
    List<String> texts = new ArrayList<>();
    AppStart.collect(record.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("13900000000"));
  }
}
