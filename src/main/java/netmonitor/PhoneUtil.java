package netmonitor;

/**
 * Phone number helpers for mainland China numbers.
 */
public class PhoneUtil {

    public static final int OPERATOR_UNKNOWN = 0;
    public static final int OPERATOR_MOBILE = 1;
    public static final int OPERATOR_UNICOM = 2;
    public static final int OPERATOR_TELECOM = 3;

    private static final String[] UNICOM = {"130", "131", "132", "145", "155", "156", "166", "175", "176", "185", "186"};
    private static final String[] TELECOM = {"133", "149", "153", "173", "177", "180", "181", "189", "190", "191", "193", "199"};

    public static boolean isResultOk(int errorCode) {
        return errorCode == 0;
    }

    /** Operator by the number's prefix (a leading +86/86 is ignored). */
    public static int parseOperator(String phoneNum) {
        String n = digits(phoneNum);
        if (n.length() != 11 || n.charAt(0) != '1') {
            return OPERATOR_UNKNOWN;
        }
        String p = n.substring(0, 3);
        for (String s : UNICOM) {
            if (s.equals(p)) return OPERATOR_UNICOM;
        }
        for (String s : TELECOM) {
            if (s.equals(p)) return OPERATOR_TELECOM;
        }
        return OPERATOR_MOBILE;
    }

    /** The number with the middle four digits hidden, e.g. "138****5678"; shorter input as given. */
    public static String format(String phoneNum) {
        String n = digits(phoneNum);
        if (n.length() != 11) {
            return phoneNum == null ? "" : phoneNum;
        }
        return n.substring(0, 3) + "****" + n.substring(7);
    }

    private static String digits(String phoneNum) {
        if (phoneNum == null) {
            return "";
        }
        String n = phoneNum.replaceAll("[^0-9]", "");
        if (n.length() == 13 && n.startsWith("86")) {
            n = n.substring(2);
        }
        return n;
    }
}
