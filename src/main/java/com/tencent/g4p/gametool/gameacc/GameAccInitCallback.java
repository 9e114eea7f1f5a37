/*
 * Receives the SDK init result for a startAcc call made before init: on success it posts
 * StartAccRunnable after 100 ms, and on failure it posts NotifyInitFailedRunnable so listeners
 * hide. It holds the manager and the activity that startAcc was given.
 */
package com.tencent.g4p.gametool.gameacc;

import android.app.Activity;
import android.util.Log;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

class GameAccInitCallback implements GameAccManager.InitCallback{

    final GameAccManager manager;
    final Activity activity;

    GameAccInitCallback(GameAccManager mgr, Activity act) {
        manager = mgr;
        activity = act;
    }


    @Override
    public void onInitResult(boolean success) {

        if (success) {
            MainLooper.getInstance().postDelayed(new StartAccRunnable(this), 100);
        } else {
            Log.e(GameAccManager.TAG, "game acc init failed, please check params");
            // notify
            MainLooper.getInstance().post(new NotifyInitFailedRunnable(this));
        }

    }
}
