package netmonitor;

import android.content.Context;

/**
 * Opens named KeyValueStores ("kc_" + name preferences, multi-process).
 */
public class KeyValueStores {

    public static KeyValueStore open(Context context, String name) {
        return new SharedPrefsStore(context, "kc_" + name, true);
    }
}
