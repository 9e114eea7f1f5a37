// Stand-in for FileAsyncHttpResponseHandler of android-async-http (renamed copy com.loopj.android.tgahttp; not served).
package com.loopj.android.tgahttp;

import android.content.Context;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Response handler that stores the response body in a temporary file of the context's cache
 * directory and hands that file to onSuccess / onFailure.
 */
public abstract class FileAsyncHttpResponseHandler implements ResponseHandlerInterface {

    private final Context context;
    private File file;

    public FileAsyncHttpResponseHandler(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, File file);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, File file);

    protected File getTargetFile() {
        if (file == null) {
            try {
                File dir = context != null ? context.getCacheDir() : null;
                file = File.createTempFile("download_", "_handled", dir);
            } catch (IOException e) {
                return null;
            }
        }
        return file;
    }

    private File write(byte[] body) throws IOException {
        File target = getTargetFile();
        if (target == null) {
            throw new IOException("no cache file");
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            if (body != null) {
                out.write(body);
            }
        }
        return target;
    }

    @Override
    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
        File target;
        try {
            target = write(responseBody);
        } catch (IOException e) {
            onFailure(statusCode, headers, e, getTargetFile());
            return;
        }
        onSuccess(statusCode, headers, target);
    }

    @Override
    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, error, getTargetFile());
    }

    @Override
    public void sendSigFailureMessage(int resultCode) {
    }
}
