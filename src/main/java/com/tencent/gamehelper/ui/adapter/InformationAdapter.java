/*
 * Adapts one or two InfoWrapper data sources into list rows for an information feed, and serves as
 * the AdapterListener and CommentListener for the feed views it binds. Rows of the main wrapper
 * come first, then those of the additional wrapper, and getItem, getItemViewType and getView all
 * split positions at the main wrapper's count. User actions on feed rows, such as likes, comments,
 * blacklisting and collection cancel, become net scenes run through SceneCenter. Like and comment
 * scenes get a callback with a map payload only when FeedManager does not already hold the feed.
 * That callback finds the matching FeedItem by scanning the rows and refreshes it on the UI thread
 * through updateView, while played video ids are buffered and sent in batches.
 */
package com.tencent.gamehelper.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentAddCommentScene;
import com.tencent.gamehelper.netscene.MomentDelCommentScene;
import com.tencent.gamehelper.netscene.MomentLikeCommentScene;
import com.tencent.gamehelper.netscene.MomentLikeScene;
import com.tencent.gamehelper.netscene.MomentUpdateVideoViewsScene;
import com.tencent.gamehelper.netscene.SetMomentFeedBottomScene;
import com.tencent.gamehelper.netscene.UserDelCollectionScene;
import com.tencent.gamehelper.statistics.PenguinReportHelper;
import com.tencent.gamehelper.ui.information.InfoActionCallback;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.view.InfoFeedView;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.moment.listener.AdapterListener;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.MomentUtils;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.wegame.common.context.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationAdapter extends BaseAdapter implements AdapterListener, CommentListener {
    private PenguinReportHelper penguinReportHelper;
    private Context mContext;
    private InfoWrapper mWrapper;
    private InfoWrapper mAdditionalWrapper;
    private List<InformationBean> mItems;
    private List<InformationBean> mAdditionalItems;
    /**
     * Shared by every InfoFeedView this adapter binds, so clicks and comment actions from those
     * views come back to this adapter's listener methods.
     */
    private final ContextWrapper mFeedWrapper = new ContextWrapper();
    private String mPageSourceId = "";
    /**
     * Buffer of feed ids whose videos were played; onVideoPlayed fills it and uploadVideoPlayed
     * drains it.
     */
    private List<Long> mVideo = new ArrayList<>();

    @SuppressLint("UseSparseArrays")
    public InformationAdapter(Activity context, InfoWrapper infoWrapper, String pageSourceId) {
        // This constructor dereferences infoWrapper, so it must not be null. Field initializers
        // run before the constructor body, so mInfoActionCallback is already set when it is handed
        // to the wrapper.
        mContext = context;
        mWrapper = infoWrapper;
        mWrapper.infoActionCallback = mInfoActionCallback;
        mItems = infoWrapper.dataSource;
        mPageSourceId = pageSourceId;
        initFeedWrapper();
    }

    /**
     * Either wrapper may be null here; a null wrapper simply contributes zero rows, because
     * getCount(InfoWrapper) returns 0 for it.
     */
    public InformationAdapter(Activity context, InfoWrapper infoWrapper, InfoWrapper additionalWrapper, String pageSourceId) {
        mContext = context;
        mPageSourceId = pageSourceId;
        if (infoWrapper != null) {
            mWrapper = infoWrapper;
            infoWrapper.infoActionCallback = mInfoActionCallback;
            mItems = infoWrapper.dataSource;
        }
        if (additionalWrapper != null) {
            mAdditionalWrapper = additionalWrapper;
            additionalWrapper.infoActionCallback = mInfoActionCallback;
            mAdditionalItems = additionalWrapper.dataSource;
        }
        initFeedWrapper();
    }

    /**
     * Checks both backing lists by List.contains, so the match follows InformationBean's equals.
     */
    public boolean containData(InformationBean bean) {
        if (bean == null) {
            return false;
        }
        if (mItems != null && mItems.contains(bean)) return true;
        if (mAdditionalItems != null && mAdditionalItems.contains(bean)) return true;
        return false;
    }

    @Override
    public int getCount() {
        if (mAdditionalWrapper == null) {
            return getCount(mWrapper);
        }
        // The sum is order-independent, but positions are still laid out main rows first, as
        // getItem shows.
        return getCount(mAdditionalWrapper) + getCount(mWrapper);
    }

    /**
     * For video and live channels two beans share a row, so the count is rounded up by half: 5
     * beans give 5/2 = 2 plus 1 for the odd one, 3 rows, and 4 beans give 2 rows. Other channels
     * get one row per bean.
     */
    private int getCount(InfoWrapper infoWrapper) {
        if (infoWrapper == null) {
            return 0;
        }
        String channelType = infoWrapper.channel.type;
        if (!Channel.isVideo(channelType) && !Channel.isLive2(channelType)) {
            return infoWrapper.dataSource.size();
        }
        int result = infoWrapper.dataSource.size() % 2 == 0 ? 0 : 1;
        return infoWrapper.dataSource.size() / 2 + result;
    }

    /**
     * Maps a flat position onto the two lists. With a main count of 3, positions 0 to 2 read
     * mItems and position 4 reads mAdditionalItems index 1. Negative or out-of-range positions get
     * a fresh empty bean, not null.
     */
    @Override
    public InformationBean getItem(int position) {
        InformationBean result = new InformationBean();
        if (position < 0) {
            return result;
        }
        if (mItems != null && position < getCount(mWrapper)) {
            return mItems.get(position);
        } else if (mAdditionalItems != null && getCount(mWrapper) <= position && position - getCount(mWrapper) < mAdditionalItems.size()) {
            return mAdditionalItems.get(position - getCount(mWrapper));
        }
        return result;
    }

    public InfoWrapper getInfoWrapper() {
        return mWrapper;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Android requires every value from getItemViewType to lie in 0 to 29 here, so each f_type
     * used by the beans must stay below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 30;
    }

    /**
     * Returns the bean's f_type as the view type, with the same main-then-additional split as
     * getItem, and 5 for negative or unmatched positions.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 0) {
            return 5;
        }
        if (mItems != null && position < getCount(mWrapper)) {
            return mItems.get(position).f_type;
        } else if (mAdditionalItems != null && position >= getCount(mWrapper)) {
            return mAdditionalItems.get(position - getCount(mWrapper)).f_type;
        }
        return 5;
    }

    @SuppressLint({"InflateParams", "SimpleDateFormat"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InformationBean bean = getItem(position);
        InfoItem item = new InfoItem();
        item.type = bean.f_type;
        item.info = bean;
        // The item's position is relative to its own section: position 4 with a main count of 3
        // becomes 1.
        item.position = position < getCount(mWrapper) ? position : position - getCount(mWrapper);
        InfoItemView rootView = null;
        // A new view is initialised with the wrapper of the section the position falls in;
        // recycled views keep the wrapper they were created with.
        if (convertView == null) {
            rootView = InfoItem.createItemView(mContext, item.type, "information", mPageSourceId);
            convertView= rootView;
            if (position < getCount(mWrapper)) {
                rootView.initView(mWrapper);
            } else {
                rootView.initView(mAdditionalWrapper);
            }
        } else if (bean.f_type == 14) {
            // this item type always gets a freshly created view instead of the recycled one
            rootView = InfoItem.createItemView(mContext, item.type, "information", mPageSourceId);
            convertView= rootView;
            if (position < getCount(mWrapper)) {
                rootView.initView(mWrapper);
            } else {
                rootView.initView(mAdditionalWrapper);
            }
        } else {
            rootView = (InfoItemView) convertView;
        }
        // Feed views get the shared mFeedWrapper on every bind, so their actions route back into
        // this adapter.
        if (convertView instanceof InfoFeedView) {
            ((InfoFeedView) convertView).setFeedWrapper(mFeedWrapper);
        }
        // The tag, data update and PV report run on every bind, for new and recycled views alike.
        InfoItemView.putItemTag(rootView, bean, position);
        rootView.updateView(item);
        rootView.reportPV();
        return convertView;
    }

    /**
     * The four reaction clicks and the like-total click differ only in the index passed to onLike,
     * which FeedItem turns into a like type and kind.
     */
    @Override
    public void onFeedChiguaClick(FeedItem feedItem) {
        onLike(feedItem, 2);
    }

    @Override
    public void onFeedHugClick(FeedItem feedItem) {
        onLike(feedItem, 4);
    }

    @Override
    public void onFeedLikeClick(FeedItem feedItem) {
        onLike(feedItem, 1);
    }

    @Override
    public void onFeedThumbsUpClick(FeedItem feedItem) {
        onLike(feedItem, 3);
    }

    @Override
    public void onFeedSticky(FeedItem feedItem) {

    }

    @Override
    public void onFeedCommentVoteDelete() {

    }

    @Override
    public void onFeedAddLibClick(FeedItem feedItem) {

    }

    @Override
    public void onFeedRecommendClick(FeedItem feedItem) {

    }

    @Override
    public void onFeedLikeTotalClick(FeedItem feedItem) {
        onLike(feedItem, 5);
    }

    @Override
    public void onFeedRoleNameClick(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        if (mContext instanceof Activity) {
            MomentUtils.jumpToActivity((Activity) mContext, mFeedWrapper, feedItem.f_userId, feedItem.f_jumpType);
        }
    }

    @Override
    public void onFeedActionClick(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        // mPageSourceId must parse as an int, or Integer.valueOf throws NumberFormatException
        // here.
        SingleMomentActivity.launch(mContext, mFeedWrapper.scene, feedItem.f_feedId, Integer.valueOf(mPageSourceId));
    }

    @Override
    public void onFeedDeleteClick(FeedItem feedItem) {

    }

    /**
     * Runs only when both arguments are present; feedCallback reports a failure toast and
     * otherwise does nothing.
     */
    @Override
    public void onFeedSetBottom(ContextWrapper contextWrapper, FeedItem feedItem) {
        if (contextWrapper != null && feedItem != null) {
            BaseNetScene scene = new SetMomentFeedBottomScene(contextWrapper.userId, contextWrapper.gameId, feedItem.f_feedId);
            scene.setCallback(feedCallback);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    @Override
    public void onForwardDelete(CommentItem item) {

    }

    /**
     * The callback and payload are attached only when FeedManager does not already hold the
     * moment. Otherwise the scene runs with no callback, so this adapter makes no local update.
     */
    @Override
    public void onCommentAdd(long l, CommentItem commentItem) {
        BaseNetScene baseNetScene = getCommentScence(l, commentItem);
        if (!FeedManager.getInstance().existItem(l)) {
            baseNetScene.setCallback(mCommentAddCallback);
            Map<String, Object> map = new HashMap<>();
            map.put("momentId", l);
            map.put("comment", commentItem);
            baseNetScene.setObject(map);
        }
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    @Override
    public void onCommentAtNameClick(long userId) {

    }

    @Override
    public void onCommentAuthorSetTop(CommentWrapper commentWrapper, CommentItem commentItem) {

    }

    @Override
    public void onCommentDelete(long feedId, CommentItem item) {
        MomentDelCommentScene netScene = new MomentDelCommentScene(mFeedWrapper.gameId, mFeedWrapper.userId, feedId, item);
        if (!FeedManager.getInstance().existItem(feedId)) {
            netScene.setCallback(mCommentDeleteCallback);
            Map<String, Object> map = new HashMap<>();
            map.put("momentId", feedId);
            map.put("commentId", item.commentId);
            map.put("comment", item);
            netScene.setObject(map);
        }
        SceneCenter.getInstance().doScene(netScene);
    }

    @Override
    public boolean onCommentLikeClick(long feedId, CommentItem item) {
        // Toggles the comment's like state: an isLike of 0 sends type 1, and any other value sends
        // type 0.
        int type = item.isLike == 0 ? 1 : 0;
        BaseNetScene netScene = new MomentLikeCommentScene(item.gameId, mFeedWrapper.userId, mFeedWrapper.roleId, item.commentId, type);
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int errCode, String message, JSONObject jsonObject, Object o) {
                // On success the change is broadcast as an event with the comment id and new type,
                // not applied to the item here; any failure shows the server message.
                if (i == 0 && errCode == 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("commentId", item.commentId);
                    map.put("type", type);
                    EventCenter.getInstance().postEvent(EventId.ON_STG_COMMENT_LIKE_MOD, map);
                } else {
                    TGTToast.showToast("" + message);
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
        // Returns true right away, before the request finishes.
        return true;
    }

    @Override
    public void onCommentMoreClick(int type, long feedId) {
        if (mContext instanceof Activity) {
            SingleMomentActivity.launch(mContext, mFeedWrapper.scene, feedId, Integer.valueOf(mPageSourceId));
        }
    }

    @Override
    public void onCommentMoreReplyClick(long userId) {

    }

    @Override
    public void onCommentNameClick(long userId, int jumpType) {
        if (mContext instanceof Activity) {
            MomentUtils.jumpToActivity((Activity) mContext, mFeedWrapper, userId, jumpType);
        }
    }

    @Override
    public void onCommentSetTop(CommentWrapper commentWrapper, CommentItem commentItem) {

    }

    /**
     * Requires a BaseActivity, because the dialog is shown through its support fragment manager.
     * The blacklist call runs only when the right button is pressed.
     */
    @Override
    public void onCommentUserBlack(final long friendUserId) {
        if (!(mContext instanceof BaseActivity)) {
            return;
        }
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightButtonTextColorId(R.color.CgLink_600);
        dialog.setContent(AppContextHolder.getAppContext().getResources().getString(R.string.moment_feed_addblack));
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MomentUtils.addUserBlack(friendUserId);
            }
        });
        dialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "addblack");
    }

    private BaseNetScene getCommentScence(long l, CommentItem commentItem) {
        return new MomentAddCommentScene(commentItem, mFeedWrapper.gameId, l);
    }

    /**
     * Registers this adapter as both listeners on the shared wrapper, so any view holding
     * mFeedWrapper calls back into this adapter.
     */
    private void initFeedWrapper() {
        mFeedWrapper.init(0L, 0, 7);
        mFeedWrapper.adapterListener = this;
        mFeedWrapper.commentListener = this;
    }

    /**
     * The like is applied to the item locally first, then sent to the server. A missing current
     * role sends roleId 0.
     */
    private void onLike(FeedItem item, int index) {
        int type = item.getLikeType(index);
        int likeKind = item.adjustLikeKind(index);
        Role curRole = AccountMgr.getInstance().getCurrentRole();
        long roleId = curRole == null ? 0 : curRole.f_roleId;
        item.addOrRemoveLike(type, likeKind);

        BaseNetScene netScene = getMomentLikeScene(item, type, roleId, likeKind);
        // As with comments, the result callback and its payload map are attached only when
        // FeedManager does not already hold the feed.
        if (!FeedManager.getInstance().existItem(item.f_feedId)) {
            netScene.setCallback(mFeedLikeCallback);
            Map<String, Object> map = new HashMap<>();
            map.put("roleId", roleId);
            map.put("momentId", item.f_feedId);
            map.put("type", type);
            map.put("likeKind", likeKind);
            netScene.setObject(map);
        }
        SceneCenter.getInstance().doScene(netScene);
    }

    @NonNull
    private BaseNetScene getMomentLikeScene(FeedItem item, int type, long roleId, int likeKind) {
        return new MomentLikeScene(item.f_gameId, mFeedWrapper.userId, roleId, item.f_feedId, type, likeKind);
    }

    /**
     * Reads back the payload that onLike stored. The casts rely on onLike having put a long roleId
     * and momentId and int type and likeKind. On success the feed in the list is updated and
     * refreshed at level 2.
     */
    private INetSceneCallback mFeedLikeCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int i, int errCode, String message, JSONObject jsonObject, final Object o) {
            if (i != 0 || errCode != 0) {
                return;
            }
            final Map map = (Map) o;
            if (map == null) {
                return;
            }
            long roleId = (long) map.get("roleId");
            long feedId = (long) map.get("momentId");
            int type = (int) map.get("type");
            int likeKind = (int) map.get("likeKind");
            FeedItem feedItem = getFeedById(feedId);
            if (feedItem == null) {
                return;
            }
            feedItem.addOrRemoveLike(type, likeKind);
            updateView(feedItem, 2);
        }
    };

    /**
     * Needs the response's "data" object to hold the new commentId. If "data" is missing, the
     * JSONException is printed and no comment is added to the feed.
     */
    private INetSceneCallback mCommentAddCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int i, int errCode, String message, JSONObject object, final Object o) {
            if (i != 0 || errCode != 0) {
                return;
            }
            if (o == null) {
                return;
            }
            Map map = (Map) o;
            long feedId = (long) map.get("momentId");
            CommentItem item = (CommentItem) map.get("comment");
            FeedItem feedItem = getFeedById(feedId);
            if (feedItem == null || item == null) {
                return;
            }
            try {
                long commentId = DataUtil.accurateOptLong(object.getJSONObject("data"), "commentId");
                feedItem.addComment(commentId, item);
                updateView(feedItem, 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Removes the comment from the matched feed using the stored id and the comment's replyTotal,
     * then refreshes at level 3.
     */
    private INetSceneCallback mCommentDeleteCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int i, int errCode, String message, JSONObject object, final Object o) {
            if (i != 0 || errCode != 0) {
                return;
            }
            Map map = (Map) o;
            long feedId = (long) map.get("momentId");
            long commentId = (long) map.get("commentId");
            CommentItem item = (CommentItem) map.get("comment");
            FeedItem feedItem = getFeedById(feedId);
            if (feedItem == null) {
                return;
            }
            feedItem.deleteComment(commentId, item.replyTotal);
            updateView(feedItem, 3);
        }
    };

    /**
     * Linear scan over every row via getItem. It returns the first bean whose feedItem has the
     * given id, or null when none matches.
     */
    @Nullable
    private FeedItem getFeedById(long feedId) {
        int count = getCount();
        for (int i = 0; i < count; ++i) {
            InformationBean bean = getItem(i);
            if (bean == null) {
                continue;
            }
            FeedItem feedItem = bean.feedItem;
            if (feedItem != null && feedItem.f_feedId == feedId) {
                return feedItem;
            }
        }
        return null;
    }

    /**
     * Cancels a collection on the server. The result is handled through the handler from
     * GameTools: on success the bean is removed from both lists and the list refreshes; on failure
     * the server message is shown.
     */
    private InfoActionCallback mInfoActionCallback = new InfoActionCallback() {
        @Override
        public void onCollectionCancel(final InformationBean bean) {
            if (bean == null) {
                return;
            }
            BaseNetScene scene = new UserDelCollectionScene(bean.f_infoId);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int result, final int error, final String msg, JSONObject data, Object obj) {
                    GameTools.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 0 && error == 0) {
                                mItems.remove(bean);
                                if (mAdditionalItems != null) {
                                    mAdditionalItems.remove(bean);
                                }
                                notifyDataSetChanged();
                                TGTToast.showToast(mContext, "取消收藏成功", 0);
                            } else {
                                TGTToast.showToast(mContext, "" + msg, 0);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    };


    /**
     * Shows a failure toast only when the network result is nonzero; errCode is not checked.
     */
    private INetSceneCallback feedCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(final int result, int errCode, String msg, JSONObject jsonObject, Object o) {
            if (result != 0) {
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        TGTToast.showToast(R.string.opreate_failed);
                    }
                });
            }
        }
    };

    /**
     * Swaps in newBean at oldBean's index in whichever list holds it. The swap runs on the UI
     * thread because it calls notifyDataSetChanged.
     */
    public void replaceItem(final InformationBean oldBean, final InformationBean newBean) {
        if (oldBean == null || newBean == null) {
            return;
        }
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mItems != null && mItems.contains(oldBean)) {
                    int index = mItems.indexOf(oldBean);
                    // Inserting first shifts oldBean to index + 1, so newBean takes its place
                    // before remove(Object) drops the first bean equal to oldBean.
                    mItems.add(index, newBean);
                    mItems.remove(oldBean);
                    notifyDataSetChanged();
                }
                if (mAdditionalItems != null && mAdditionalItems.contains(oldBean)) {
                    int index = mAdditionalItems.indexOf(oldBean);
                    mAdditionalItems.add(index, newBean);
                    mAdditionalItems.remove(oldBean);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Exposure is recorded only once a PenguinReportHelper has been set. A video-type row reports
     * its own id plus every non-null id in its nested list, and other rows report just their info
     * id.
     */
    public void reportInfoExpose(final int position) {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                InformationBean info = getItem(position);
                if (info != null && penguinReportHelper != null) {
                    if (InfoItem.isVideoType(info.f_type)) {
                        penguinReportHelper.addExposeVideoId(info.f_infoId);
                        if (info.list == null) {
                            return;
                        }
                        for (InformationBean item : info.list) {
                            if (item == null) {
                                continue;
                            }
                            penguinReportHelper.addExposeVideoId(item.f_infoId);
                        }
                    } else {
                        penguinReportHelper.addExposeInfoId(info.f_infoId);
                    }
                }
            }
        });
    }

    public void setPenguinReportHelper(PenguinReportHelper penguinReportHelper) {
        this.penguinReportHelper = penguinReportHelper;
    }

    /**
     * Every row whose feed id matches has its own FeedItem updated from the given one at the given
     * level, and each match triggers notifyDataSetChanged.
     */
    public void updateView(final FeedItem feedItem, final int level) {
        if (feedItem == null) {
            return;
        }
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int count = getCount();
                for (int i = 0; i < count; ++i) {
                    InformationBean informationBean = getItem(i);
                    if (informationBean == null) {
                        continue;
                    }
                    if (informationBean.feedItem != null && informationBean.feedItem.f_feedId == feedItem.f_feedId) {
                        feedItem.parseFeedData(level);
                        informationBean.feedItem.setAlter(feedItem, level);
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Sends nothing until 10 ids are buffered, then uploads them all at once.
     */
    @Override
    public void onVideoPlayed(FeedItem feedItem) {
        // 调接口
        if (feedItem == null) {
            return;
        }
        mVideo.add(feedItem.f_feedId);
        if(mVideo.size() >= 10){
            uploadVideoPlayed();
        }
    }

    /**
     * Sends the buffered ids joined by "|", so ids 11 and 22 become "11|22". The buffer is cleared
     * right after the scene is dispatched, not when it finishes, and the callback changes no
     * adapter state.
     */
    public void uploadVideoPlayed() {
        if (mVideo != null && mVideo.size() > 0) {
            String feedIdList = TextUtils.join("|", mVideo);
            BaseNetScene scene = new MomentUpdateVideoViewsScene(feedIdList);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int result, int returnCode, String msg, JSONObject jsonObject, Object o) {
                    com.tencent.tlog.a.d("datata", "result = " + result + ", returnCode = " + returnCode);
                }
            });
            SceneCenter.getInstance().doScene(scene);
            mVideo.clear();
        }
    }
}
