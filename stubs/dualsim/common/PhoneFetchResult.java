// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls.
package dualsim.common;

/**
 * Result of fetching the phone number / SIM facts: an error code and, on success, the detail.
 */
public class PhoneFetchResult {

    public static class Detail {
        public int networkCode;
        public int source;
        public int subErrCode;
        public String ip;
        public String imsi;
    }

    private final int errorCode;
    private final Detail detail;

    public PhoneFetchResult(int errorCode, Detail detail) {
        this.errorCode = errorCode;
        this.detail = detail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Detail getDetail() {
        return detail;
    }
}
