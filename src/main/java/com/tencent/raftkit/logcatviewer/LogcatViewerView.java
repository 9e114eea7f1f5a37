/*
 * Shows the module's log entries in a ListView and applies the filters stored in SharedSettings.
 * While attached, it subscribes to the module's stream and pushes each posted list into the
 * adapter on the main thread. It also observes the pid, level and keyword settings and forwards
 * each change to the matching adapter setter. Detaching undoes all of this and empties the
 * adapter.
 */
package com.tencent.raftkit.logcatviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

public class LogcatViewerView extends FrameLayout {

  ListView listView;

  final LogcatViewerAdapter adapter = new LogcatViewerAdapter();

  LogcatViewerModule module;

  Disposable disposable;

  public LogcatViewerView(@NonNull Context context) {
    this(context, null);
  }

  public LogcatViewerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LogcatViewerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public LogcatViewerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Lists are observed on the main thread because the adapter notifies the ListView.
    disposable = module.getStream()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(adapter::setEntries);
    SharedSettings sharedSettings = SharedSettings.getInstance();
    // observeForever is needed because a View is not a lifecycle owner. These observers must be
    // removed in onDetachedFromWindow or they would keep this view alive.
    sharedSettings.intLiveData("logcat_pid").observeForever(pidObserver);
    sharedSettings.stringLiveData("logcat_level").observeForever(levelObserver);
    sharedSettings.stringLiveData("logcat_rule").observeForever(ruleObserver);
  }

  @Override
  protected void onDetachedFromWindow() {
    SharedSettings sharedSettings = SharedSettings.getInstance();
    sharedSettings.intLiveData("logcat_pid").removeObserver(pidObserver);
    sharedSettings.stringLiveData("logcat_level").removeObserver(levelObserver);
    sharedSettings.stringLiveData("logcat_rule").removeObserver(ruleObserver);
    disposable.dispose();
    disposable = null;
    // Emptying the adapter drops the entry list while the view is off screen. After the next
    // attach, the list fills again only when the module posts.
    adapter.setEntries(Collections.<LogEntry>emptyList());
    super.onDetachedFromWindow();
  }

  final Observer<Integer> pidObserver = new Observer<Integer>() {
    @Override
    public void onChanged(@Nullable Integer pid) {
      // Null values are skipped, so the adapter keeps its previous pid.
      if (pid != null) {
        adapter.setPid(pid);
      }
    }
  };

  final Observer<String> levelObserver = new Observer<String>() {
    @Override
    public void onChanged(@Nullable String level) {
      if (level != null) {
        try {
          // Stored names that are not LogLevel constants are ignored, and the current level stays.
          LogLevel lv = LogLevel.valueOf(level);
          adapter.setLevel(lv);
        } catch (IllegalArgumentException ex) {
        }
      }
    }
  };

  final Observer<String> ruleObserver = new Observer<String>() {
    @Override
    public void onChanged(@Nullable String rule) {
      // Null is passed straight through and counts as no keyword.
      adapter.setKeyword(rule);
    }
  };

  private void init(@NonNull Context context) {
    module = (LogcatViewerModule) RaftKitCore.getInstance().getModule("LogcatViewer");
    LayoutInflater.from(context).inflate(R.layout.raftkit_logcatviewer_logcatviewerview, this, true);
    listView = (ListView) findViewById(R.id.logcatviewer_listview);
    listView.setAdapter(adapter);
  }

  public void clearLogs() {
    module.clearLogs();
  }

  public List<LogEntry> getLog() {
    return adapter.getFilteredEntries();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // On touch down the parent is told not to take over the gesture, so scrolling stays with the
    // list inside a scrolling or draggable container. Returning false still lets the list receive
    // every event.
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        ViewParent parent = getParent();
        if (parent != null) {
          parent.requestDisallowInterceptTouchEvent(true);
        }
    }
    return false;
  }
}
