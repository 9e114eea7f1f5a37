/*
 * Backs a sandbox file browser: it lists directories, renames, deletes and shares files off the
 * main thread and publishes results through LiveData. initFromArguments must run first to pick the
 * root, either a real directory or a marker standing for a set of named virtual roots. showRoot or
 * showDir then sets currentDir, which navigateUp, isInCurrentDir and the modify operations read.
 * Every background job goes through withLoadingIndicator and one shared disposable, so starting a
 * new job cancels the previous one. Main-thread handlers turn each result into list and loading
 * updates, toasts or a share action.
 */
package com.tencent.raftkit.sandbox.filelist;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.FileUtil2;
import com.tencent.raftkit.common.util.SingleLiveEvent2;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FileListViewModel extends AndroidViewModel {

    /**
     * Null is posted while a directory is loading; otherwise holds the sorted listing of
     * currentDir.
     */
    @VisibleForTesting
    final MutableLiveData<List<FileInfo>> filesLiveData = new MutableLiveData<>();
    @VisibleForTesting
    final SingleLiveEvent2<Boolean> loadingLiveData = new SingleLiveEvent2<>();

    /**
     * Sentinel directory meaning the list of virtual roots; it is compared by identity, so only
     * this instance acts as the marker, and its path string is also the argument value that
     * selects caller-supplied virtual roots.
     */
    @VisibleForTesting
    final File virtualRootMarker = new File("\uD83D\uDCF1");

    @VisibleForTesting
    File rootDir;
    /**
     * Maps each virtual root directory to its display name; null when a real directory was given
     * as root.
     */
    @Nullable
    @VisibleForTesting
    HashMap<File, String> virtualRoots;
    @VisibleForTesting
    File currentDir;

    boolean sortByTime;

    /**
     * The single in-flight background job; each starter disposes it before replacing it, and each
     * result handler disposes it once done.
     */
    @VisibleForTesting
    Disposable disposable;


    /**
     * Groups entries by FileType enum order, then sorts names case-insensitively within a group.
     */
    final Comparator<FileInfo> typeThenNameComparator = (info, other) -> {
        if (info.type != other.type) {
            return info.type.compareTo(other.type);
        } else {
            return info.name.compareToIgnoreCase(other.name);
        }
    };
    /**
     * Newest first: the lastModified comparison is negated, and equal times fall back to
     * case-insensitive name order.
     */
    final Comparator<FileInfo> timeThenNameComparator = (info, other) -> {
        int result = info.lastModified.compareTo(other.lastModified);
        if (result != 0) {
            return -result;
        }
        return info.name.compareToIgnoreCase(other.name);
    };

    public FileListViewModel(@NonNull Application application) {
        super(application);
    }

    private List<FileInfo> loadSortedFiles(File file) {
        List<FileInfo> files;
        if (file == virtualRootMarker) {
            files = loadVirtualRoot();
        } else {
            files = listDir(file);
        }
        // Time sorting applies only when the listed folder is the root; every subfolder, and the
        // root when sortByTime is false, uses type then name.
        Comparator<FileInfo> comparator = rootDir.equals(file) && sortByTime
                ? timeThenNameComparator : typeThenNameComparator;
        Collections.sort(files, comparator);
        return files;
    }

    private void handleModifyResult(Pair<Boolean, ModifyResult> loadingResult) {
        if (loadingResult.first == Boolean.TRUE) {
            Logger2.info("FileInfoVM", "delete file show loading");
            loadingLiveData.setValue(true);
        } else {
            Logger2.info("FileInfoVM", "onModifyFiles "
                    + loadingResult.second.success + ", changed=" + (loadingResult.second.files != null));
            if (!loadingResult.second.success) {
                Toast.makeText(getApplication(), loadingResult.second.message, Toast.LENGTH_SHORT).show();
            }
            if (loadingResult.second.files != null) {
                filesLiveData.setValue(loadingResult.second.files);
            }
            loadingLiveData.setValue(false);
            // Disposing after the result also cancels the 200 ms timer, so the loading flag cannot
            // be set back to true after this false.
            disposable.dispose();
        }
    }

    private void handleShareResult(Pair<Boolean, File> loadingResult) {
        if (loadingResult.first == Boolean.TRUE) {
            Logger2.info("FileInfoVM", "packing file show loading");
            loadingLiveData.setValue(true);
        } else {
            Logger2.info("FileInfoVM", "packing file success");
            FileUtil2.shareFile(getApplication(), loadingResult.second);
            loadingLiveData.setValue(false);
            disposable.dispose();
        }
    }

    private void handleShareError(Throwable t) {
        Logger2.errorWithThrowable("FileInfoVM", "packing file failed", t);
        Toast.makeText(getApplication(), R.string.raftkit_sandbox_share_failed, Toast.LENGTH_SHORT).show();
        loadingLiveData.setValue(false);
        disposable.dispose();
    }

    private void handleListResult(Pair<Boolean, List<FileInfo>> loadingResult) {
        if (loadingResult.first == Boolean.TRUE) {
            Logger2.info("FileInfoVM", "list dir show loading");
            loadingLiveData.setValue(true);
        } else {
            Logger2.info("FileInfoVM", "list dir success");
            // The result is copied into a new ArrayList before it is posted.
            List<FileInfo> files = new ArrayList<>(loadingResult.second);
            filesLiveData.setValue(files);
            loadingLiveData.setValue(false);
            disposable.dispose();
        }
    }

    // Emits (TRUE, null) after 200 ms to show loading, and (null, result) once the source delivers.
    private <T> Observable<Pair<Boolean, T>> withLoadingIndicator(Observable<T> observable) {
        // Because the two streams are merged, a source that finishes within 200 ms delivers its
        // result first and the handler's dispose cancels the timer, so no loading indicator is
        // shown.
        return Observable.merge(
                Observable.timer(
                        200, TimeUnit.MILLISECONDS)
                        .map(d -> new Pair<>(true, null)),
                observable.map(f -> new Pair<>(null, f))
        );
    }

    private Observable<ModifyResult> deleteFilesAsync(List<FileInfo> fileList) {
        return Observable.just(fileList)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(fileInfos -> {
                    String msg = null;
                    boolean success = true;
                    // Deletion stops at the first failure, leaving later entries untouched, but
                    // the folder is still reloaded so anything already deleted disappears from the
                    // list.
                    for (FileInfo fileInfo : fileInfos) {
                        try {
                            FileUtil2.deleteRecursively(fileInfo.file);
                        } catch (IOException ioe) {
                            Logger2.errorWithThrowable("FileInfoVM", "delete file failed", ioe);
                            success = false;
                            msg = getApplication().getString(R.string.raftkit_sandbox_delete_failed);
                            break;
                        }
                    }
                    return new ModifyResult(success, loadSortedFiles(currentDir), msg);
                });
    }

    private Observable<ModifyResult> renameFileAsync(File file, String newName) {
        return Observable.just(file)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(source -> {
                    boolean success = source.renameTo(new File(source.getParentFile(), newName));
                    if (success) {
                        return new ModifyResult(true, loadSortedFiles(currentDir), null);
                    } else {
                        String message = getApplication().getString(R.string.raftkit_sandbox_rename_failed);
                        // Files is null here, so handleModifyResult shows the message and keeps
                        // the current listing.
                        return new ModifyResult(false, null, message);
                    }
                });
    }

    private Observable<File> zipFilesAsync(List<File> files) {
        return Observable.just(files)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(fileList -> {
                    Context context = getApplication();
                    File dir = new File(context.getCacheDir(), "raftkit/temp");
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("mkdirs failed");
                    }
                    String targetName;
                    // Example: sharing the single folder logs produces logs.zip under
                    // cache/raftkit/temp; several entries produce archive_ followed by the current
                    // millisecond time.
                    if (fileList.size() == 1) {
                        targetName = fileList.get(0).getName() + ".zip";
                    } else {
                        targetName = "archive_" + System.currentTimeMillis() + ".zip";
                    }
                    File targetFile = new File(dir, targetName);
                    // An old archive with the same name is removed first; failures here and below
                    // surface as errors that reach handleShareError.
                    if (targetFile.exists() && !targetFile.delete()) {
                        throw new IOException("delete temp file failed");
                    }
                    if (!FileUtil2.zipFiles(fileList, targetFile, true)) {
                        throw new IOException("zip failed");
                    }
                    return targetFile;
                });
    }

    private Observable<List<FileInfo>> listDirAsync(File dir) {
        return Observable.just(dir)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(file -> loadSortedFiles(file));
    }

    @WorkerThread
    private List<FileInfo> loadVirtualRoot() {
        Logger2.info("FileInfoVM", "load virtual root");
        List<FileInfo> result = new ArrayList<>();
        if (virtualRoots != null && !virtualRoots.isEmpty()) {
            for (Map.Entry<File, String> entry : virtualRoots.entrySet()) {
                result.add(new FileInfo(entry.getKey(), entry.getValue()));
            }
        }
        return result;
    }

    private void initVirtualRoots(ArrayList<String> dirs) {
        rootDir = virtualRootMarker;
        virtualRoots = new HashMap<>();
        if (null != dirs && !dirs.isEmpty()) {

            for (String dir : dirs) {
                File f = new File(dir);
                // The directory's own name is used as its label, so two paths ending in the same
                // name show identical labels.
                virtualRoots.put(f, f.getName());
            }
        }
    }

    private void initDefaultRoots() {
        rootDir = virtualRootMarker;
        Context context = getApplication();
        virtualRoots = new HashMap<>();
        // The parent of getFilesDir is the app's private data directory; external directories may
        // be null, for example when external storage is unavailable, and are then skipped.
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null) {
            virtualRoots.put(dataDir, dataDir.getName());
        }
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            virtualRoots.put(externalCacheDir, "[external] cache");
        }
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            virtualRoots.put(externalFilesDir, "[external] files");
        }
    }

    @MainThread
    public boolean navigateUp() {
        // Returns false at the root so the caller can handle back itself. Requires showRoot or
        // showDir to have set currentDir first.
        if (rootDir.equals(currentDir)) {
            return false;
        }
        // Going up from a virtual root returns to the root listing rather than to its real parent
        // directory.
        if (isVirtualRoot(currentDir)) {
            showRoot();
        } else {
            showDir(currentDir.getParentFile());
        }
        return true;
    }

    @MainThread
    public void renameFile(FileInfo fileInfo, String newName) {
        Logger2.info("FileInfoVM", "rename file=" + fileInfo.file + ", to " + newName);
        // Invalid names are rejected on the main thread with a toast, and no background job is
        // started or cancelled.
        if (!FileUtil2.isValidFileName(newName)) {
            Logger2.info("FileInfoVM", "illegal file name");
            Toast.makeText(getApplication(), R.string.raftkit_sandbox_rename_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = withLoadingIndicator(renameFileAsync(fileInfo.file, newName))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleModifyResult);
    }

    @MainThread
    public void shareFiles(List<FileInfo> fileInfos) {
        if (fileInfos == null || fileInfos.isEmpty()) {
            Logger2.info("FileInfoVM", "can not share empty list");
            return;
        }
        // A single regular file is shared as is without a loading state; a directory or several
        // entries are zipped first.
        if (fileInfos.size() == 1) {
            File file = fileInfos.get(0).file;
            if (file.isFile()) {
                FileUtil2.shareFile(getApplication(), file);
                return;
            }
        }
        if (disposable != null) {
            disposable.dispose();
        }
        List<File> files = new ArrayList<>(fileInfos.size());
        for (FileInfo info : fileInfos) {
            files.add(info.file);
        }
        disposable = withLoadingIndicator(zipFilesAsync(files))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleShareResult, this::handleShareError);
    }

    @MainThread
    public void showDir(File dir) {
        Logger2.info("FileInfoVM", "show dir=" + dir);
        currentDir = dir;
        // Clearing the list first lets observers show an empty state while the new listing loads;
        // disposing the old job keeps a slower earlier listing from overwriting this one.
        filesLiveData.setValue(null);
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = withLoadingIndicator(listDirAsync(dir))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleListResult);
    }

    @MainThread
    public void showRoot() {
        Logger2.info("FileInfoVM", "showRoot");
        showDir(rootDir);
    }

    @MainThread
    public void deleteFiles(List<FileInfo> fileList) {
        if (fileList == null || fileList.isEmpty()) {
            Logger2.info("FileInfoVM", "can not delete empty list");
            return;
        }
        Logger2.info("FileInfoVM", "delete files=" + fileList);
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = withLoadingIndicator(deleteFilesAsync(fileList))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleModifyResult);
    }

    public File getCurrentDir() {
        return currentDir;
    }

    @VisibleForTesting
    @WorkerThread
    List<FileInfo> listDir(@NonNull File dir) {
        Logger2.info("FileInfoVM", "load dir");
        List<FileInfo> result = new ArrayList<>();
        // listFiles returns null for a missing or unreadable directory, which is reported as an
        // empty list.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                result.add(new FileInfo(file));
            }
        }
        return result;
    }

    public LiveData<List<FileInfo>> getFilesLiveData() {
        return filesLiveData;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    @Override
    protected void onCleared() {
        // Cancels any running job when the ViewModel goes away, so no handler runs afterwards.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public File getRootDir() {
        return rootDir;
    }

    @MainThread
    public void initFromArguments(Bundle arguments) {
        // A missing root path falls back to the default roots: the app data directory plus the
        // external cache and files directories.
        String path = arguments.getString("param_root_path", "sand_box_virtual_root");
        if ("sand_box_virtual_root".equals(path)) {
            initDefaultRoots();
        } else if ("\uD83D\uDCF1".equals(path)) {
            initVirtualRoots(arguments.getStringArrayList("param_c_virt_root_child_dirs"));
        } else {
            rootDir = new File(path);
            virtualRoots = null;
        }
        // Time sorting is off unless requested, and only affects the root listing.
        sortByTime = arguments.getBoolean("param_sort_root_by_time", false);
        Logger2.info("FileInfoVM", "init end, root=" + rootDir + ", v_files=" + virtualRoots);
    }

    public boolean isInCurrentDir(File file) {
        // In the virtual root listing a file counts as present only if it is one of the configured
        // roots.
        if (currentDir == virtualRootMarker) {
            return isVirtualRoot(file);
        }
        return currentDir.equals(file.getParentFile());
    }

    public boolean isVirtualRoot(File file) {
        return virtualRoots != null && virtualRoots.containsKey(file);
    }

    /**
     * Outcome of a rename or delete: files is the refreshed listing to publish, or null to leave
     * the list unchanged; message is shown only when success is false.
     */
    private static class ModifyResult {
        final boolean success;
        final List<FileInfo> files;
        final String message;

        public ModifyResult(boolean success, List<FileInfo> files, String message) {
            this.success = success;
            this.files = files;
            this.message = message;
        }
    }
}
