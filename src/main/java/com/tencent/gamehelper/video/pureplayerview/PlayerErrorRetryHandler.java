/*
 * Decides whether a player error should restart playback from the current position. Only codes in
 * a fixed set qualify, and repeats of the same type and code pair are counted. A new pair restarts
 * playback and resets the count. Each later identical error restarts again until three extra
 * retries have been used, and after that the method returns false.
 */
package com.tencent.gamehelper.video.pureplayerview;

import com.tencent.tlog.b;

import java.util.HashSet;

public class PlayerErrorRetryHandler {

    /**
     * These three fields are the handler's whole state. The shown code never clears them on
     * success, so the count carries over until a different pair arrives.
     */
    private int mNowRetryErrorType = 0;

    private int mNowRetryErrorCode = 0;

    private int mRetryCount = 0;

    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Holds the error codes that qualify for a retry, stored as decimal strings.
     */
    private HashSet<String> mBlackList;

    private static final String TAG = "PlayerErrorRetryHandler";

    public PlayerErrorRetryHandler() {

        mBlackList = new HashSet<String>();
        //需重试的错误码名单
        mBlackList.add("11010001");
        mBlackList.add("14020004");
        mBlackList.add("11022101");
        mBlackList.add("1300085");
        mBlackList.add("11000031");
    }

    private boolean isErrorCodeNeedRetry(int errorCode) {
        if (mBlackList == null || mBlackList.isEmpty()) {
            return false;
        }
        // Example: errorCode 1300085 becomes "1300085" and matches the entry exactly.
        String errorStr = Integer.toString(errorCode);
        return mBlackList.contains(errorStr);
    }

    public boolean retryStartWhenError(PurePlayerView player, int errorType, int errorCode) {
        b.j(TAG, "enter retry start, errorType->" + errorType + " errorCode->" + errorCode);
        if (player == null) {
            b.d(TAG, "retry, but player is null");
            return false;
        }
        if (!isErrorCodeNeedRetry(errorCode)) {
            b.d(TAG, "errorCode->" + errorCode + " not need to be retried");
            return false;
        }
        // Example with an allowed code: the first error sets the count to 0 and restarts; repeats
        // raise it to 1, 2 and 3, each one restarting; the fifth identical error finds 3 and
        // returns false.
        if (errorCode == this.mNowRetryErrorCode &&
                errorType == this.mNowRetryErrorType) {
            if (this.mRetryCount >= MAX_RETRY_COUNT) {
                b.d(TAG, "enter retry start fail, errorType->" + errorType + " errorCode->" + errorCode + " but retryCount->" + this.mRetryCount);
                return false;
            }
            this.mRetryCount++;
            b.d(TAG, "enter retry start, errorType->" + errorType + " errorCode->" + errorCode + " retryCount->" + this.mRetryCount);
            player.start(player.getCurrentPosition());
            return true;
        }

        // A different pair starts over even if the previous pair had used up its retries.
        this.mRetryCount = 0;
        b.d(TAG, "enter retry start, new errorType->" + errorType + " new errorCode->" + errorCode + " retryCount->" + this.mRetryCount);

        this.mNowRetryErrorCode = errorCode;
        this.mNowRetryErrorType = errorType;
        player.start(player.getCurrentPosition());
        return true;
    }
}
