/*
 * Keeps a sorted, filterable model of HTTP capture files in the app cache's raftkit/http_capture
 * directory and publishes it as HttpCaptureListing values through LiveData. start() scans the
 * directory once on a single-thread scheduler, raises a loading flag if the scan takes longer than
 * 200 ms, then replaces the model on the main thread and begins watching the directory with a
 * FileObserver. Each file event is mapped to an item on that scheduler, then applied on the main
 * thread by upsertItem, removeItem, updateItem or clearItems. These edit the map and publish a
 * listing with an action and position for the adapter. The filter setters republish the whole
 * filtered list with action 4. Subscriptions live in a CompositeDisposable that start() creates
 * and stop() disposes.
 */
package com.tencent.raftkit.traffic.ui;

import android.app.Application;
import android.os.FileObserver;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.FormatUtils;
import com.tencent.raftkit.common.util.SingleLiveEvent2;
import com.tencent.raftkit.traffic.model.HttpCaptureListItem;
import com.tencent.raftkit.traffic.model.HttpCaptureListing;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class HttpCaptureListViewModel extends AndroidViewModel {

    // Placeholder for file events that must not change the list.
    final static HttpCaptureListItem emptyItem = new HttpCaptureListItem(null, null);
    /**
     * Set to true when the scan passes 200 ms and to false when the scan result arrives.
     */
    final SingleLiveEvent2<Boolean> loading = new SingleLiveEvent2<>();
    /**
     * start() creates a new one each time because stop() disposes the old one, and a disposed
     * container cancels anything added later.
     */
    CompositeDisposable disposables;
    @VisibleForTesting
    Scheduler scheduler = new SingleScheduler();
    /**
     * Keys are file names in reverse case-insensitive order, so "b.txt" comes before "a.txt".
     * values() follows this order, which fixes the positions in every published list.
     */
    TreeMap<String, HttpCaptureListItem> items = new TreeMap<>((s1, s2) -> s2.compareToIgnoreCase(s1));
    MutableLiveData<HttpCaptureListing> listing = new MutableLiveData<>();
    FileObserver watcher;
    boolean started = false;
    /**
     * ALL, an empty keyword and a null process each mean that filter is off. hasFilter checks the
     * same three values.
     */
    volatile STATUS_CODE statusCode = STATUS_CODE.ALL;
    volatile String keyword = "";
    volatile String process = null;

    public HttpCaptureListViewModel(@NonNull Application application) {
        super(application);
    }

    @MainThread
    private ArrayList<HttpCaptureListItem> filterItems(Collection<HttpCaptureListItem> source) {
        // Both branches return a new list, so callers such as updateItem and removeItem can set or
        // remove entries without touching the map.
        if (hasFilter()) {
            ArrayList<HttpCaptureListItem> filtered = new ArrayList<>();
            for (HttpCaptureListItem value: source) {
                if (matches(value)) {
                    filtered.add(value);
                }
            }
            return filtered;
        }
        // The copy keeps the map's reverse name order.
        return new ArrayList<>(source);
    }

    @MainThread
    private <T> Observable<Pair<Boolean, T>> withLoadingFlag(Observable<T> source) {
        // The left slot marks the timer pair and the right slot carries the source value. The
        // timer fires even after the source has finished, so loadFileList disposes the merged
        // stream on the first data pair to block a late loading flag.
        return Observable.merge(
                Observable.timer(200, TimeUnit.MILLISECONDS).map(v -> new Pair<>(true, null)),
                source.map(v -> new Pair<>(null, v))
        );
    }

    /**
     * Test if an item matches the filter.
     *
     * @param item target item to be tested.
     * @return if matches the filter.
     */
    @MainThread
    private boolean matches(HttpCaptureListItem item) {
        // Code 0 means no response. UNDONE keeps only 0. SUCCEED keeps 200 to 399. FAILED keeps
        // nonzero codes outside that range, such as 404 or 101.
        if (statusCode == STATUS_CODE.UNDONE && item.code != 0) {
            return false;
        }
        if (statusCode == STATUS_CODE.SUCCEED && (item.code < 200 || item.code >= 400)) {
            return false;
        }
        if (statusCode == STATUS_CODE.FAILED && (item.code == 0 || (item.code >= 200 && item.code < 400))) {
            return false;
        }
        // A null process accepts any item. An empty string accepts only items whose process is
        // empty, which setProcessFilter uses for the app's own package.
        if (process != null && !TextUtils.equals(process, item.process)) {
            return false;
        }
        // The keyword is matched as a case-insensitive substring of the URL.
        if (!TextUtils.isEmpty(keyword) && !FormatUtils.containsIgnoreCase(item.url, keyword)) {
            return false;
        }
        return true;
    }

    @MainThread
    private void publishListing() {
        ArrayList<HttpCaptureListItem> list = filterItems(items.values());
        // Action 4 makes the adapter redraw everything, which is needed because a filter change
        // can move any row.
        HttpCaptureListing data = new HttpCaptureListing(list, 4);
        listing.setValue(data);
    }

    /**
     * Load files from directory.
     *
     * @param directory target directory.
     * @return Observable of loading.
     */
    @MainThread
    private Observable<List<HttpCaptureListItem>> loadItems(File directory) {
        // Nothing runs until subscription. Then both the emission and scanItems run on the worker
        // scheduler.
        return Observable.just(directory)
                .subscribeOn(scheduler)
                .map(this::scanItems);
    }

    @MainThread
    public void setProcessFilter(String value) {
        // A null value turns the process filter off. The app's own package name becomes "". A name
        // such as "pkg:remote" becomes "remote". A name without a colon is kept as it is.
        if (value == null) {
            value = null;
        } else if (value.equals(getApplication().getPackageName())) {
            value = "";
        } else {
            int pos = value.indexOf(':');
            if (pos != -1) {
                value = value.substring(pos + 1);
            }
        }
        // A listing is published only when the normalised value differs, so repeating the same
        // filter causes no redraw.
        if (!TextUtils.equals(process, value)) {
            process = value;
            publishListing();
        }
    }

    /**
     * Set filter of response status code.
     *
     * @param code target code.
     */
    @MainThread
    public void setStatusFilter(STATUS_CODE code) {
        if (statusCode != code) {
            statusCode = code;
            publishListing();
        }
    }

    @MainThread
    public void start() {
        // Later calls do nothing until stop(), so the scan and the observer are not duplicated.
        if (started) {
            return;
        }
        started = true;
        disposables = new CompositeDisposable();

        // Same directory that HttpCaptureResultActivity.open resolves file names against.
        File dir = new File(getApplication().getCacheDir(), "raftkit/http_capture");
        loadFileList(dir);
        watchDirectory(dir);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        // watcher exists here because start() set it up before started could be true.
        watcher.stopWatching();
        // Cancels pending scan, file-event and delete subscriptions. Their results are then not
        // applied.
        disposables.dispose();
    }

    void deleteFiles() {
        // The item list is copied on the calling thread, and the files are deleted on the worker
        // scheduler. The resulting DELETE events come back through the observer to removeItem.
        Disposable subscription = Observable.just(new ArrayList<>(items.values()))
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .subscribe(files -> {
                    for (HttpCaptureListItem item : files) {
                        item.file.delete();
                    }
                });
        disposables.add(subscription);
    }

    @VisibleForTesting
    @WorkerThread
    List<HttpCaptureListItem> scanItems(File dir) {
        ArrayList<HttpCaptureListItem> found = new ArrayList<>();
        // list() returns null when the directory is missing or unreadable, which yields an empty
        // result.
        String[] names = dir.list();
        if (names != null) {
            for (String name: names) {
                // Only regular entries ending in .txt count. Each is loaded here on the worker
                // thread before it reaches the main thread.
                if (name != null && name.endsWith(".txt")) {
                    File file = new File(dir, name);
                    if (!file.isDirectory()) {
                        HttpCaptureListItem item = new HttpCaptureListItem(name, file);
                        item.load();
                        found.add(item);
                    }
                }
            }
        }
        return found;
    }

    public LiveData<HttpCaptureListing> getListing() {
        return listing;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    @MainThread
    @VisibleForTesting
    boolean hasFilter() {
        return statusCode != STATUS_CODE.ALL || !TextUtils.isEmpty(keyword) || process != null;
    }

    @MainThread
    void loadFileList(File dir) {
        withLoadingFlag(loadItems(dir))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Boolean, List<HttpCaptureListItem>>>() {
                    Disposable subscription;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        this.subscription = disposable;
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Pair<Boolean, List<HttpCaptureListItem>> value) {
                        // Only the timer pair has first set to TRUE. The data pair's first is
                        // null, so it takes the else branch.
                        if (value.first == Boolean.TRUE) {
                            Logger2.info("HttpCaptureListViewModel", "initFileList show loading");
                            loading.setValue(true);
                        } else {
                            Logger2.info("HttpCaptureListViewModel", "initFileList done");
                            replaceItems(value.second);
                            loading.setValue(false);
                            // Disposing after the data cancels a timer that has not fired, so
                            // loading cannot switch back to true.
                            subscription.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Scan errors go to RxJava's global error handler instead of the loading
                        // state.
                        RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onCleared() {
        stop();
        // The scheduler is shut down after stop(), so no queued work runs afterwards.
        scheduler.shutdown();
    }

    void watchDirectory(File dir) {
        // The directory is created first so the observer has a path to watch before any capture
        // has been written.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        watcher = new DirectoryObserver(dir.getAbsolutePath());
        watcher.startWatching();
    }

    @MainThread
    void upsertItem(HttpCaptureListItem item) {
        // Names that are not .txt files, and directory-level events, arrive as emptyItem and must
        // leave the model unchanged.
        if (item == emptyItem) {
            return;
        }

        // The entry is stored even when the filter hides it, so it can show up when the filter
        // changes. A new name is an insert (1); a known one is handled as an update.
        if (items.containsKey(item.name)) {
            updateItem(item);
            return;
        }
        // put returns null for a name not yet in the map, which gives action 1.
        int action = items.put(item.name, item) == null ? 1 : 3;
        // A hidden entry is still stored but produces no listing, because the adapter's visible
        // rows do not change.
        if (hasFilter() && !matches(item)) {
            return;
        }
        ArrayList<HttpCaptureListItem> list = filterItems(items.values());
        // The position is the item's index in the filtered list, which the adapter shifts by one
        // for the blank row.
        HttpCaptureListing data = new HttpCaptureListing(list, action, list.indexOf(item));
        listing.setValue(data);
    }

    @MainThread
    void clearItems(HttpCaptureListItem item) {
        // Reached when the watched directory itself is deleted or moved. The map is emptied and a
        // listing with action 5 and no list is published.
        items.clear();
        HttpCaptureListing data = new HttpCaptureListing(null, 5);
        listing.setValue(data);
    }

    @MainThread
    void replaceItems(List<HttpCaptureListItem> list) {
        // Used for the initial scan result. The old map content is dropped, and duplicate names
        // keep the last item in the list.
        items.clear();
        for (HttpCaptureListItem item: list) {
            items.put(item.name, item);
        }
        ArrayList<HttpCaptureListItem> filtered = filterItems(items.values());
        HttpCaptureListing data = new HttpCaptureListing(filtered, 4);
        listing.setValue(data);
    }

    @MainThread
    void removeItem(HttpCaptureListItem item) {
        String key = item.name;
        HttpCaptureListItem current = items.get(key);
        if (current == null) {
            return;
        }

        // If the removed entry was hidden by the filter, no visible row changes, so it is dropped
        // from the map without publishing.
        boolean filterChanged = hasFilter();
        if (filterChanged && !matches(current)) {
            items.remove(key);
            return;
        }

        ArrayList<HttpCaptureListItem> list = filterItems(items.values());
        // The index is taken before removal, so it is the row the entry held. The same entry is
        // then removed from the copied list.
        int pos = list.indexOf(current);
        items.remove(key);
        list.remove(pos);
        HttpCaptureListing data = new HttpCaptureListing(list, 2, pos);
        listing.setValue(data);
    }

    @MainThread
    void updateItem(HttpCaptureListItem item) {
        if (item == emptyItem) {
            return;
        }

        HttpCaptureListItem current = items.get(item.name);
        if (current == null) {
            return;
        }

        // Outcomes: a hidden old entry becoming visible publishes an insert (1); a visible entry
        // becoming hidden publishes a remove (2); a visible entry staying visible publishes a
        // change (3) in place. For example, with the FAILED filter, an entry going from code 0 to
        // 500 is an insert.
        int action;
        boolean filterChanged = hasFilter();
        if (filterChanged && !matches(current)) {
            items.put(item.name, item);
            // Hidden before and hidden after, so the entry is updated in the map with no listing.
            if (!matches(item)) {
                return;
            }
            action = 1;
            ArrayList<HttpCaptureListItem> list = filterItems(items.values());
            int position = list.indexOf(item);
            HttpCaptureListing data = new HttpCaptureListing(list, action, position);
            listing.setValue(data);
        } else {
            ArrayList<HttpCaptureListItem> list = filterItems(items.values());
            // The position is taken before the map is updated, so it addresses the old row. The
            // key is the same, so the sort order places the new item there too.
            int position = list.indexOf(current);
            items.put(item.name, item);
            if (filterChanged && !matches(item)) {
                list.remove(position);
                action = 2;
            } else {
                list.set(position, item);
                action = 3;
            }
            HttpCaptureListing data = new HttpCaptureListing(list, action, position);
            listing.setValue(data);
        }
    }

    @MainThread
    public void setKeyword(String keyword) {
        // Publishes only on a real change. The keyword is compared with TextUtils.equals, so null
        // and "" count as different values.
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
            publishListing();
        }
    }

    enum STATUS_CODE {
        /** filter disabled. */
        ALL,
        /** 2xx and 3xx. */
        SUCCEED,
        /**
         * Any nonzero response code outside 200 to 399.
         */
        FAILED,
        /** no response. */
        UNDONE,
    }

    /**
     * Handles each FileObserver event with two tables keyed by event code. A mapper turns the file
     * name into an item on the worker scheduler, and a consumer applies that item to the model on
     * the main thread.
     */
    class DirectoryObserver extends FileObserver {
        SparseArray<Function<String, HttpCaptureListItem>> itemMappers = new SparseArray<>();
        SparseArray<Consumer<HttpCaptureListItem>> itemConsumers = new SparseArray<>();
        String directoryPath;

        public DirectoryObserver(String directory) {
            // The mask covers exactly the events that have handlers in registerHandlers.
            super(directory, CLOSE_WRITE | MOVED_FROM | MOVED_TO | CREATE | DELETE | DELETE_SELF | MOVE_SELF);
            directoryPath = directory;
            registerHandlers();
        }

        void registerHandlers() {
            // CREATE and MOVED_TO load the file and add it. CLOSE_WRITE reloads the file and
            // updates the stored entry.
            itemMappers.put(CREATE, this::loadItem);
            itemMappers.put(MOVED_TO, this::loadItem);
            itemConsumers.put(CREATE, HttpCaptureListViewModel.this::upsertItem);
            itemConsumers.put(MOVED_TO, HttpCaptureListViewModel.this::upsertItem);

            // Removal only needs the name as the map key, so no file is read.
            itemMappers.put(DELETE, this::newItemNamed);
            itemMappers.put(MOVED_FROM, this::newItemNamed);
            itemConsumers.put(DELETE, HttpCaptureListViewModel.this::removeItem);
            itemConsumers.put(MOVED_FROM, HttpCaptureListViewModel.this::removeItem);

            itemMappers.put(CLOSE_WRITE, this::loadItem);
            itemConsumers.put(CLOSE_WRITE, HttpCaptureListViewModel.this::updateItem);

            // Events on the watched directory itself clear the whole model.
            itemMappers.put(DELETE_SELF, this::toEmptyItem);
            itemMappers.put(MOVE_SELF, this::toEmptyItem);
            itemConsumers.put(DELETE_SELF, HttpCaptureListViewModel.this::clearItems);
            itemConsumers.put(MOVE_SELF, HttpCaptureListViewModel.this::clearItems);
        }

        @WorkerThread
        HttpCaptureListItem loadItem(String name) {
            // Names that are not .txt files, or that are not regular files, map to emptyItem,
            // which the consumers ignore.
            if (name.endsWith(".txt")) {
                File file = new File(directoryPath, name);
                if (file.isFile()) {
                    HttpCaptureListItem item = new HttpCaptureListItem(name, file);
                    item.load();
                    return item;
                }
            }
            return emptyItem;
        }

        @WorkerThread
        HttpCaptureListItem newItemNamed(String name) {
            return new HttpCaptureListItem(name, null);
        }

        @WorkerThread
        HttpCaptureListItem toEmptyItem(String name) {
            return emptyItem;
        }

        @Override
        @WorkerThread
        public void onEvent(int event, @Nullable String name) {
            Logger2.info("HttpCaptureListViewModel", "onEvent " + event + " path=" + name);
            // Lookup is by exact event code. An event carrying extra flag bits, such as the
            // directory bit, finds no handler and is dropped.
            Function<String, HttpCaptureListItem> mapper = itemMappers.get(event);
            Consumer<HttpCaptureListItem> consumer = itemConsumers.get(event);
            if (mapper == null || consumer == null) {
                return;
            }

            // Directory-level events can pass a null name. Observable.just rejects null, so an
            // empty string is used instead.
            if (name == null) {
                name = "";
            }
            Disposable subscription = Observable.just(name)
                    .subscribeOn(scheduler)
                    .map(mapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer);
            // Added to the current container, so stop() cancels events still waiting to be
            // applied.
            disposables.add(subscription);
        }
    }
}
