// Stand-in for the game QR-login SDK (gameloginsdk). There is no login server behind it: every
// request is answered on the main thread with ERR_NETWORK_UNAVAILABLE, and nothing is pushed.
package gameloginsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GameLogin {
    private Context mContext;
    private int mAppType;
    private String mAppKey;
    private String mAppSecret;
    private long mRespLimitTime;
    private long mWaitPushTime;
    private IGameLoginCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void init(Context context, int appType, String appKey, String appSecret) {
        mContext = context;
        mAppType = appType;
        mAppKey = appKey;
        mAppSecret = appSecret;
    }

    public void setRespLimitTime(long millis) {
        mRespLimitTime = millis;
    }

    public void setWaitPushTime(long millis) {
        mWaitPushTime = millis;
    }

    public void setNetworkCallback(IGameLoginCallback callback) {
        mCallback = callback;
    }

    /** Asks for the login flow of the scanned app; answered with data type 0. */
    public void sendGetFlowType(long appId) {
        answer(0);
    }

    public void sendGameLoginInfo(String account, byte[] guid, String qrcodeContent) {
        answer(1);
    }

    /** confirmType 1 confirms the login, 2 cancels it. */
    public void sendGameConfirm(String account, byte[] guid, int confirmType) {
        answer(2);
    }

    private void answer(final int dataType) {
        final IGameLoginCallback callback = mCallback;
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRespCallback(GameLoginConst.ERR_NETWORK_UNAVAILABLE, 0, dataType, null);
            }
        });
    }
}
