package netmonitor;

/**
 * Debug output of the user-centre page bridge (logcat, only when SDK logging is on).
 */
public class ConsoleLog {

    public static void print(String msg) {
        KcLog.debug("kc_console", msg);
    }
}
