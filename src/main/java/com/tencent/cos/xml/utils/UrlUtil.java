/*
 * Decides how a remote http or https resource can be fetched for upload, using one GET that asks
 * for a small byte range and then reading the reply headers. isUrl filters the string first.
 * getUrlUploadPolicy then returns one of three results. It returns RANGE with the length parsed
 * from Content-Range when the server answers with byte ranges, and ENTIRETY with Content-Length
 * otherwise. It returns NOTSUPPORT with length 0 on every failure along the way.
 */
package com.tencent.cos.xml.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.tencent.cos.xml.common.Range;
import com.tencent.cos.xml.model.tag.UrlUploadPolicy;
import com.tencent.h.a.c.c_2;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.common.QCloudServiceException;
import com.tencent.qcloud.core.http.f;
import com.tencent.qcloud.core.http.h_2;
import com.tencent.qcloud.core.http.s;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtil {
    /**
     * Needs both a match of the platform web-URL pattern and an http or https scheme, so an ftp
     * URL that matches the pattern still returns false.
     */
    public static boolean isUrl(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return Patterns.WEB_URL.matcher(path).matches() &&
                (URLUtil.isHttpsUrl(path) || URLUtil.isHttpUrl(path));
    }

    public static UrlUploadPolicy getUrlUploadPolicy(String url) {
        if (!isUrl(url)) return new UrlUploadPolicy(UrlUploadPolicy.Type.NOTSUPPORT, 0L);
        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            return new UrlUploadPolicy(UrlUploadPolicy.Type.NOTSUPPORT, 0L);
        }
        // A small fixed range keeps the probe's body short; only the headers of the reply are
        // read.
        Range checkRange = new Range(0L, 1L);
        f.a requestBuilder = new f.a<>();
        requestBuilder.q(u);
        requestBuilder.j("GET");
        requestBuilder.a("Range", checkRange.getRange());
        f request = requestBuilder.e();
        s client = s.g();
        h_2 response;
        try {
            response = client.k(request).m();
        } catch (QCloudServiceException | QCloudClientException e) {
            return new UrlUploadPolicy(UrlUploadPolicy.Type.NOTSUPPORT, 0L);
        }
        if (response == null || !response.d()) {
            return new UrlUploadPolicy(UrlUploadPolicy.Type.NOTSUPPORT, 0L);
        } else {
            // A reply with no headers gives nothing to decide on, so it is treated as unsupported.
            if (response.c() == null || response.c().size() <= 0) {
                return new UrlUploadPolicy(UrlUploadPolicy.Type.NOTSUPPORT, 0L);
            }
            String acceptRanges = response.b("Accept-Ranges");
            String range = response.b("Content-Range");
            // Ranged access is chosen only when Accept-Ranges is exactly "bytes" and Content-Range
            // is present. The third element of the array from c_2.c becomes the length. A null
            // result ends in NOTSUPPORT without falling back to Content-Length.
            if ("bytes".equals(acceptRanges) && !TextUtils.isEmpty(range)) {
                long[] rangeArray = c_2.c(range);
                if (rangeArray != null) {
                    return new UrlUploadPolicy(UrlUploadPolicy.Type.RANGE, rangeArray[2]);
                } else {
                    return new UrlUploadPolicy(UrlUploadPolicy.Type.NOTSUPPORT, 0L);
                }
            } else {
                // Without range support the full Content-Length is the size; a value that is not a
                // decimal number makes Long.parseLong throw NumberFormatException out of this
                // method.
                String contentLength = response.b("Content-Length");
                if (!TextUtils.isEmpty(contentLength)) {
                    return new UrlUploadPolicy(UrlUploadPolicy.Type.ENTIRETY, Long.parseLong(contentLength));
                } else {
                    return new UrlUploadPolicy(UrlUploadPolicy.Type.NOTSUPPORT, 0L);
                }
            }
        }
    }
}
