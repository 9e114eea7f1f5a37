/*
 * Parses a capture text file into a flat list of rows for a RecyclerView. The constructor runs
 * parseFile on the io scheduler through a buffered Flowable. Each emitted item reaches addItem on
 * the main thread, which appends it and notifies one insertion, so rows appear while the file is
 * still being read. The file is read as blank-line-terminated sections in a fixed order: general
 * lines, then request headers and body, then response headers and body. Each item's type is its
 * view type: 1 is a title, 2 a copyable line and 3 a decoded body line.
 */
package com.tencent.raftkit.traffic.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.traffic.model.HttpCaptureResultItem;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class HttpCaptureResultAdapter extends RecyclerView.Adapter<HttpCaptureResultViewHolder> {
    ArrayList<HttpCaptureResultItem> items = new ArrayList<>();
    final File file;

    public HttpCaptureResultAdapter(File capture, CompositeDisposable disposables) {
        file = capture;
        // BUFFER keeps every parsed item until the main thread takes it, so nothing is dropped.
        Disposable subscription = Flowable.create(this::parseFile, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addItem);
        // The caller owns the subscription. Disposing its container stops further rows.
        disposables.add(subscription);
    }

    @Override
    public void onBindViewHolder(@NonNull HttpCaptureResultViewHolder holder, int position) {
        HttpCaptureResultItem item = items.get(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    public HttpCaptureResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.raftkit_traffic_http_capture_result_title, parent, false);
            return new HttpCaptureResultViewHolder.TitleViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.raftkit_traffic_http_capture_result_content, parent, false);
            // Type 2 is a plain copyable line. Any other type that is not 1, in practice 3, gets
            // the decoded holder on the same layout.
            if (viewType == 2) {
                return new HttpCaptureResultViewHolder.CopyableViewHolder(view);
            } else {
                return new HttpCaptureResultViewHolder.DecodedViewHolder(view);
            }
        }
    }

    @WorkerThread
    void emitBody(BufferedReader reader, FlowableEmitter<HttpCaptureResultItem> emitter, String mimeType) throws IOException {
        // A body section is one title line followed by content lines up to a blank line. Each
        // content line carries the mime type found in the headers before it.
        String title = readRequiredLine(reader);
        emitter.onNext(new HttpCaptureResultItem(1, title.trim()));

        for (;;) {
            String line = readRequiredLine(reader);
            if (line.isEmpty()) {
                break;
            }
            emitter.onNext(new HttpCaptureResultItem(3, line.trim(), mimeType));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @WorkerThread
    void parseFile(FlowableEmitter<HttpCaptureResultItem> emitter) {
        // A missing section or a missing blank terminator throws an EOFException. That ends
        // parsing with a title row showing its message, while rows already emitted stay.
        // onComplete is in finally, so the stream ends on every path.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            emitGeneral(reader, emitter);
            String mimeType = emitHeaders(reader, emitter);
            emitBody(reader, emitter, mimeType);
            // The second header and body pair is the response.
            mimeType = emitHeaders(reader,  emitter);
            emitBody(reader, emitter, mimeType);
        } catch (OutOfMemoryError | IOException exception) {
            emitter.onNext(new HttpCaptureResultItem(1, exception.getMessage()));
        } finally {
            emitter.onComplete();
        }
    }

    @WorkerThread
    void emitGeneral(BufferedReader reader, FlowableEmitter<HttpCaptureResultItem> emitter) throws IOException {
        // The general section has no title line in the file, so this fixed title is emitted
        // instead.
        emitter.onNext(new HttpCaptureResultItem(1, "General:"));
        for (;;) {
            String line = readRequiredLine(reader);
            if (line.isEmpty()) {
                break;
            }
            emitter.onNext(new HttpCaptureResultItem(2, line.trim()));
        }
    }

    @WorkerThread
    @Nullable
    String emitHeaders(BufferedReader reader, FlowableEmitter<HttpCaptureResultItem> emitter) throws IOException {
        String title = readRequiredLine(reader);
        emitter.onNext(new HttpCaptureResultItem(1, title.trim()));

        // The first Content-Type header wins, matched case-insensitively. The 13-character prefix
        // is cut, so "Content-Type: text/html" yields "text/html". The result is null when no such
        // header exists.
        String mediaType = null;
        for (;;) {
            String line = readRequiredLine(reader);
            if (line.isEmpty()) {
                return mediaType;
            }

            line = line.trim();
            if (mediaType == null && line.toLowerCase().startsWith("content-type:")) {
                mediaType = line.substring(13).trim();
            }
            emitter.onNext(new HttpCaptureResultItem(2, line));
        }
    }

    @WorkerThread
    @NonNull
    String readRequiredLine(BufferedReader reader) throws IOException {
        // End of file becomes an exception, so a truncated file cannot look like a complete
        // section.
        String line = reader.readLine();
        if (line == null) {
            throw new EOFException("EOF");
        }
        return line;
    }

    @MainThread
    void addItem(HttpCaptureResultItem item) {
        items.add(item);
        // The new row is the last index, so only that one insertion is notified.
        notifyItemInserted(items.size() - 1);
    }
}
