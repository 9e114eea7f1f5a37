/*
 * Searches every entry of the directory in currentPath, not a single file, for lines containing
 * the keyword in any letter case, reading on the io scheduler and adding each hit to the result
 * adapter on the main thread. The search bar, the lists and two-stage filtering come from
 * LogFilterController. Clicking a hit opens TextDetailFragment on that file at the matched line.
 * updateLogPath hides the search bar at the virtual root that LogFilterEntry opens and otherwise
 * shows the directory name as a hint.
 */
package com.tencent.raftkit.logfilter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.BaseFragment;
import com.tencent.raftkit.logfilter.model.DirSearchResultItem;
import com.tencent.raftkit.sandbox.fileviewer.TextDetailFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 列表中各文件过滤Controller
 */
public class DirLogFilterController extends LogFilterController {
    protected static final String TAG = "DirLogFilterController";

    public DirLogFilterController(View rootView, BaseFragment fragment) {
        super(rootView, fragment);

        // resultAdapter already exists here because the superclass constructor creates it.
        resultAdapter.setClickListener((view, item) -> openResultDetail(item));
    }

    @Override
    protected int getListId() {
        // Called from the superclass constructor, so this override must not read instance fields
        // of this class, which are still unset then.
        return R.id.file_list;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void searchFile(String keyword) {
        File logs = new File(currentPath);
        if (!logs.exists()) {
            return;
        }
        // listFiles returns null when the path is not a directory or cannot be listed, and the
        // search then ends silently.
        if (logs.listFiles() == null) {
            return;
        }

        io.reactivex.Observable.<DirSearchResultItem>create(emitter -> {
            try {
                // Each entry is opened as a text file; an IOException from any one of them ends
                // the whole scan through onError, and hits already emitted stay in the adapter.
                for (File file : logs.listFiles()) {
                    try (FileReader fileReader = new FileReader(file);
                         BufferedReader reader = new BufferedReader(fileReader)) {

                    // Line numbers are 1-based and restart for each file.
                    long line = 0;
                    String str;
                    while ((str = reader.readLine()) != null) {
                        line++;
                        // Both sides are lowercased, so keyword "Err" matches a line "ERROR: x".
                        if (str.toLowerCase().contains(keyword.toLowerCase())) {
                            DirSearchResultItem result = new DirSearchResultItem();
                            result.filePath = file.getAbsolutePath();
                            result.keyword = keyword;
                            result.lineContent = str;
                            result.lineNumber = line;

                            emitter.onNext(result);
                        }
                    }

                    reader.close();
                    fileReader.close();
                    }
                }
                // Completes only after every file is read, which is what fills results below.
                emitter.onComplete();

            } catch (IOException e) {
                Logger2.errorWithThrowable(TAG, "readFile exception,", e);
                emitter.onError(e);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        next -> {
                            Logger2.debug(TAG, "accept a result :" + next);
                            resultAdapter.addItem(next);
                        }, error -> {

                        }, () -> {
                            searchView.focusKeyword2();
                            // Copies all hits into results so the second keyword can narrow them
                            // later; a scan that ended in error leaves results unchanged.
                            results.addAll(resultAdapter.getData());
                        }, subscription -> {
                            // Runs when the chain is subscribed, before any hit arrives, so the
                            // result list shows while the scan is running.
                            textList.setVisibility(View.GONE);
                            resultList.setVisibility(View.VISIBLE);
                        });
    }

    /**
     * 更新当前文件路径
     *
     * @param dir 父文件夹的路径
     */
    @Override
    public void updateLogPath(String dir) {
        Logger2.debug(TAG, "updateLogDir dir = " + dir);
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        currentPath = dir;

        // Matches the virtual root that LogFilterEntry passes as param_root_path, where no search
        // is offered.
        if (dir.equals(File.separator + "\uD83D\uDCF1")) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
            // The hint shows only the directory's last name component.
            String hint = String.format(rootView.getContext().getString(R.string.raftkit_log_filter_cur_log_dir), new File(dir).getName());
            searchView.setCurrentDir(hint);
        }
    }

    protected void openResultDetail(DirSearchResultItem item) {
        Bundle bundle = new Bundle();
        // Passes the file, the 1-based matched line and the log-filter flag; the fragment is shown
        // over the activity's content view.
        bundle.putSerializable("file_key", new File(item.filePath));
        bundle.putLong("file_line_num", item.lineNumber);
        bundle.putBoolean("param_enable_log_filter", true);
        fragment.showFragment(TextDetailFragment.class, bundle, android.R.id.content);
    }
}
