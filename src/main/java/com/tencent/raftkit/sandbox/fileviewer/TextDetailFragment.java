/*
 * Shows a text file read-only as a scrolling list with one row per line, plus a back button, a
 * share button and, when the arguments ask for it, a log filter bound to the same file. After the
 * view is inflated, onViewCreated reads the arguments, builds the list and starts a background
 * read whose lines are added to the adapter on the main thread. When the read completes, the list
 * scrolls to an optional line number from the arguments. Destroying the view disposes a read still
 * in progress.
 */
package com.tencent.raftkit.sandbox.fileviewer;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.FileUtil2;
import com.tencent.raftkit.common.ui.BaseFragment;
import com.tencent.raftkit.logfilter.LogFilterController;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TextDetailFragment extends BaseFragment {

    View rootView;

    private RecyclerView textList;
    private TextContentAdapter adapter;

    private File file;
    private LogFilterController logFilter;
    private boolean logFilterEnabled;
    /**
     * Held so onDestroyView can stop a read still in progress.
     */
    private Disposable readDisposable;

    public void initRecyclerView() {
        textList = rootView.findViewById(R.id.text_list);
        textList.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new TextContentAdapter(getContext());
        textList.setAdapter(adapter);
    }

    /**
     * Uses rootView, so it must run after onCreateView; the log filter is only created when the
     * flag is set, and logFilter stays null otherwise.
     */
    protected void initData(Bundle args) {
        if (args == null)
            return;
        file = (File) args.getSerializable("file_key");
        logFilterEnabled = args.getBoolean("param_enable_log_filter", false);
        Logger2.debug("TextDetailFragment", "initData enableLogFilter = " + logFilterEnabled);

        if (logFilterEnabled)
        {
            logFilter = new LogFilterController(rootView, this);
            logFilter.updateLogPath(file.getAbsolutePath());
        }

    }

    @Override
    protected boolean onBackPressed() {
        // The short circuit means logFilter, which is null when the filter is off, is only called
        // when it exists; otherwise this returns false.
        return logFilterEnabled && logFilter.hideSearchResults();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.raftkit_fragment_text_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData(getArguments());

        initRecyclerView();

        View toolbar = rootView.findViewById(R.id.toolbar);
        ImageView leftButton = toolbar.findViewById(R.id.left_button);
        leftButton.setImageResource(R.drawable.raftkit_common_icon_back);
        leftButton.setOnClickListener(v -> finish());
        leftButton.setVisibility(View.VISIBLE);

        ImageView rightButton = toolbar.findViewById(R.id.right_button);
        rightButton.setImageResource(R.drawable.raftkit_common_icon_share);
        rightButton.setOnClickListener(v -> shareFile());
        rightButton.setVisibility(View.VISIBLE);

        if (file != null) {
            TextView title = toolbar.findViewById(R.id.title);
            title.setText(logFilterEnabled ? getString(R.string.raftkit_log_filter_title) : file.getName());
        }

        // Must follow initRecyclerView, since every emitted line goes straight into the adapter.
        readFile(file);
    }

    @Override
    public void onDestroyView() {
        if (readDisposable != null)
            readDisposable.dispose();
        super.onDestroyView();
    }

    private void shareFile() {
        if (file == null)
            return;

        FileUtil2.shareFile(getContext(), file);
    }

    /**
     * Emits each line without its terminator, read on an io thread and delivered on the main
     * thread; a null file returns at once and nothing is shown.
     */
    protected void readFile(File file) {
        if (file == null)
            return;

        Log.d("TextDetailFragment", "readFile rx");

        readDisposable = Observable.create(e -> {
            try (FileReader reader = new FileReader(file);
                 BufferedReader bufferedReader = new BufferedReader(reader)) {
                String s;
                while (true) {
                    s = bufferedReader.readLine();
                    // Checking disposal on each line stops reading a large file soon after the
                    // view is destroyed.
                    if (s == null || e.isDisposed()) {
                        break;
                    }
                    e.onNext(s);
                }
                bufferedReader.close();
                reader.close();
                e.onComplete();
            } catch (IOException e1) {
                // An IOException is only logged: neither onError nor onComplete is called, so the
                // rows read so far stay and no scroll happens.
                Logger2.error("TextDetailFragment", "readFile IOException " + e1.toString());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("TextDetailFragment", "readFile s = " + s);
                    adapter.addItem((String) s);
                }, throwable -> {
                }, () -> {
                    // The arguments are non-null here, because the file that started this read
                    // came from them.
                    Bundle args = getArguments();
                    long lineNum = args.getLong("file_line_num", -1);
                    // The line number is 1-based: 10 scrolls to adapter position 9, while the
                    // default -1 or a 0 leaves the list at the top.
                    if (lineNum > 0) {
                        textList.scrollToPosition((int) (lineNum - 1));
                        LinearLayoutManager layoutManager = (LinearLayoutManager) textList.getLayoutManager();
                        // Offset 0 places the target row at the top of the list, which
                        // scrollToPosition alone does not ensure.
                        layoutManager.scrollToPositionWithOffset((int) (lineNum - 1), 0);
                    }
                    Logger2.debug("TextDetailFragment", "onReadFinish lineNum = " + lineNum);
                });
    }
}
