package netmonitor;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Plugin ("roach") support of the SDK: plugins are files under the app's "gourd" directory; cloud
 * commands addressed to a plugin task are verified before they run.
 */
public class GourdManager {

    private static final String DIR = "gourd";
    private static final GourdManager INSTANCE = new GourdManager();

    private volatile File[] plugins = new File[0];
    private volatile boolean started;

    public static GourdManager getInstance() {
        return INSTANCE;
    }

    /** Creates the plugin directory and lists what is in it. */
    public static void initEnv() {
        File dir = dir();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        INSTANCE.refresh();
    }

    private static File dir() {
        Context context = ConfigManager.getAppContext();
        return context == null ? null : new File(context.getFilesDir(), DIR);
    }

    /** Lists the plugin files again (after an update arrived). */
    public void refresh() {
        File dir = dir();
        File[] files = dir == null ? null : dir.listFiles();
        plugins = files == null ? new File[0] : files;
    }

    public boolean hasRoach() {
        return plugins.length > 0;
    }

    /** Marks the plugins as started; their code is loaded by the host when it needs them. */
    public void startRoach() {
        started = hasRoach();
        KcLog.info("GourdManager", "startRoach plugins=" + plugins.length + " started=" + started);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * A command is accepted when it carries parameters and, if it belongs to a task (taskId >= 0),
     * a plugin is present to run it.
     */
    public boolean verify(int cmdId, long taskId, List values) {
        if (values == null || values.isEmpty()) {
            return false;
        }
        return taskId < 0 || hasRoach();
    }
}
