// Stand-in for the KingCard SDK's unserved native licence library (pelmelix.common.JniLicenceHelper): only the member this app calls; the environment never initialises.
package pelmelix.common;

import android.content.Context;

/**
 * Native licence environment of the KingCard SDK. The native licence library is not part of the
 * app, so the environment never initialises and the SDK's licensed start-up does not run.
 */
public class JniLicenceHelper {

    /** Always false: no native licence library. */
    public static boolean initJniEnv(Context context) {
        return false;
    }
}
