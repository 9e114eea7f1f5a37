package com.tencent.bible.net.http;

import android.text.TextUtils;

import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.bible.utils.BytesUtil;
import com.tencent.bible.utils.StringUtils;
import com.tencent.bible.utils.log.Logger2;
import com.tencent.bible.utils.thread.ThreadPool;

import java.io.InputStream;
import java.nio.charset.Charset;

public class HttpResponseHandler implements ResponseHandler {

    private ResponseFilter filter;

    /**
     * Copies the response meta data and body into the result.
     *
     * @return false if the body was rejected by the filter or could not be read
     */
    @Override
    public boolean handleResponse(RawHttpResponse response2, HttpResponse result,
                                  HttpRequest request, ThreadPool.JobContext jc) throws Exception {
        // get the content length.
        long contentLength = response2.getContentLength();
        // -1 means the length is unknown, so the Content-Length header is tried next. A
        // non-numeric header value throws NumberFormatException out of this method.
        if (contentLength == -1) {
            // try to get content length from headers.
            String lengthStr = response2.getHeader("Content-Length");
            if (!TextUtils.isEmpty(lengthStr)) {
                contentLength = Long.valueOf(lengthStr);
            }
        }

        result.getResponseInfo().statusCode = response2.getStatusCode();
        result.getResponseInfo().contentLength = contentLength;
        result.getResponseInfo().contentType = response2.getContentType();
        result.getResponseInfo().contentEncoding = response2.getContentEncoding();

        // A rejected body is still consumed. The cancel event carries the content type, and then
        // logIllegalContent reads the body for the warning log.
        if (!shouldReadBody(result,response2)) {
            result.getListener().onEvent(new HttpResponse.CancelEvent(result.getResponseInfo().contentType));
            // if this response is not allow to read the body,the log it.
            logIllegalContent(response2, result, jc);
            return false;
        } else {
            byte[] rb = readBody(response2, result, jc);
            // There was no stream or the job was cancelled; data and dataLength are left unset.
            if (rb == null) {
                return false;
            }
            result.getResponseInfo().data = rb;
            result.getResponseInfo().dataLength = rb.length;

            return true;
        }
    }

    /**
     * Reads the whole body into memory.
     *
     * @param response response
     * @param result result
     * @param jc job context.
     * @return the body, or null if there is none or the job was cancelled
     * @throws Exception e.
     */
    byte[] readBody(RawHttpResponse response, HttpResponse result, ThreadPool.JobContext jc) throws Exception {
        if (response == null) {
            return null;
        }
        InputStream inputStream = response.getInputStream();
        if (inputStream == null) {
            // stream is null.then return a null result.
            return null;
        }
        // Only the length the response reports is used here; the header fallback in handleResponse
        // does not apply.
        long contentLength = response.getContentLength();

        if (contentLength > Integer.MAX_VALUE) {
            inputStream.close();
            throw new IllegalArgumentException(
                    "HTTP entity too large to be buffered in memory");
        }
        if (contentLength < 0) {
            // size buffer with default initial size, if request length is unavailable
            contentLength = getBufferSize();
        }
        ChunkBuffer buffer = new ChunkBuffer((int) contentLength);

        try {
            byte[] tmp = new byte[4096];
            int l;
            while ((l = inputStream.read(tmp)) != -1) {
                // Cancellation is seen only after a read returns, so a blocked read delays it.
                // Bytes read so far are dropped.
                if (jc.isCancelled()) {
                    result.getListener().onEvent(new HttpResponse.CancelledEvent());
                    return null;
                }
                buffer.append(tmp, 0, l);
            }
        } finally {
            // Runs on every exit, including cancellation and read errors.
            inputStream.close();
        }
        return buffer.toByteArray();
    }

    /**
     * Initial buffer size used when the response has no length; subclasses may override it.
     */
    protected int getBufferSize() {
        return 4096;
    }

    /**
     * Log the illegal content.
     *
     * @param response2 the response instance.
     * @throws Exception e
     */
    void logIllegalContent(RawHttpResponse response2, HttpResponse result, ThreadPool.JobContext jc) throws Exception {
        String contentType = result.getResponseInfo().contentType;
        if (!TextUtils.isEmpty(contentType)) {
            contentType = contentType.trim();
            String encodedContent = null;

            // Reading here consumes the stream and may report cancellation just like a normal
            // read.
            byte[] contentBytes = readBody(response2, result, jc);
            // Text types are decoded as UTF-8 whatever charset they declare; other types are
            // logged as hex.
            if (StringUtils.startsWith(contentType, "text")) {
                // 文本内容需要用默认的编码方式进行一次编码
                if (contentBytes != null) {
                    encodedContent = new String(contentBytes, Charset.forName("UTF-8"));
                }
            } else {
                encodedContent = BytesUtil.bytesToHex(contentBytes);
            }
            Logger2.warn("ResponseHandler", "Received illegal content [ contentType:" +
                    contentType + ", content :" + encodedContent + "]");
        }
    }


    /**
     * 是否需要读取body的内容 跟据用户设定响应body内容的Body{@link ResponseFilter}
     * @param response response
     * @param response2 response2
     * @return true 读取 false 不读取
     */
    private boolean shouldReadBody(HttpResponse response, RawHttpResponse response2) {
        boolean isAllowToRead = true;
        ResponseFilter filter = this.filter;
        // Without a filter every body is read.
        if (filter != null) {
            isAllowToRead = filter.accept(response, response2);
        }
        return isAllowToRead;
    }

    @Override
    public HttpResponse findCachedResponse(String uid) {

        // No cache lookup is made; each call returns a new response for uid.
        return new HttpResponse(uid);
    }
}
