// Stand-in for the game QR-login SDK (gameloginsdk): error code constants.
package gameloginsdk;

public class GameLoginConst {
    public static final int ERR_NETWORK_UNAVAILABLE = -2;
    public static final int ERR_NETWORK = -3;
    public static final int ERR_TIMEOUT = -4;
    public static final int ERR_NO_RESPONSE = -8;
    public static final int ERR_SHARK = -9;
    public static final int ERR_ILLEGAL_ARGUMENT = -10;

    /** Codes at or above 0 are success (0); negative codes are returned as they are. */
    public static int filterNormalCode(int code) {
        return code >= 0 ? 0 : code;
    }
}
