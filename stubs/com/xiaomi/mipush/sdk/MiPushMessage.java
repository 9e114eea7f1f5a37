// Stand-in for the unserved Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): only the members this app calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A push message as delivered in an intent extra ("key_message"). */
public class MiPushMessage implements Serializable {
    private String content;
    private String title;
    private String description;
    private final Map<String, String> extra = new HashMap<>();

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
