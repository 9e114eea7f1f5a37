// Stand-in for the unserved obfuscated helper of the Tencent Cloud COS SDK (com.tencent.h.a.c): only the member this app calls.
// c(contentRange) parses a Content-Range header value "bytes FIRST-LAST/TOTAL" into {FIRST, LAST, TOTAL};
// it gives null when the value has another form or the total is unknown ("*").
package com.tencent.h.a.c;

public class c_2 {
    public static long[] c(String contentRange) {
        if (contentRange == null) {
            return null;
        }
        String value = contentRange.trim();
        if (!value.regionMatches(true, 0, "bytes", 0, 5)) {
            return null;
        }
        value = value.substring(5).trim();
        int dash = value.indexOf('-');
        int slash = value.indexOf('/');
        if (dash <= 0 || slash <= dash + 1 || slash == value.length() - 1) {
            return null;
        }
        try {
            long first = Long.parseLong(value.substring(0, dash).trim());
            long last = Long.parseLong(value.substring(dash + 1, slash).trim());
            long total = Long.parseLong(value.substring(slash + 1).trim());
            if (first < 0 || last < first || total <= last) {
                return null;
            }
            return new long[]{first, last, total};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
