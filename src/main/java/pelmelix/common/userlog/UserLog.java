/*
 * Every method has an empty body, so all log calls are discarded, though callers still evaluate
 * their arguments.
 */
package pelmelix.common.userlog;

public class UserLog {

    public static void v(int tag, Object... args) {
    }

    public static void d(int tag, Object... args) {
    }

    public static void i(int tag, Object... args) {
    }

    public static void w(int tag, Object... args) {
    }

    public static void e(int tag, Object... args) {
    }
}
