package com.tencent.bible.net.http.strategy;

import android.content.Context;

import com.tencent.bible.net.http.HttpResponse;
import com.tencent.bible.net.http.error.HttpErrorInfo;

/**
 * Retry policy of a request run by a RequestDispatcher.
 */
public interface RetryStrategy {

    /**
     * @param count attempts made so far, 1 after the first
     */
    boolean isNeedRetry(HttpResponse.ErrorInfo error, int count);

    /** The proxy for the attempt numbered count (0 for the first). */
    ProxyStrategy getProxyStrategy(Context context, int count);

    /** Whether {@link #getProxyStrategy} is consulted at all. */
    boolean isProxyEnabled();

    /** Whether an attempt may still be made while there is no network. */
    default boolean canRetryOffline() {
        return false;
    }

    /** The proxy for this attempt, or null to keep the current one. */
    default ProxyStrategy getProxy(Context context, int count) {
        return isProxyEnabled() ? getProxyStrategy(context, count) : null;
    }

    /** Retry only after an error, and as far as {@link #isNeedRetry} allows. */
    default boolean shouldRetry(HttpResponse.State state, int count) {
        HttpResponse.ErrorInfo error = state != null ? state.getError() : null;
        return error != null && isNeedRetry(error, count);
    }

    /**
     * The dispatcher-side form of a template's {@link RetryHandler}.
     */
    static RetryStrategy from(final RetryHandler handler) {
        return new RetryStrategy() {
            @Override
            public boolean isNeedRetry(HttpResponse.ErrorInfo error, int count) {
                return handler.isNeedRetry(new HttpErrorInfo(error), count);
            }

            @Override
            public ProxyStrategy getProxyStrategy(Context context, int count) {
                return handler.getStrategyInfo(context, count);
            }

            @Override
            public boolean isProxyEnabled() {
                return true;
            }

            @Override
            public boolean canRetryOffline() {
                return handler.isRetryWhenNetworkUnreachable();
            }
        };
    }
}
