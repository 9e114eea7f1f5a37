package netmonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of app packages the cloud asks the SDK to watch (command 6169), kept in the config
 * store as a comma-separated list.
 */
public class AppListManager {

    private static final String KEY = "app_list";
    private static final AppListManager INSTANCE = new AppListManager();

    private final List<String> apps = new ArrayList<>();

    public static AppListManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the list with the given package names. */
    public synchronized void update(List values) {
        apps.clear();
        if (values != null) {
            for (Object v : values) {
                if (v != null && !String.valueOf(v).isEmpty()) {
                    apps.add(String.valueOf(v));
                }
            }
        }
        ConfigStore.getInstance().getStore().putString(KEY, android.text.TextUtils.join(",", apps));
    }

    /** Reloads the list from the store. */
    public synchronized void refresh() {
        apps.clear();
        String saved = ConfigStore.getInstance().getStore().getStringOr(KEY, "");
        if (!saved.isEmpty()) {
            for (String s : saved.split(",")) {
                if (!s.isEmpty()) {
                    apps.add(s);
                }
            }
        }
    }

    public synchronized List<String> getApps() {
        return new ArrayList<>(apps);
    }
}
