/*
 * Wires a search bar and two lists into a two-stage keyword search over the one file in
 * currentPath. Submitting the first keyword runs searchFile, which reads the file on the io
 * scheduler and adds each line containing the keyword in any letter case to the adapter on the
 * main thread; on completion the hits are copied into results. Submitting the second keyword
 * narrows results and replaces the adapter's data. updateLogPath must set currentPath before a
 * search, and hideSearchResults returns the screen to the plain list. Subclasses override
 * getListId, searchFile and updateLogPath.
 */
package com.tencent.raftkit.logfilter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.BaseFragment;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.logfilter.model.DirSearchResultItem;
import com.tencent.raftkit.logfilter.ui.LogFilterDirSearchAdapter;
import com.tencent.raftkit.logfilter.ui.SearchLogView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 过滤Controller
 *
 */
public class LogFilterController {
    private static final String TAG = "LogFilterController";

    protected final View rootView;
    // 当前路径
    protected String currentPath;

    protected final RecyclerView textList;
    protected final RecyclerView resultList;
    protected SearchLogView searchView;

    protected LogFilterDirSearchAdapter resultAdapter;
    // 过滤结果列表
    protected List<DirSearchResultItem> results;
    protected BaseFragment fragment;

    public LogFilterController(View root, BaseFragment fragment) {
        rootView = root;
        this.fragment = fragment;
        results = new ArrayList<>();

        searchView = rootView.findViewById(R.id.search_container);
        searchView.setListener(new SearchLogView.SearchListener() {
            @Override
            public void onKeyword1Submitted(String keyword) {
                searchFile(keyword);
                // The report uses the same plugin ID as LogFilterEntry.
                ReportUtils.reportPluginKeyEvent("RFKT_LOGVIEWER");
            }

            @Override
            public void onKeyword2Submitted(String keyword) {
                filterResults(keyword);
            }
        });
        resultList = rootView.findViewById(R.id.search_result_list);
        resultList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        resultList.setAdapter(resultAdapter = new LogFilterDirSearchAdapter(rootView.getContext()));
        // getListId is a virtual call made during construction, so a subclass's override runs
        // before that subclass's own fields are initialized.
        textList = rootView.findViewById(getListId());
    }

    protected int getListId() {
        return R.id.text_list;
    }

    /**
     * 退出编辑
     */
    public boolean hideSearchResults() {
        // textList is GONE only while search results are showing, set when a search subscribes.
        // Returns true when it closed them, so the caller can treat the back action as handled,
        // and false when there was nothing to close.
        if (textList.getVisibility() == View.GONE) {
            textList.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            searchView.resetInputs();
            results.clear();
            resultAdapter.clear();
            return true;
        }

        return false;
    }

    @SuppressLint("CheckResult")
    protected void searchFile(String keyword) {
        // A path that does not exist ends the search without changing the view.
        File file = new File(currentPath);
        if (!file.exists()) {
            return;
        }

        io.reactivex.Observable.<DirSearchResultItem>create(emitter -> {
            try (FileReader fileReader = new FileReader(file);
                 BufferedReader reader = new BufferedReader(fileReader)) {

                long line = 0;
                String str;
                while ((str = reader.readLine()) != null) {
                    line++;
                    // Matching ignores letter case: keyword "Err" matches "ERROR: x".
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
                emitter.onComplete();

            } catch (IOException e) {
                Logger2.errorWithThrowable(TAG, "readFile exception,", e);
                // The error callback below does nothing, so the view stays on the results with any
                // hits already added.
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
                            // Filled only on normal completion, and added to rather than replaced.
                            results.addAll(resultAdapter.getData());
                        }, subscription -> {
                            textList.setVisibility(View.GONE);
                            resultList.setVisibility(View.VISIBLE);
                        });

    }

    protected void filterResults(String keyword) {
        List<DirSearchResultItem> filteredResults = new ArrayList<>();
        for (DirSearchResultItem result : results) {
            // An empty keyword matches every line, because contains of an empty string is always
            // true.
            if (result.lineContent.toLowerCase().contains(keyword.toLowerCase())) {
                // Sets secondKeyword on the same item objects that results holds, so it persists
                // into later filters.
                result.secondKeyword = keyword;
                filteredResults.add(result);
            }
        }
        // Each call filters the full first-stage list: with hits "a err x" and "b err y",
        // filtering "x" shows one row and then "y" shows the other row, not none.
        resultAdapter.setData(filteredResults);
    }

    /**
     * 更新当前文件路径
     *
     * @param path 文件路径
     */
    public void updateLogPath(String path) {
        Logger2.debug(TAG, "updateLogPath dir = " + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        currentPath = path;
        // A single file always gets the search bar, with its file name in the hint.
        searchView.setVisibility(View.VISIBLE);
        String hint = String.format(rootView.getContext().getString(R.string.raftkit_log_filter_cur_log_file), new File(path).getName());
        searchView.setCurrentDir(hint);
    }

}
