// Stand-in for the game QR-login SDK (gameloginsdk): callback of GameLogin requests and pushes.
package gameloginsdk;

public interface IGameLoginCallback {
    /** Answer to a request: error code, sub code, data type (0: flow type) and its payload. */
    void onRespCallback(int errCode, int subErrCode, int dataType, Object data);

    /** A push from the login server (0: the game login was confirmed, data a CallbackPushStruct). */
    void onPush(int pushType, Object data);
}
