package com.tencent.bible.net.http.okhttp.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept across app runs in shared preferences ("bible_cookies"), one entry per domain,
 * path and name, stored in Set-Cookie form. Expired cookies are dropped when met.
 */
public class PersistentCookieStore {
    private static final String PREFS = "bible_cookies";
    private static final Object LOCK = new Object();
    private static Map<String, Cookie> sCookies;

    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (LOCK) {
            if (sCookies == null) {
                sCookies = new ConcurrentHashMap<>();
                for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    int cut = key.indexOf('|');
                    HttpUrl url = cut > 0 ? HttpUrl.parse("https://" + key.substring(0, cut) + "/") : null;
                    Cookie cookie = url != null && value instanceof String ? Cookie.parse(url, (String) value) : null;
                    if (cookie != null) {
                        sCookies.put(key, cookie);
                    }
                }
            }
        }
    }

    private static String keyOf(Cookie cookie) {
        return cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
    }

    /** Stores the cookie, or removes it when it has already expired. */
    public void add(HttpUrl url, Cookie cookie) {
        String key = keyOf(cookie);
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            sCookies.remove(key);
            prefs.edit().remove(key).apply();
        } else {
            sCookies.put(key, cookie);
            prefs.edit().putString(key, cookie.toString()).apply();
        }
    }

    /** The live cookies that apply to url. */
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = null;
        for (Iterator<Map.Entry<String, Cookie>> it = sCookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() < now) {
                it.remove();
                editor = editor != null ? editor : prefs.edit();
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (editor != null) {
            editor.apply();
        }
        return result;
    }

    public void clear() {
        sCookies.clear();
        prefs.edit().clear().apply();
    }
}
