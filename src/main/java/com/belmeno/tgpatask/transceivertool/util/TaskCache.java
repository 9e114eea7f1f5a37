/*
 * Caches tasks as JSON strings in a private SharedPreferences file, keyed by id, so they can be
 * reloaded later. init must run first: it reads the control config and opens the preferences, and
 * until then every other method does nothing or returns null. Records are dropped again by
 * removeRecord, or when loadRecords finds them empty, unparsable or older than maxAgeSeconds.
 */
package com.belmeno.tgpatask.transceivertool.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import app.localtask.LocalTaskManager;
import app.config.QosTask;

public class TaskCache {

  boolean enabled = false;
  /**
   * The default is 3 days, or 259,200 seconds; init replaces it with the configured cache time
   * when caching is on.
   */
  long maxAgeSeconds = 3 * 24 * 3600;

  SharedPreferences prefs;
  SharedPreferences.Editor editor;

  public static TaskCache getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void saveRecord(String id, QosTask task) {
    // Nothing more is saved once 10 records are stored.
    if (!enabled || editor == null || prefs.getAll().size() >= 10 || task == null) {
      return;
    }

    // Only tasks whose taskType is "1" are cached.
    if (task.taskType.compareToIgnoreCase("1") != 0) {
      return;
    }

    // An existing id is never overwritten, so the first saved version is kept.
    if (prefs.contains(id)) {
      return;
    }

    editor.putString(id, task.toJsonString());
    editor.commit();
  }

  public void removeRecord(String id) {
    if (!enabled || editor == null || prefs == null || !prefs.contains(id)) {
      return;
    }

    editor.remove(id);
    editor.commit();
  }

  /**
   * Returns null when the cache is off or init found no context, and otherwise a list that may be
   * empty.
   */
  public ArrayList<QosTask> loadRecords() {
    if (!enabled || prefs == null || editor == null) {
      return null;
    }

    long currentTime = System.currentTimeMillis();
    ArrayList<QosTask> tasks = new ArrayList<>();
    Map<String, ?> map = prefs.getAll();
    for (String id : map.keySet()) {

      String taskJson = prefs.getString(id, "");
      if (taskJson.length() < 1) {
        removeRecord(id);
        continue;
      }

      try {

        QosTask task = new QosTask();
        // releaseTime is compared in milliseconds. With the default age, a task released at time r
        // is kept while r + 259,200,000 is still later than now. Failed parses and expired tasks
        // are removed, but a record that throws while parsing stays in place.
        if (task.parse(new JSONObject(taskJson)) && (task.releaseTime + 1000 * maxAgeSeconds) > currentTime) {
          tasks.add(task);
        } else {
          removeRecord(id);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }

    }

    return tasks;
  }

  /**
   * Caching is switched on only by the config; prefs and editor are created only if a context
   * already exists.
   */
  public void init() {

    if (LocalTaskManager.getInstance().getControlConfig().isTaskCacheEnabled()) {
      enabled = true;
      maxAgeSeconds = LocalTaskManager.getInstance().getControlConfig().getTaskCacheTime();
    }

    if (LocalTaskManager.getInstance().getContext() != null && enabled) {
      prefs = LocalTaskManager.getInstance().getContext().getSharedPreferences("enqTaskList", Context.MODE_PRIVATE);
      editor = prefs.edit();
    }

  }

  private TaskCache() {

  }

  private static class InstanceHolder {
    private static final TaskCache INSTANCE = new TaskCache();
  }

}
