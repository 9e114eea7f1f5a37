package netmonitor;

/**
 * Work deferred until the SDK is idle after init: requests the pending cloud commands.
 */
public class LazyCloudHelper {

    public static void doLazyWork() {
        ConchManager2.getInstance().requestPush(-1);
        KcLog.debug("LazyCloudHelper", "lazy cloud pull requested");
    }
}
