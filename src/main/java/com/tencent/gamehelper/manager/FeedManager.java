/*
 * Handles liking feeds and read-only queries over the feed list held by FeedStorageModel. feedLike
 * passes several gates: auth and role, blacklist, level authority when likeType is 1, and a
 * per-feed in-flight guard. It then calls addOrRemoveLike on the item and sends a MomentLikeScene.
 * The callback clears the in-flight mark and calls addOrRemoveLike again, with the same type on
 * success or the opposite type on failure. It then posts ON_STG_FEED_LIKE_MOD, and on success it
 * may show the gossip-group dialog. The query methods filter by game, user and a feed-ID bound,
 * then sort by descending feed ID.
 */
package com.tencent.gamehelper.manager;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentLikeScene;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class FeedManager {
    private static final String TAG = "FeedManager";

    private static volatile FeedManager sInstance;

    /**
     * Feed IDs with a like request in flight. feedLike adds an ID just before sending, and the
     * request callback removes it first, so further taps on that feed return false until the
     * server answers.
     */
    private Set<Long> mRequestingLikeSet = new HashSet<Long>();
    /**
     * Only stored and returned here; nothing in this class reads it for the like or query logic.
     */
    private long topicId = 0;

    private FeedComparator mComparator = new FeedComparator();

    public static FeedManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each handleFeed* wrapper fixes the kind passed to feedLike: total 5, like 1, chigua 2,
     * thumbs-up 3, hug 4.
     */
    public boolean handleFeedLikeTotal(FeedItem item, int position) {
        return feedLike(item, 5, position);
    }

    public boolean handleFeedLike(FeedItem item, int position) {
        return feedLike(item, 1, position);
    }

    public boolean handleFeedThumbsUp(FeedItem item, int position) {
        return feedLike(item, 3, position);
    }

    public boolean handleFeedHug(FeedItem item, int position) {
        return feedLike(item, 4, position);
    }

    public boolean handleFeedChigua(FeedItem item, int position) {
        return feedLike(item, 2, position);
    }

    public boolean feedLike(FeedItem item, int kind, int position) {
        // A true result from checkAuthAndRole stops the like, so true here means the check blocked
        // the action.
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return false;
        }
        if (FriendRelationUtil.isAppBlacklisted(item.f_userId)) {
            TGTToast.showCenterPicToast(ContextHolder.getApplicationContext().getResources().getString(R.string.blacklist_interact_limit_tip));
            return false;
        }
        // Only likeType 1 triggers the level-authority check, and the rollback in the callback
        // treats 1 and every other value as opposites.
        int likeType = item.getLikeType(kind);
        if (likeType == 1) {
            if (!LevelAuthorityManager.getInstance().checkAuth("LIKE_INFO_MOMENT", true)) {
                return false;
            }
        }

        // Tested after all the gates, so a refused attempt never adds the ID and cannot leave it
        // stuck in the set.
        if (mRequestingLikeSet.contains(item.f_feedId)) {
            return false;
        }
        mRequestingLikeSet.add(item.f_feedId);
        // The adjusted kind is used for the local change, the request and the callback, so the
        // callback's addOrRemoveLike targets the same kind.
        kind = item.adjustLikeKind(kind);
        item.addOrRemoveLike(likeType, kind);
        sendLikeRequest(item, kind, likeType, position);
        // True only means the request was sent; the outcome arrives later through the callback.
        return true;
    }

    private void sendLikeRequest(final FeedItem item, final int kind, final int likeType, final int position) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        // Sent as 0 when there is no current role.
        long roleId = 0;
        if (role != null) {
            roleId = role.f_roleId;
        }
        long userId = DataUtil.optLong(AccountMgr.getUserId());

        BaseNetScene scene = new MomentLikeScene(item.f_gameId, userId, roleId, item.f_feedId, likeType, kind);
        scene.setCallback((result, returnCode, errMsg, jsonObj, data) -> {
            // Removed before anything else, so the feed can be liked again whatever the outcome.
            mRequestingLikeSet.remove(item.f_feedId);
            int type = likeType;
            //失败状态下点赞状态回滚
            if ((result != 0 || returnCode != 0) && returnCode != -31015 && returnCode != -31025) {
                if (type == 1) {
                    type = 0;
                } else {
                    type = 1;
                }
            }
            // On success this re-applies the same likeType used in feedLike; after a flip it
            // passes the opposite type to undo the earlier change.
            item.addOrRemoveLike(type, kind);
            EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_LIKE_MOD, item);
            if (result == 0 && returnCode == 0) {
                checkShowBuildChiguaDialog(item, jsonObj, position);
            } else {
                LogUtil.logFormat(TAG, "sendLikeRequest fail, result:%d, returnCode:%d", result, returnCode);
                TGTToast.showToast(errMsg);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void checkShowBuildChiguaDialog(FeedItem item, JSONObject jsonObj, int position) {
        // Runs on the GameTools handler. A createGossipGroup value above 0 shows the dialog unless
        // the item already has groupShareInfo, and the value 2 passes true as the last argument.
        GameTools.getInstance().getHandler().post(() -> {
            JSONObject dataObj = jsonObj.optJSONObject("data");
            if (dataObj == null) {
                return;
            }
            int type = dataObj.optInt("createGossipGroup");
            if (type > 0 && item.groupShareInfo == null) {
                PGProtocol.getMomentProtocol().showBuildChiguaDialog(ActivityUtil.gCurrentActivity, position, item, type == 2);
            }
        });
    }

    /**
     * Scans the whole stored list and returns the first match in list order, or null when none
     * matches.
     */
    public FeedItem getItemById(long feedId) {
        List<FeedItem> listAll = FeedStorageModel.Companion.get().getAllItemList();
        Collection<FeedItem> feedItems = new ArrayList<>();
        for (FeedItem item: listAll) {
            if (item.f_feedId == feedId) {
                feedItems.add(item);
            }
        }
        if (feedItems.size() == 0) {
            return null;
        }
        return feedItems.iterator().next();
    }

    public boolean existItem(long feedId) {
        List<FeedItem> list = FeedStorageModel.Companion.get().getAllItemList();
        for (FeedItem item: list) {
            if (item.f_feedId == feedId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A filter is ignored when its argument is 0 or less. The feedId bound is exclusive and keeps
     * smaller IDs. Example: feedId 100, number 2 and IDs 120, 99, 98, 50 give 99 and 98.
     */
    public List<FeedItem> getAfterLimitData(final long feedId, int number, int gameId, long userId) {
        List<FeedItem> listAll = FeedStorageModel.Companion.get().getAllItemList();
        List<FeedItem> list = new ArrayList<>();
        for (FeedItem item: listAll) {
            if (gameId > 0 && item.f_gameId != gameId) {
                continue;
            }
            if (feedId > 0 && item.f_feedId >= feedId) {
                continue;
            }
            if (userId > 0 && item.f_userId != userId) {
                continue;
            }
            list.add(item);
        }
        Collections.sort(list, mComparator);
        if (list.size() > number) {
            // subList returns a view of the list built in this call, holding the first number
            // items after sorting.
            return list.subList(0, number);
        }
        return list;
    }

    /**
     * Keeps IDs above feedId, with no count limit. With feedId 100 and IDs 120 and 100, fromCache
     * true keeps both, while false keeps only 120.
     */
    public List<FeedItem> getBeforeData(final long feedId, int gameId, long userId, boolean fromCache) {
        List<FeedItem> listAll = FeedStorageModel.Companion.get().getAllItemList();
        Collection<FeedItem> feedItems = new ArrayList<>();
        for (FeedItem item: listAll) {
            if (gameId > 0 && item.f_gameId != gameId) {
                continue;
            }
            if (feedId > 0 && (fromCache ? item.f_feedId < feedId : item.f_feedId <= feedId)) {
                continue;
            }
            if (userId > 0 && item.f_userId != userId) {
                continue;
            }
            feedItems.add(item);
        }
        List<FeedItem> list = new ArrayList<>(feedItems);
        Collections.sort(list, mComparator);
        return list;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getTopicId() {
        return this.topicId;
    }

    public List<FeedItem> getFirstLimitData(int number, int gameId, long userId) {
        // A feedId of 0 disables the ID bound, so this returns the highest IDs first, up to
        // number.
        return getAfterLimitData(0L, number, gameId, userId);
    }

    /**
     * Orders by descending f_feedId using comparisons rather than subtraction, so long IDs never
     * overflow an int result.
     */
    private static class FeedComparator implements Comparator<FeedItem> {

        @Override
        public int compare(FeedItem lhs, FeedItem rhs) {
            if (lhs.f_feedId > rhs.f_feedId) {
                return -1;
            } else if (lhs.f_feedId < rhs.f_feedId) {
                return 1;
            }
            return 0;
        }
    }


}
