/*
 * Follows a feed item's author and reports the result on the main thread. addFriend builds an
 * AddFriendScene from the item's user id, attaches an AddCallback holding the item and listener,
 * and hands the scene to SceneCenter. When the reply arrives, the callback shows a toast, marks
 * the item as no longer addable on success, and posts the matching listener call to the main
 * looper.
 */
package com.tencent.gamehelper.immersionvideo;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class FeedSomeOpLogicManager {

    /**
     * Both methods are called through a main-looper Handler, so implementations may update views
     * directly.
     */
    public interface OnAddFriendListener {
        void onSuccess(FeedItem feedItem);
        void onFail(int code, String msg);
    }

    public void addFriend(FeedItem feedItem, OnAddFriendListener listener) {
        // The numeric f_userId becomes a string by concatenation, e.g. 12345 gives "12345";
        // feedItem must be non-null because it is read here.
        BaseNetScene scene = new AddFriendScene(feedItem.f_userId + "", -1L);
        scene.setCallback(new AddCallback(feedItem, listener));
        SceneCenter.getInstance().doScene(scene);
    }

    private static class AddCallback implements INetSceneCallback {

        private OnAddFriendListener listener;
        private FeedItem feedItem;
        /**
         * Bound to the main looper at construction, so posting works whichever thread delivers
         * onNetEnd.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        public AddCallback(FeedItem feedItem, OnAddFriendListener listener) {
            this.feedItem = feedItem;
            this.listener = listener;
        }

        @Override
        public void onNetEnd(int sceneType, int errCode, String errMsg, JSONObject responseJson, Object response) {
            // Success needs both sceneType and errCode to be 0; any other pair takes the failure
            // path and passes errMsg on.
            if (sceneType == 0 && errCode == 0) {
                if (feedItem != null) {
                    // The caller's item is changed in place before the listener runs, so onSuccess
                    // already sees f_canAdd as 0.
                    feedItem.f_canAdd = 0;
                }
                TGTToast.showToast("关注成功");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(feedItem);
                        }
                    }
                });
                return;
            }

            TGTToast.showToast(errMsg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFail(errCode, errMsg);
                    }
                }
            });
        }
    }
}
