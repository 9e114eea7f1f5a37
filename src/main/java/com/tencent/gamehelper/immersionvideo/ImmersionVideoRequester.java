/*
 * Sends like-toggle and add-friend requests for a FeedItem and reports their outcome on the main
 * thread. Each call builds a net scene whose listener keeps the FeedItem and caller callback. On
 * success the listener changes the FeedItem itself (its like state, or f_canAdd) before posting
 * the callback, and a like success also sends ON_STG_FEED_LIKE_MOD. Failures only post the failure
 * callback, and add-friend also shows a toast in both cases.
 */
package com.tencent.gamehelper.immersionvideo;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentLikeScene;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 沉浸视频的点赞与加好友请求
 */
public class ImmersionVideoRequester {

    public void toggleLike(FeedItem feedItem, long viewedUserId, String topicId, LikeCallback callback) {
        // Toggles: type 1 when f_isLike is 0, else 0; roleId falls back to 0 when no role is
        // selected.
        int type = feedItem.f_isLike == 0 ? 1 : 0;

        Role role = AccountMgr.getInstance().getCurrentRole();
        long roleId = role == null ? 0 : role.f_roleId;

        BaseNetScene scene = new MomentLikeScene(feedItem.f_gameId, viewedUserId,
                roleId, feedItem.f_feedId, type, FeedItem.LIKE_KIND_LIKE);
        scene.setCallback(new LikeNetCallback(feedItem, viewedUserId, topicId, callback));

        // onNetEnd expects this map as its object argument and reads type and roleId back from it.
        Map<String, Object> sceneObj = new HashMap<>();
        sceneObj.put("type", type);
        sceneObj.put("roleId", roleId);
        sceneObj.put("momentId", feedItem.f_feedId);

        scene.setObject(sceneObj);
        NetSceneQueue.a().a(scene);
    }

    public interface LikeCallback {
        void onLikeSuccess(FeedItem feedItem);
        void onLikeFailed(int type, int code, String message);
    }

    private static class LikeNetCallback implements NetEndListener {
        private FeedItem feedItem;
        private long viewedUserId;
        private String topicId;
        private LikeCallback callback;

        private Handler handler = new Handler(Looper.getMainLooper());

        public LikeNetCallback(FeedItem feedItem, long viewedUserId, String topicId, LikeCallback callback) {
            this.feedItem = feedItem;
            this.viewedUserId = viewedUserId;
            this.topicId = topicId;
            this.callback = callback;
        }

        @Override
        public void onNetEnd(int i, int errorCode, String errorMessage, JSONObject jsonObject, Object o) {
            // When the map is null nothing happens and no callback is posted.
            Map<String, Object> sceneObj = (Map<String, Object>) o;
            if (sceneObj != null) {
                long roleId = (Long) sceneObj.get("roleId");
                int type = (Integer) sceneObj.get("type");

                // Success needs both the first code and errorCode to be 0; the FeedItem's like
                // state is then updated with the same type that was sent.
                if (i == 0 && errorCode == 0) {
                    FeedItem feed = feedItem;
                    if (feed != null) {
                        feed.addOrRemoveLike(type, FeedItem.LIKE_KIND_LIKE);
                        notifyLikeSuccess(feed);
                    }
                } else {
                    notifyLikeFailure(type, errorCode, errorMessage);
                }
            }
        }

        /**
         * The callback runs before the ON_STG_FEED_LIKE_MOD event, both on the main looper.
         */
        private void notifyLikeSuccess(final FeedItem feed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLikeSuccess(feed);
                    }
                    EventDispatcher.getInstance().sendEvent(EventId.ON_STG_FEED_LIKE_MOD, feed);
                }
            });
        }

        private void notifyLikeFailure(final int type, final int code, final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLikeFailed(type, code, message);
                    }
                }
            });
        }
    }


    public void addFriend(FeedItem feed, AddFriendCallback callback) {
        // The user id is sent as its decimal string.
        AddFriendScene addFriendScene = new AddFriendScene("" + feed.f_userId, -1L);
        addFriendScene.setCallback(new AddFriendNetCallback(feed, callback));
        NetSceneQueue.a().a(addFriendScene);
    }

    public interface AddFriendCallback {
        void onAddFriendSuccess(FeedItem feedItem);
        void onAddFriendFailed(int errorCode, String errorMessage);
    }

    private static class AddFriendNetCallback implements NetEndListener {
        private FeedItem feedItem;
        private AddFriendCallback callback;

        private Handler handler = new Handler(Looper.getMainLooper());

        public AddFriendNetCallback(FeedItem feedItem, AddFriendCallback callback) {
            this.feedItem = feedItem;
            this.callback = callback;
        }

        @Override
        public void onNetEnd(int errorCode, final int code, final String message, JSONObject jsonResp, Object addFriendScene) {
            // The toast is shown in the thread that calls onNetEnd; only the callback is posted to
            // the main looper.
            if (errorCode == 0 && code == 0) {
                if (feedItem != null) {
                    // Set to 0 before the callback, the same value updateFriendState uses for a
                    // user who is now a friend.
                    feedItem.f_canAdd = 0;
                }
                TGTToast.showToast("已添加为社区好友");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onAddFriendSuccess(feedItem);
                        }
                    }
                });
            } else {
                TGTToast.showToast(message);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onAddFriendFailed(code, message);
                        }
                    }
                });
            }
        }
    }
}
