package com.tencent.bible.net.http.strategy;

import android.content.Context;

import com.tencent.bible.net.http.error.HttpErrorInfo;

/**
 * Retry policy of an AbstractHttpTemplate request; see {@link RetryStrategy#from}.
 */
public interface RetryHandler {
    /**
     * @param executionCount attempts made so far, 1 after the first
     */
    boolean isNeedRetry(HttpErrorInfo error, int executionCount);

    /** The proxy for the next attempt. */
    ProxyStrategy getStrategyInfo(Context context, int executionCount);

    /** Whether to keep trying while there is no network. */
    boolean isRetryWhenNetworkUnreachable();
}
