/*
 * Keeps one shared monitor that records network-type changes. startMonitor registers a broadcast
 * receiver for connectivity changes on the LocalTaskManager context. Each broadcast hands a task
 * to TaskExecutor, which refreshes LocalTaskManager's net info and appends a timestamped
 * before-and-after entry to eventLog. getChangesBetween joins the entries in a time window, and
 * stopMonitor unregisters the receiver; a non-null receiver marks the monitor as running.
 */
package com.belmeno.tgpatask.transceivertool.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Locale;

import app.localtask.LocalTaskManager;

public class NetChangeMonitor {

  BroadcastReceiver receiver = null;
  /**
   * Pairs of the event time in milliseconds and the text "time oldType newType;". It is written on
   * the executor thread and read by getChangesBetween.
   */
  ArrayList<Pair<Long, String>> eventLog;

  public static NetChangeMonitor getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private static class InstanceHolder {
    private static final NetChangeMonitor INSTANCE = new NetChangeMonitor();
  }

  private BroadcastReceiver createConnectivityReceiver() {
    return new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        Logger2.info("ENQSDK", String.format("onReceive:%s", action));
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
          Logger2.info("ENQSDK", "CONNECTIVITY_CHANGE");

          Runnable r = new Runnable() {

            @Override
            public void run() {
              long t = System.currentTimeMillis();
              // The old type is captured before refreshNetInfo runs. With netType going from A to
              // B at t=1000, the entry reads "1000 A B;".
              String formerNet = String.format(Locale.getDefault(), "%d %s", t, LocalTaskManager.getInstance().netType);
              LocalTaskManager.getInstance().refreshNetInfo();
              String curNet = String.format("%s %s;", formerNet, LocalTaskManager.getInstance().netType);

              // The list is emptied once it holds more than 64 entries and only then appended to,
              // so it never holds more than 65.
              if (eventLog.size() > 64) {
                eventLog.clear();
              }

              eventLog.add(new Pair<>(t, curNet));
            }

          };

          TaskExecutor.getInstance().execute(r);
        }
      }
    };
  }

  /**
   * The window is half-open, from inclusive and to exclusive, and matching entries are joined in
   * insertion order with no separator beyond each entry's own ";".
   */
  public String getChangesBetween(long from, long to) {
    StringBuilder sb = new StringBuilder();
    for (Pair<Long, String> p : eventLog) {
      if (p.first >= from && p.first < to) {
        sb.append(p.second);
      }
    }

    return sb.toString();
  }

  /**
   * Needs the net-change switch on and a context set, and does nothing if already registered. Each
   * successful start clears the earlier event history.
   */
  public void startMonitor() {

    if (!LocalTaskManager.getInstance().getControlConfig().isNetChangeEnabled()) {
      Logger2.error("ENQSDK", "netChange func has been closed");
      return;
    }

    if (LocalTaskManager.getInstance().getContext() == null) {
      Logger2.error("ENQSDK", "还未进行有效初始化");
      return;
    }

    if (receiver != null) {
      Logger2.warn("ENQSDK", "已经注册了监听网络切换");
      return;
    }

    try {
      eventLog.clear();

      IntentFilter filter = new IntentFilter();
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

      receiver = createConnectivityReceiver();

      LocalTaskManager.getInstance().getContext().registerReceiver(receiver, filter);

      Logger2.info("ENQSDK", "start netChange monitor success");
    } catch (Exception e) {
      Logger2.error("ENQSDK", e.toString());
    }
  }

  /**
   * Unregistering uses the same context as registration. receiver is reset to null only on
   * success, so a failed stop still counts as running.
   */
  public void stopMonitor() {

    if (!LocalTaskManager.getInstance().getControlConfig().isNetChangeEnabled()) {
      Logger2.error("ENQSDK", "netChange func has been closed");
      return;
    }

    if (LocalTaskManager.getInstance().getContext() == null) {
      Logger2.error("ENQSDK", "还未进行有效初始化");
      return;
    }

    if (receiver == null) {
      Logger2.warn("ENQSDK", "regester netChange monitor firstly");
      return;
    }

    try {
      LocalTaskManager.getInstance().getContext().unregisterReceiver(receiver);

      Logger2.warn("ENQSDK", "stop netChange monitor success");
      receiver = null;
    } catch (Exception e) {
      e.printStackTrace();

      Logger2.error("ENQSDK", String.format("stop netChange monitor ERROR:%s", e.toString()));
    }
  }


  private NetChangeMonitor() {
    this.eventLog = new ArrayList<>();
  }
}
