/*
 * Writes a module's Parcelable samples to CSV files under the cache directory. addRecord, callable
 * from any thread, pushes records into a PublishSubject while recording. A subscription on the
 * RxJava io scheduler passes each record to appendRecord, which opens a file with a header row on
 * demand and rolls over after 10000 rows. setRecording subscribes and disposes that subscription;
 * stop turns recording off for good. Columns come from the module when it implements
 * CsvRecordSource, otherwise from a reflective model built from the first record's class.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.core.AbsModule;

import de.siegmar.fastcsv.writer.CsvWriter;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PerfRecorder {
    /**
     * Converts one record to a row; getHeaders supplies the header row written once at the top of
     * each file.
     */
    public interface CsvRecordSource<D extends Parcelable> {
        List<String> toRow(D record);

        List<String> getHeaders();
    }

    @VisibleForTesting
    CsvWriter writer;
    @VisibleForTesting
    Disposable disposable;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH", Locale.ENGLISH);
    private final String filePrefix;
    private CsvRecordSource<Parcelable> recordSource;
    private final Subject<Parcelable> recordSubject = PublishSubject.create();

    /**
     * enabled becomes false permanently after stop, while recording follows setRecording. Both are
     * volatile because addRecord reads them from any thread.
     */
    @VisibleForTesting
    volatile boolean enabled = true;
    @VisibleForTesting
    volatile boolean recording = false;
    /**
     * Data rows in the current file, not counting the header; reset when the writer closes.
     */
    @VisibleForTesting
    int rowCount = 0;

    /**
     * The file prefix gets a process suffix so each process writes separate files. Passing true
     * starts the subscription immediately.
     */
    public PerfRecorder(String prefix, AbsModule<?, ?> module, boolean recording) {
        filePrefix = prefix + processSuffix();
        if (module instanceof CsvRecordSource) {
            recordSource = (CsvRecordSource<Parcelable>) module;
        }
        setRecording(recording);
    }

    @WorkerThread
    private synchronized void closeWriter() {
        Logger2.info("raftkit.perfRec", "closeWriter for " + filePrefix);
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException e) {
            Logger2.errorWithThrowable("raftkit.perfRec", "close writer error", e);
        }
        writer = null;
        rowCount = 0;
    }

    @WorkerThread
    private synchronized void appendRecord(Parcelable data) {
        if (enabled && recording) {
            try {
                if (recordSource == null) {
                    recordSource = ReflectiveTableModel.forClass(data.getClass());
                }
                if (writer == null) {
                    Logger2.info("raftkit.perfRec", "new writer for " + filePrefix);
                    File file = createFile();
                    writer = CsvWriter.builder().build(new FileWriter(file));
                    List<String> headers = recordSource.getHeaders();
                    writer.writeRow(headers);
                    List<String> row = recordSource.toRow(data);
                    writer.writeRow(row);
                } else {
                    List<String> row = recordSource.toRow(data);
                    writer.writeRow(row);
                }
                rowCount++;
                // Rollover: the 10000th data row closes the file, and the next record opens a new
                // file with a fresh header.
                if (rowCount >= 10000) {
                    closeWriter();
                }
            } catch (IOException e) {
                Logger2.errorWithThrowable("raftkit.perfRec", "appendRecord error", e);
            }
        }
    }

    @WorkerThread
    private File createFile() {
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        String name = filePrefix + "_" + time;
        File dir = getPerfDir(AppUtil.getApplication());
        dir.mkdirs();
        File intendedFile = new File(dir, name + ".csv");
        int i = 0;
        File file = intendedFile;
        while (file.exists()) {
            file = new File(dir, name + "_" + (++i) + ".csv");
        }
        return file;
    }

    private static String processSuffix() {
        if (AppUtil.isMainProcess(AppUtil.getApplication())) {
            return "";
        }
        String process = AppUtil.getProcessName();
        int i = process.indexOf(':');
        if (i != -1) {
            process = process.substring(i + 1);
        }
        return "@" + process;
    }

    public static File getPerfDir(Context context) {
        return new File(context.getCacheDir(), "raftkit/performance");
    }

    @AnyThread
    public void addRecord(Parcelable record) {
        if (enabled && recording) {
            recordSubject.onNext(record);
        }
    }

    @MainThread
    public void setRecording(boolean enable) {
        if (!enabled || recording == enable) {
            return;
        }
        Logger2.info("raftkit.perfRec", "setRecording " + enable + " for " + filePrefix);
        if (enable) {
            disposable = recordSubject.observeOn(io.reactivex.schedulers.Schedulers.io()).
                    subscribe(this::appendRecord);
            recording = true;
        } else {
            recording = false;
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
                io.reactivex.schedulers.Schedulers.io().scheduleDirect(this::closeWriter);
            }
        }
    }

    @MainThread
    public void stop() {
        if (!enabled) {
            return;
        }
        enabled = false;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
            io.reactivex.schedulers.Schedulers.io().scheduleDirect(this::closeWriter);
        }
    }
}
