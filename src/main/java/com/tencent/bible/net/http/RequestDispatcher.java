/*
 * Runs HTTP requests on a thread pool, merging requests that share a key so that one network job
 * serves every caller waiting on that key. enqueue gives a request a sequence number and an
 * enqueue time, records it in requestsByKey, and submits a RequestJob only when no active request
 * already waits on that key. The job's future is kept in futuresByKey until it finishes.
 * RequestJob does the fetch with retries, proxy choice and timing, then hands the result to the
 * RequestCallback, while the future's listener drains the key's requests and tells each listener
 * of success or failure. A repeating timer cancels keys whose earliest enqueue time has passed the
 * request timeout, and subclasses supply the pool and HTTP config.
 */
package com.tencent.bible.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.net.http.HttpResponse.ExceptionError;
import com.tencent.bible.net.http.HttpResponse.HttpStatusError;
import com.tencent.bible.net.http.HttpResponse.NetworkUnavailableError;
import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.bible.net.http.request.PreparedRequest;
import com.tencent.bible.net.http.request.RequestBase;
import com.tencent.bible.net.http.strategy.ProxyStrategy;
import com.tencent.bible.net.http.strategy.RetryStrategy;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.StringUtils;
import com.tencent.bible.utils.timer.RepeatingTimer;
import com.tencent.bible.utils.timer.TimerEvent;
import com.tencent.bible.utils.timer.TimerListener;
import com.tencent.bible.utils.log.Logger2;
import com.tencent.gamehelper.base.utils.collections.MultiHashMap;
import com.tencent.bible.utils.thread.Future;
import com.tencent.bible.utils.thread.FutureListener;
import com.tencent.bible.utils.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class RequestDispatcher {
    private static final String TAG = "AsyncHttpClient";
    /**
     * One shared error instance, set whenever the network is down and the retry strategy does not
     * allow retrying offline.
     */
    private static final NetworkUnavailableError defaultError = new NetworkUnavailableError();
    private boolean enabled = true;
    private ThreadPool threadPool;
    private Context appContext;
    private RequestCallback callback;
    /**
     * Every request waiting on each key, duplicates included; all access is guarded by
     * synchronizing on this map itself.
     */
    private final MultiHashMap<String, HttpRequest> requestsByKey = new MultiHashMap<String, HttpRequest>();
    /**
     * Future of the single running job per key; it is removed when the job finishes, is cancelled
     * or times out.
     */
    private final ConcurrentHashMap<String, Future<HttpResponse>> futuresByKey = new ConcurrentHashMap<String, Future<HttpResponse>>();
    private RepeatingTimer timer;
    /**
     * Static, so sequence numbers are unique across all dispatcher instances and start at 1; zero
     * is treated by enqueue as "not yet assigned".
     */
    private static AtomicInteger sequenceNo = new AtomicInteger(1);

    /**
     * Keeps the application context rather than the one passed in. createThreadPool runs inside
     * this constructor, before any subclass field initializers, so an override must not depend on
     * them.
     */
    public RequestDispatcher(Context context) {
        appContext = context.getApplicationContext();
        threadPool = createThreadPool();
    }

    protected abstract ThreadPool createThreadPool();

    protected abstract HttpConfig createHttpConfig();

    /**
     * Each RequestJob gets a fresh agent built from a fresh config.
     */
    protected HttpAgent createConnection() {
        return HttpUtil.createAgent(appContext, createHttpConfig());
    }

    /**
     * One network fetch for one key, with its own agent acquired at construction and released when
     * fetchResponse returns.
     */
    private class RequestJob implements ThreadPool.Job {
        private final HttpAgent connection;
        /**
         * Passed to getProxy and shouldRetry, and incremented after each attempt, so the first
         * attempt sees 0 and the first retry question sees 1.
         */
        private int retryCount;
        private final HttpRequest request;
        private final String url;
        private final Context context;
        private final HttpUtil.RequestOptions requestParams;
        private final ThreadPool.Priority priority;
        private RequestTiming timing;

        public RequestJob(Context context, HttpRequest request, String url, ThreadPool.Priority priority) {
            connection = RequestDispatcher.this.createConnection();
            retryCount = 0;
            this.request = request;
            this.url = url;
            this.context = context;
            requestParams = new HttpUtil.RequestOptions();
            this.priority = priority == null ? ThreadPool.Priority.NORMAL : priority;
            timing = new RequestTiming(request.getSequenceNo(), request.getKey());

            requestParams.extras = request.getExtras();
            // Paired with the connection.release() calls in fetchResponse.
            connection.acquire();
        }


        /**
         * Called by submitJob right after submission, so startTime marks entry into the queue
         * while beginTime marks the actual start of the fetch.
         */
        public void recordStartTime() {
            timing.startTime = System.currentTimeMillis();
        }

        public ThreadPool.Priority getPriority() {
            return priority;
        }

        @Override
        public Object run(ThreadPool.JobContext jc) {
            return fetchResponse(jc);
        }

        /**
         * The object from findCachedResponse is the one every attempt writes its state into, and
         * it is what the job returns. A job cancelled before or between attempts returns early
         * without calling the RequestCallback.
         */
        public HttpResponse fetchResponse(ThreadPool.JobContext jc) {
            Logger2.debug(TAG, "start http task :" + url);
            ResponseHandler handler = request.getResponseHandler();
            HttpResponse response = handler.findCachedResponse(url);

            if (jc.isCancelled()) {//cancelled already
                connection.release();
                return response;
            }
            jc.setMode(2);
            timing.beginTime = System.currentTimeMillis();
            boolean shouldRetry = false;
            ProxyStrategy proxyStrategy = null;
            // Each pass is one attempt. A pass that breaks out (offline with no offline retry,
            // success, 404) skips the retry decision below.
            do {
                try {
                    if (jc.isCancelled()) {
                        connection.release();
                        return response;
                    }
                    timing.recordAttempt();
                    RetryStrategy retryStrategy = request.getRetryStrategy();

                    // When offline but the strategy allows offline retry, no request is sent and
                    // no new error is set, so control goes straight to the retry decision.
                    if (!NetworkUtil.isNetworkAvailable(context)) {//network not available
                        if (null == retryStrategy || !retryStrategy.canRetryOffline()) {//can not retry when network was not available
                            response.getState().setError(defaultError);//set default error
                            timing.recordResult(response, proxyStrategy);
                            break;//do not retry
                        }
                    } else {//network available
                        if (null != retryStrategy) {
                            proxyStrategy = retryStrategy.getProxy(context, retryCount);
                        }
                        // requestParams.proxyStrategy is only overwritten with a non-null value,
                        // so a proxy chosen on an earlier attempt stays in effect when getProxy
                        // later returns null.
                        if (proxyStrategy != null) {//setup proxy
                            requestParams.proxyStrategy = proxyStrategy;
                        }
                        PreparedRequest httpRequest = request.prepare(context, connection, request.getMethod(),
                                requestParams);
                        RawHttpResponse httpResponse = connection.execute(httpRequest);
                        if (httpResponse != null) {
                            int statusCode = httpResponse.getStatusCode();
                            response.getState().statusCode = statusCode;
                            // Only 200 and 206 are passed to the handler. If the handler returns
                            // false, the raw response is discarded and the attempt falls through
                            // to the retry decision.
                            if (200 == statusCode || 206 == statusCode) {
                                boolean result = handler.handleResponse(httpResponse, response, request, jc);

                                if (result) {
                                    response.getState().setComplete();
                                    timing.recordResult(response, proxyStrategy);
                                    break;//success break
                                } else {
                                    httpResponse.discard();
                                }
                            } else {
                                response.getState().setError(new HttpStatusError(statusCode));

                                // A 404 ends the loop at once, while any other non-success status
                                // goes to the retry decision.
                                if (404 == statusCode) {
                                    timing.recordResult(response, proxyStrategy);
                                    break;//can not retry
                                }
                            }
                        } else {
                            // A null raw response is recorded as an error with a fixed status
                            // code, so it goes through the same retry decision as a failed status.
                            response.getState().setError(new HttpStatusError(-10900));
                        }
                    }
                } catch (Throwable t) {
                    Logger2.error(TAG, "http request failed ( seqNo:" + request.getSequenceNo() + "| url:" + url + ") ," + t.getMessage(), t);
                    response.getState().setError(new ExceptionError(t));
                }
                retryCount++;
                // If the response is incomplete but the job is cancelled, shouldRetry keeps its
                // last value, and the cancel check at the top of the loop then returns.
                if (!response.getState().isComplete() && !jc.isCancelled()) {
                    RetryStrategy retryStrategy = request.getRetryStrategy();
                    if (null != retryStrategy) {
                        shouldRetry = retryStrategy.shouldRetry(response.getState(), retryCount);
                        Logger2.debug(TAG, "need retry [ url :" + url + " |retry :" + shouldRetry + " | seqNo:" + request.getSequenceNo() + "]");
                    } else {
                        shouldRetry = false;
                    }
                }
                timing.recordResult(response, proxyStrategy);
            } while (shouldRetry);

            // Reached only on a normal exit from the loop; the callback then receives the final
            // state, timing and last proxy.
            connection.release();
            timing.endTime = System.currentTimeMillis();
            notifyListener(context, jc, proxyStrategy, request, response, timing);
            return response;
        }

    }

    /**
     * The cast throws ClassCastException for any RequestBase that is not an HttpRequest.
     */
    protected ResponseFuture enqueue(RequestBase requestBase) {
        return enqueue((HttpRequest) requestBase);
    }

    /**
     * Returns null both for a missing or invalid URL and when the request joins a job already
     * running for its key; in the latter case the caller learns the outcome only through its
     * listener.
     */
    protected ResponseFuture enqueue(final HttpRequest request) {
        if (request == null || !isValidUrl(request.getUrl())) {
            return null;
        }
        //has sequence no?
        if (request.getSequenceNo() == 0) {
            synchronized (RequestDispatcher.class) {
                request.setSequenceNo(sequenceNo.getAndIncrement());
            }
        }
        // The timeout checker reads this extra under the same key string, so the two must match.
        request.setExtra("statistics.enqueque.time", System.currentTimeMillis());
        //check duplicate request ,new request should be added into the listener map
        boolean shouldEnqueue = addRequest(request.getKey(), request);

        ResponseFuture responseFuture = null;
        if (shouldEnqueue) {
            ThreadPool.Priority priority = request.getPriority();
            if (priority == null) {
                priority = ThreadPool.Priority.NORMAL;
            }
            RequestJob job = new RequestJob(appContext, request, request.getUrl(), priority);
            Logger2.debug(TAG, String.format("enqueue request %s , thread status:%s",
                    request.getUrl(), threadPool.toString()));
            responseFuture = submitJob(job);
        } else {
            Logger2.debug(TAG, String.format("request %s has enqueue ,just wait! thread status:%s",
                    request.getUrl(), threadPool.toString()));
        }

        return responseFuture;
    }

    /**
     * Submits the job and wires its future to the request map: begin and done events notify
     * listeners, cancellation drains the key, and the timer is started.
     */
    private ResponseFuture submitJob(RequestJob job) {
        ResponseFuture responseFuture = null;
        if (job != null) {
            final RequestJob j = job;

            Future<HttpResponse> future = threadPool.submit(job, new FutureListener<HttpResponse>() {
                @Override
                public void onFutureBegin(Future<HttpResponse> result) {
                    final String key = j.request.getKey();
                    notifyRequestsRetrying(key);
                }

                @Override
                public void onFutureDone(Future<HttpResponse> result) {
                    final String key = j.request.getKey();
                    futuresByKey.remove(key);
                    final HttpResponse response = result.get();
                    if ((response == null || !response.getState().isHandled()) && !result.isCancelled()) {
                        ArrayList<HttpRequest> retryRequests = new ArrayList<HttpRequest>();
                        getRequests(key, true, retryRequests);
                        onRequestFinished(retryRequests, j.request, response);
                        if (response != null && response.getState().isComplete()) {
                            notifyRequestsSucceeded(retryRequests, response);
                        } else {
                            notifyRequestsFailed(retryRequests, response);
                        }
                    }
                }
            }, job.getPriority());
            // The job may finish before the future is stored, in which case onFutureDone has
            // already removed the key; the two-argument remove below drops the stale entry only if
            // it is still this future.
            job.recordStartTime();
            notifyRequestsStarted(job.request.getKey());
            futuresByKey.put(job.request.getKey(), future);
            if (future != null && future.isDone()) {
                futuresByKey.remove(job.request.getKey(), future);
            }
            if (future != null) {
                // Cancelling the returned future drains all requests for the key and notifies them
                // as cancelled.
                future.setCancelListener(new Future.CancelListener() {
                    @Override
                    public void onCancel() {
                        cancelJob(j);
                    }
                });
                responseFuture = new ResponseFuture(future);
            }
            // Every submission restarts the timeout timer if it has stopped.
            ensureTimer();
        }
        return responseFuture;
    }

    /**
     * Every request for the key is marked removed. The future entry is dropped only when the key
     * had requests and none of them were still active, and notifyRequestsCancelled then skips
     * those already cancelled.
     */
    private void cancelJob(RequestJob job) {
        if (job != null && job.request != null) {
            ArrayList<HttpRequest> cancelRequests = new ArrayList<HttpRequest>();
            if (removeRequests(job.request.getKey(), cancelRequests)) {//clear all waiting task
                futuresByKey.remove(job.request.getKey());
            }

            notifyRequestsCancelled(cancelRequests);
        }
    }

    /**
     * Hook called before success or failure notification, with every merged request for the key
     * and the one whose job ran.
     */
    protected void onRequestFinished(Collection<HttpRequest> allRequests, HttpRequest request, HttpResponse response) {

    }

    /**
     * The listeners are copied under the map lock and then called outside it, so a listener can
     * call back into the dispatcher.
     */
    private void notifyRequestsStarted(String key) {
        Collection<HttpRequest> listeners = new ArrayList<HttpRequest>();
        getRequests(key, false, listeners);
        if (listeners.size() == 0)
            return;

        for (HttpRequest request : listeners) {
            if (request != null && !request.isCancelled()) {
                RequestListener listener = request.getListener();
                if (listener != null) {
                    listener.onRequestStarted(request);
                }
            }
        }
    }

    private void notifyRequestsRetrying(String key) {
        Collection<HttpRequest> listeners = new ArrayList<HttpRequest>();
        getRequests(key, false, listeners);
        if (listeners.size() == 0)
            return;
        for (HttpRequest request : listeners) {
            if (request != null && !request.isCancelled()) {
                RequestListener listener = request.getListener();
                if (listener != null) {
                    listener.onRequestRetrying(request);
                }
            }
        }
    }

    /**
     * This and the notifiers below skip null and already cancelled requests, so a request
     * cancelled by its owner gets no further callbacks.
     */
    private void notifyRequestsCancelled(Collection<HttpRequest> requests) {
        if (requests != null) {
            for (HttpRequest request : requests) {
                if (request != null && !request.isCancelled()) {
                    RequestListener listener = request.getListener();
                    if (listener != null) {
                        listener.onRequestCancelled(request);
                    }
                }
            }
        }
    }

    private void notifyRequestsSucceeded(Collection<HttpRequest> requests, HttpResponse response) {
        if (requests != null) {
            for (HttpRequest request : requests) {
                if (request != null && !request.isCancelled()) {
                    RequestListener listener = request.getListener();
                    if (listener != null) {
                        listener.onRequestSucceeded(request, response);
                    }
                }
            }
        }
    }

    private void notifyRequestsFailed(Collection<HttpRequest> requests, HttpResponse response) {
        if (requests != null) {
            for (HttpRequest request : requests) {
                if (request != null && !request.isCancelled()) {
                    RequestListener listener = request.getListener();
                    if (listener != null) {
                        listener.onRequestFailed(request, response);
                    }
                }
            }
        }
    }

    /**
     * The url parameter receives the request key. The new request is always added, even when it
     * only joins an existing job.
     */
    private boolean addRequest(String url, HttpRequest request) {
        if (request == null) {
            return false;
        }

        boolean shouldEnqueue = false;
        synchronized (requestsByKey) {
            int size = requestsByKey.sizeOf(url);
            Collection<HttpRequest> requests = requestsByKey.get(url);
            int activeRequestsCount = 0;
            if (requests != null) {
                for (HttpRequest item : requests) {
                    if (item != null && !item.isCancelled()) {
                        activeRequestsCount++;
                    }
                }
            }

            requestsByKey.add(url, request);
            shouldEnqueue = activeRequestsCount == 0;
        }
        return shouldEnqueue;
    }

    /**
     * Removes and marks every request for the key, optionally collecting them. Returns true only
     * if the key had entries and all were cancelled; with two entries of which one is cancelled it
     * returns false.
     */
    private boolean removeRequests(String url, Collection<HttpRequest> removeds) {
        boolean removeRequest = false;
        synchronized (requestsByKey) {
            int size = requestsByKey.sizeOf(url);
            if (removeds != null) {
                removeds.clear();
            }
            Collection<HttpRequest> requests = requestsByKey.remove(url);
            int activeRequestsCount = 0;
            if (requests != null) {

                for (HttpRequest item : requests) {
                    item.markRemoved();
                    if (removeds != null) {
                        removeds.add(item);
                    }
                    if (!item.isCancelled()) {
                        activeRequestsCount++;
                    }
                }
            }

            removeRequest = size > 0 && (activeRequestsCount == 0);
        }
        return removeRequest;
    }

    /**
     * With a target collection, it fills a copy; with null, it returns the map's own collection,
     * which is then read outside the lock.
     */
    protected Collection<HttpRequest> getRequests(String url, boolean remove, Collection<HttpRequest> listeners) {
        synchronized (requestsByKey) {
            Collection<HttpRequest> requests = null;
            if (remove) {
                requests = requestsByKey.remove(url);
            } else {
                requests = requestsByKey.get(url);
            }
            if (listeners != null) {
                listeners.clear();
                if (requests != null) {
                    listeners.addAll(requests);
                }
            } else {
                listeners = requests;
            }
        }
        return listeners;
    }

    private static boolean isValidUrl(String url) {
        if (!TextUtils.isEmpty(url) && StringUtils.isUrl(url)) {
            return true;
        }
        return false;
    }

    /**
     * Timed-out keys are collected under the lock and cancelled outside it. Example: earliest
     * enqueue 10,000 ms, now 15,000 ms, timeout 5,000 → a difference of 5,000 ≥ 5,000, so the key
     * times out.
     */
    private TimerListener timeoutChecker = new TimerListener() {
        @Override
        public boolean onTimer(TimerEvent timer) {
            MultiHashMap timeoutRequests = new MultiHashMap();
            synchronized (requestsByKey) {
                for (Object item : requestsByKey.entrySet()) {
                    // Assumes MultiHashMap stores each key's values as a HashSet.
                    HashSet<HttpRequest> requests = (HashSet<HttpRequest>) ((Map.Entry) item).getValue();
                    if (requests != null && requests.size() > 0) {
                        long enqueueTime = earliestEnqueueTime(requests);
                        if (enqueueTime > 0) {
                            // The timeout comes from whichever request the set's iterator yields
                            // first, so merged requests with different timeouts share one of them.
                            HttpRequest request = requests.iterator().next();
                            long diff = System.currentTimeMillis() - enqueueTime;
                            if (diff >= request.getTimeout()) {
                                timeoutRequests.put(request.getKey(), requests);
                            }
                        }
                    }
                }
            }

            if (timeoutRequests.size() > 0) {
                for (Object item : timeoutRequests.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    String key = (String) entry.getKey();
                    // The future and requests are removed first; onRequestTimeout fires only when
                    // the future was still running and not cancelled.
                    Future<HttpResponse> future = futuresByKey.remove(key);
                    removeRequests(key, null);
                    if (future != null && !future.isCancelled() && !future.isDone()) {
                        HashSet<HttpRequest> requests = (HashSet<HttpRequest>) entry.getValue();
                        if (requests != null && requests.size() > 0) {
                            for (HttpRequest request : requests) {
                                request.markRemoved();
                                future.cancel();
                                Logger2.debug(TAG, "request timeout :" + key + " , thread status:" + String.valueOf(threadPool));
                                RequestListener listener = request.getListener();
                                if (listener != null) {
                                    listener.onRequestTimeout(request);
                                }
                            }
                        }
                    }
                }
            }
            // Reports whether any key still has requests; ensureTimer creates a new timer whenever
            // the current one is stopped.
            synchronized (requestsByKey) {
                return requestsByKey.size() > 0;
            }
        }

        // Returns -1 when no request has a positive enqueue time, and the checker then skips that
        // key. For times 100 and 80 it returns 80.
        private long earliestEnqueueTime(HashSet<HttpRequest> requests) {
            long earliestTime = -1;
            for (HttpRequest request : requests) {
                if (request != null) {
                    Long enqueueTime = (Long) request.getExtra("statistics.enqueque.time");
                    if (enqueueTime != null && enqueueTime > 0) {
                        earliestTime = earliestTime == -1 ? enqueueTime : Math.min(earliestTime, enqueueTime);
                    }
                }
            }
            return earliestTime;
        }

    };

    /**
     * Does nothing when no callback is set.
     */
    private void notifyListener(Context context, ThreadPool.JobContext jc, ProxyStrategy proxy,
                                HttpRequest request, HttpResponse response, RequestTiming timing) {
        if (callback != null) {
            callback.onResponse(context, jc, proxy, request, response, timing);
        }
    }

    /**
     * Synchronized so that concurrent submissions cannot each create a timer.
     */
    private synchronized void ensureTimer() {
        if (timer == null || timer.isStopped()) {
            timer = RepeatingTimer.create(1500, 1500, timeoutChecker);
        }
    }

    /**
     * Receives each fetch that runs to the end of its retry loop, including the proxy used and the
     * timing.
     */
    public interface RequestCallback {
        void onResponse(Context context, ThreadPool.JobContext jc, ProxyStrategy proxy,
                        HttpRequest request, HttpResponse response, RequestTiming timing);
    }
}
