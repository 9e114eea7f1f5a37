/*
 * Process-wide ConcurrentHashMap cache that maps one URL string to a file URL, skipping empty keys
 * or values.
 */
package com.tencent.gamehelper.ui.moment.vote

import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap

object UrlMapManager {
    private val urlMap = ConcurrentHashMap<String, String>()

    fun cacheUrl(url: String, fileUrl: String) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileUrl)) {
            urlMap[url] = fileUrl
        }
    }

    fun clearMap() {
        urlMap.clear()
    }

    /**
     * Strings starting with "http" come back unchanged; others are looked up and give null if
     * never cached.
     */
    fun getFileUrl(url: String): String? {
        if (url.startsWith("http")) {
            return url
        }
        return urlMap[url]
    }
}
