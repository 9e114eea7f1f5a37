// Stand-in for the unserved TMS shark-net SDK core (pelmelix.common.internal.utils.HttpConnection): only the member the tree's TmsTcpNetwork calls.
package pelmelix.common.internal.utils;

/** Connection checks of the SDK. */
public final class HttpConnection {
    private HttpConnection() { }

    /** True when no connection to the TMS server can be made: this stand-in has no server. */
    public static boolean couldNotConnect() { return true; }
}
