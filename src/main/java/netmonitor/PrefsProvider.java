package netmonitor;

import android.content.Context;

/**
 * Opens the SDK's per-feature KeyValueStores ("kc_" + name, multi-process).
 */
public class PrefsProvider {

    public static KeyValueStore open(Context context, String name) {
        return KeyValueStores.open(context, name);
    }
}
