/*
 * A full-screen log viewer that lets the user toggle recording, pick a level, a process and a
 * search keyword, clear the log and share it as a file. Filter choices are not applied here. They
 * are written to SharedSettings under "logcat_level", "logcat_pid" and "logcat_rule", and the
 * embedded LogcatViewerView reads those keys to filter its list. This fragment observes the same
 * keys only to label its buttons. The floating window is hidden while the screen is open and is
 * shown again on leaving if recording continues.
 */
package com.tencent.raftkit.logcatviewer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.util.FileUtil2;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManager;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;
import com.tencent.raftkit.common.ui.RaftKitFragmentContainer;
import com.tencent.raftkit.common.ui.FloatingWindowManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LogcatViewerFragment extends RaftKitFragmentContainer.Fragment implements SearchView.OnQueryTextListener {

  /**
   * The current share job, disposed before a new share starts and when the view is destroyed.
   */
  Disposable disposable;
  /**
   * The one dialog on screen at a time, whether loading, level picker or process picker; each new
   * dialog dismisses the previous one first.
   */
  Dialog dialog;

  LogcatViewerModule module;

  public static void start(Context context) {
    RaftKitFragmentContainer.launch(context, LogcatViewerFragment.class, null);
  }

  // emits (true, null) after 200ms to show loading, and (null, value) once the source emits
  private <T> Observable<Pair<Boolean, T>> withLoadingDelay(Observable<T> source) {
    // The subscriber disposes after the first real value. A save that finishes within 200 ms
    // therefore cancels the timer and no loading dialog appears. A slower save emits the loading
    // pair first and then the result.
    return Observable.merge(
        Observable.timer(200L, TimeUnit.MILLISECONDS).map(aLong -> new Pair<Boolean, T>(true, null)),
        source.map(value -> new Pair<Boolean, T>(null, value)));
  }

  private void setupSearchView(View rootView) {
    SearchView searchView = rootView.findViewById(R.id.keyword);
    SharedSettings sharedSettings = SharedSettings.getInstance();
    String rule = sharedSettings.getString("logcat_rule", null);
    if (rule != null) {
      searchView.setQuery(rule, false);
    }
    // The listener is attached after the query is restored, so restoring the text does not write
    // it back to the settings.
    searchView.setOnQueryTextListener(this);
  }

  private void setupLevelButton(View rootView) {
    SharedSettings sharedSettings = SharedSettings.getInstance();
    Button levelButton = rootView.findViewById(R.id.level);
    // Verbose shows until the stored level arrives. Names that are not LogLevel constants are
    // ignored and leave the label as it is.
    levelButton.setText(LogLevel.Verbose.name());
    sharedSettings.stringLiveData("logcat_level").observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String nv) {
        if (nv != null) {
          try {
            LogLevel.valueOf(nv);
            levelButton.setText(nv);
          } catch (IllegalArgumentException ex) {
          }
        }
      }
    });
    levelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showLevelDialog();
      }
    });
  }

  private void setupProcessButton(View rootView) {
    SharedSettings sharedSettings = SharedSettings.getInstance();
    Button processButton = rootView.findViewById(R.id.process);
    sharedSettings.intLiveData("logcat_pid").observe(this, new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer pid) {
        if (pid == null) {
          return;
        }
        String text;
        // A pid of 0 means no process filter and gets the all-processes label. A pid the process
        // manager cannot name gets the unknown-process label.
        if (pid == 0) {
          text = getString(R.string.raftkit_logcatviewer_all_process);
        } else {
          String procName = RaftKitProcessManager.getInstance().getProcessName(pid);
          if (procName == null) {
            text = getString(R.string.raftkit_logcatviewer_unknown_process);
          } else {
            text = AppUtil.getProcessDisplayName(requireContext(), procName);
          }
        }
        processButton.setText(text);
      }
    });
    processButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showProcessDialog();
      }
    });
  }

  @WorkerThread
  private File saveLogToFile(Context context, List<LogEntry> entries) {
    // Files go under the app cache directory, one per share, each named by the current time in
    // milliseconds.
    File dir = new File(context.getCacheDir(), "raftkit/logcat");
    dir.mkdirs();

    File outputFile = new File(dir, System.currentTimeMillis() + ".log");
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile))) {
      for (LogEntry e : entries) {
        writer.write(e.toString());
        writer.newLine();
      }
    } catch (IOException e) {
      Logger2.errorWithThrowable("logFrag", "saveLog error", e);
      outputFile.delete();
      throw new RuntimeException(e);
    }
    return outputFile;
  }

  private void shareLog(List<LogEntry> entries) {
    Context context = requireContext();
    // With nothing to share, no file or dialog is created.
    if (entries.isEmpty()) {
      return;
    }

    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    // The file is written on the io scheduler, and both the loading and result pairs are handled
    // on the main thread.
    disposable = withLoadingDelay(
        Observable.just(entries)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map(list -> saveLogToFile(context, list))
    ).observeOn(AndroidSchedulers.mainThread()).subscribe(pair -> {
      // The open dialog is dismissed first, so the loading dialog closes once the file is ready or
      // the save fails.
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
      // Only the timer's pair carries TRUE. The result pair has a null first and the File as
      // second.
      if (pair.first == Boolean.TRUE) {
        Logger2.info("logFrag", "show loading");
        dialog = ProgressDialog.show(context, null, getString(R.string.raftkit_common_waiting), true);
      } else {
        Logger2.info("logFrag", "send share");
        // Disposing here stops the pending timer, so a loading dialog cannot open after the share.
        disposable.dispose();
        FileUtil2.shareFile(context, pair.second);
      }
    }, throwable -> {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
      Logger2.info("logFrag", "share log failed");
    });
  }

  private void showLevelDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    // Items follow enum order, so the chosen index maps straight back to a LogLevel. The pick only
    // updates the stored setting; its observers relabel the button and refilter the list.
    LogLevel[] levels = LogLevel.values();
    String[] items = new String[levels.length];
    for (int i = 0; i < levels.length; i++) {
      items[i] = levels[i].name();
    }
    dialog = new AlertDialog.Builder(requireContext())
        .setItems(items, (dialog, which) -> {
          LogLevel newLevel = levels[which];
          SharedSettings.getInstance().putString("logcat_level", newLevel.name());
        }).show();
  }

  private void showProcessDialog() {
    Context context = requireContext();
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }

    final List<String> processNames = RaftKitProcessManager.getInstance().getProcessList();
    final int processCount = processNames.size();
    // With no known processes, no dialog opens at all, not even the all-processes choice.
    if (processCount == 0) {
      return;
    }
    String[] names = new String[processCount + 1];
    names[0] = getString(R.string.raftkit_logcatviewer_all_process);
    for (int i = 0; i < processCount; i++) {
      names[i + 1] = AppUtil.getProcessDisplayName(context, processNames.get(i));
    }
    dialog = new AlertDialog.Builder(context)
        .setItems(names, (dialog, which) -> {
          int newPid;
          // Row 0 is the all-processes choice, so the other rows are shifted by one: picking row 2
          // reads processNames.get(1).
          if (which == 0) {
            newPid = 0;
          } else {
            String name = processNames.get(which - 1);
            newPid = RaftKitProcessManager.getInstance().getPid(name);
          }
          SharedSettings.getInstance().putInt("logcat_pid", newPid);
        }).show();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // A restored instance closes its activity and returns no view instead of rebuilding the
    // screen.
    if (savedInstanceState != null) {
      Logger2.info("logFrag", "finish when restore");
      finishActivity();
      return null;
    }
    return inflater.inflate(R.layout.raftkit_logcatviewer_activity, container, false);
  }

  @Override
  public void onDestroyView() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    // Recording keeps going after the screen closes, so the floating window comes back to show it.
    // The key event is reported only in this case.
    if (module != null && module.isRunning()) {
      if (!FloatingWindowManager.getInstance().isShowing(LogcatViewerComponent.class)) {
        FloatingWindowManager.getInstance().show(LogcatViewerComponent.class);
      }
      ReportUtils.reportPluginKeyEvent("RFKT_LOGCAT");
    }
    super.onDestroyView();
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Every keystroke is stored, and LogcatViewerView picks it up as the filter keyword. Returning
    // false leaves the default search handling in place.
    SharedSettings.getInstance().putString("logcat_rule", newText);
    return false;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // The overlay is hidden while this screen shows the same log.
    if (FloatingWindowManager.getInstance().isShowing(LogcatViewerComponent.class)) {
      FloatingWindowManager.getInstance().dismiss(LogcatViewerComponent.class);
    }
    setTitle(R.string.raftkit_logcatviewer_title);
    showBackButton();
    module = (LogcatViewerModule) RaftKitCore.getInstance().getModule("LogcatViewer");
    Switch recordBtn = view.findViewById(R.id.record);
    recordBtn.setChecked(module.isRunning());
    // Checking the switch starts the reader with the registered config, or with the defaults when
    // none is registered. Unchecking it calls start(), which stops the reader.
    recordBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        LogcatViewerConfig config = (LogcatViewerConfig) RaftKitCore.getInstance().getConfig("LogcatViewer");
        module.startWork(config);
      } else {
        module.start();
      }
    });

    setupLevelButton(view);
    setupProcessButton(view);
    setupSearchView(view);

    LogcatViewerView logcatView = view.findViewById(R.id.logcat);
    view.findViewById(R.id.clear).setOnClickListener(v -> logcatView.clearLogs());
    // Shares only the rows that pass the current filters, as a snapshot copy.
    setRightButton(R.drawable.raftkit_common_icon_share, v -> shareLog(logcatView.getLog()));
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }
}
