package netmonitor;

/**
 * String checks of the KingCard SDK.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Equal texts, with null equal only to null. */
    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
