package netmonitor;

/**
 * Keys of the SDK's PreferenceStore.
 */
public final class PrefKeys {

    private PrefKeys() {
    }

    /** Statistics reporting. */
    public static final class Stats {
        public static final String switchState = "stats_switch_state";
        public static final String validTimes = "stats_valid_times";

        private Stats() {
        }
    }
}
