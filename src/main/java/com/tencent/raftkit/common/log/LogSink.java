/*
 * Output target for logs at three levels; each call takes a tag, an optional message and an
 * optional throwable.
 */
package com.tencent.raftkit.common.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogSink {
    void debug(@NonNull String tag, @Nullable String message, @Nullable Throwable throwable);

    void info(@NonNull String tag, @Nullable String message, @Nullable Throwable throwable);

    void error(@NonNull String tag, @Nullable String message, @Nullable Throwable throwable);
}
