// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls.
package dualsim.common;

/**
 * Error codes of PhoneFetchResult.
 */
public final class PhoneErrorCodes {
    public static final int SUCCESS = 0;
    public static final int NO_NETWORK = -1;
    public static final int NOT_MOBILE_NETWORK = -2;
    public static final int TIMEOUT = -3;
    public static final int SERVER_ERROR = -4;

    private PhoneErrorCodes() {
    }

    public static String describe(int code) {
        switch (code) {
            case SUCCESS: return "success";
            case NO_NETWORK: return "no network";
            case NOT_MOBILE_NETWORK: return "not on mobile network";
            case TIMEOUT: return "timeout";
            case SERVER_ERROR: return "server error";
            default: return "unknown(" + code + ")";
        }
    }
}
