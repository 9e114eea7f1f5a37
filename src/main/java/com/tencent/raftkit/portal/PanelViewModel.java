/*
 * Builds the quick panel's entry list. Entries found through the service loader are narrowed to
 * switch entries that are enabled and turned on. They are then topped up with recently opened
 * entries from MainPanelModel, and the merged list is published through a LiveData. reload must be
 * called to start a load; each call cancels the previous one, and onCleared cancels the current
 * one. The discovered switch entries are cached after the first load, but their enabled and
 * checked states are re-read on every reload.
 */
package com.tencent.raftkit.portal;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;
import com.tencent.raftkit.common.util.RaftServiceLoader;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.main.MainPanelModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

/**
 * 加载主面板列表信息的ViewModel
 */
public class PanelViewModel extends AndroidViewModel {
    private Disposable disposable;
    private final MutableLiveData<List<RaftKitEntry>> entriesData = new MutableLiveData<>();
    private ArrayList<RaftKitSwitchEntry> switchEntries;

    public PanelViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Discovery runs only once per ViewModel. If the loader throws ServiceConfigurationError
     * partway, iteration stops there and the entries collected so far are cached; later reloads do
     * not retry.
     */
    private void loadSwitchEntries() {
        if (switchEntries == null) {
            // Load switch entries
            Application application = getApplication();
            ArrayList<RaftKitSwitchEntry> entries = new ArrayList<>();

            ServiceLoader<RaftKitEntry> entryLoader = RaftServiceLoader.getServiceLoader(application, RaftKitEntry.class);
            try {
                for (RaftKitEntry item : entryLoader) {
                    if (item instanceof RaftKitSwitchEntry) {
                        entries.add((RaftKitSwitchEntry) item);
                    }
                }
            } catch (ServiceConfigurationError e) {
                // 加载某个组件失败后不要中断面板加载进程
                Logger2.error("RaftKit.mainPanel", e.toString());
            }

            switchEntries = entries;
        }
    }

    private List<RaftKitEntry> getEnabledEntries() {
        loadSwitchEntries();

        Application application = getApplication();
        ArrayList<RaftKitEntry> enabledEntries = new ArrayList<>();
        // Both conditions are checked again on each call, so toggling a switch shows up on the
        // next reload.
        for (RaftKitSwitchEntry e : switchEntries) {
            if (e.isEnabled() && e.isChecked(application)) {
                enabledEntries.add(e);
            }
        }

        return enabledEntries;
    }

    public LiveData<List<RaftKitEntry>> getEntries() {
        return entriesData;
    }

    public void reload() {
        if (disposable != null) {
            disposable.dispose();
        }

        // Disposing the previous subscription first keeps an older, slower load from overwriting a
        // newer result. getEnabledEntries runs at once on the calling thread, because
        // Observable.just takes a ready value. Only the recent list is loaded on the io scheduler,
        // and the zipped result is delivered on the main thread into setValue.
        disposable = Observable.zip(
                // Enabled switch entries
                Observable.just(getEnabledEntries()),
                // Recently opened entries
                Observable.<List<RaftKitEntry>>create((emitter) -> {
                    emitter.onNext(MainPanelModel.loadRecent(getApplication()));
                    emitter.onComplete();
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                (enabledEntries, recentEntries) -> {
                    // 给条目列表排重：一个插件最多出现一次。
                    // 用最近条目补充，直到满12个
                    LinkedHashSet<RaftKitEntry> entries = new LinkedHashSet<>(enabledEntries);
                    // Every enabled entry is kept, even past 12; recent entries only fill the
                    // remaining slots. Example: 9 enabled entries, and recents [A, B, C, D, E]
                    // where A is already enabled. A leaves the size at 9, B, C and D bring it to
                    // 12, and E is skipped.
                    Iterator<RaftKitEntry> iterator = recentEntries.iterator();
                    while (entries.size() < 12 && iterator.hasNext()) {
                        entries.add(iterator.next());
                    }

                    return new ArrayList<>(entries);
                }
        ).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(entriesData::setValue);
    }

    @Override
    protected void onCleared() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
