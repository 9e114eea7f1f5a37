/*
 * Posted 100 ms after a successful init, it logs the configured game id and then starts
 * acceleration with the activity and SDK listener held by the init callback.
 */
package com.tencent.g4p.gametool.gameacc;

import android.util.Log;

import com.tencent.mna.tmgasdk.api.TMGASDKApi;

class StartAccRunnable implements Runnable {

    final GameAccInitCallback callback;

    StartAccRunnable(GameAccInitCallback act) {
        callback = act;
    }

    @Override
    public void run() {
        Log.e(GameAccManager.TAG, "enter start Acc-> id:\""+callback.manager.gameId+"\"");
        TMGASDKApi.startAcc(callback.activity, 0, callback.manager.accListener);
    }

}
