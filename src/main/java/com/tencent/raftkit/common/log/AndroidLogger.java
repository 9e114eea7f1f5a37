/*
 * Sends each log level to the matching android.util.Log call. When there is no throwable,
 * String.valueOf turns a null message into the text "null". When there is a throwable, the message
 * is passed as it is, along with the throwable.
 */
package com.tencent.raftkit.common.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class AndroidLogger implements LogSink {
    @Override
    public void debug(@NonNull String tag, @Nullable String message, @Nullable Throwable throwable) {
        if (throwable == null) {
            Log.d(tag, String.valueOf(message));
        } else {
            Log.d(tag, message, throwable);
        }
    }

    @Override
    public void info(@NonNull String tag, @Nullable String message, @Nullable Throwable throwable) {
        if (throwable == null) {
            Log.i(tag, String.valueOf(message));
        } else {
            Log.i(tag, message, throwable);
        }
    }

    @Override
    public void error(@NonNull String tag, @Nullable String message, @Nullable Throwable throwable) {
        if (throwable == null) {
            Log.e(tag, String.valueOf(message));
        } else {
            Log.e(tag, message, throwable);
        }
    }
}
