package netmonitor;

/**
 * Config keys of the user-centre pages.
 */
public final class CenterKeys {

    private CenterKeys() {
    }

    /** The two user-centre page URLs and their expiry dates. */
    public static final class UrlKeys {
        public static final String URL_TYPE1 = "uc_url_type1";
        public static final String EXPIRE_TYPE1 = "uc_expire_type1";
        public static final String URL_TYPE2 = "uc_url_type2";
        public static final String EXPIRE_TYPE2 = "uc_expire_type2";

        private UrlKeys() {
        }
    }
}
