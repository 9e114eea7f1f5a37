/*
 * Feeds a RecyclerView with a recommended moment stream. getScene builds each paging request, and
 * resolveDataList turns the JSON reply into FeedItem rows with ad and recommended-user rows
 * spliced in. onCreate and onBind then map each row type to its layout. The paging cursor (page,
 * lastflag) lives in fields and is also persisted through ConfigManager under "recommendConfig":
 * resolveDataList saves it and the next getScene reloads it, dropping it once it is over 24 hours
 * old. Comment add/delete replies refresh the matching row through updateView, while
 * updateSecretType and deleteView change mData on the UI thread; a row with f_feedId -1 is the
 * loading footer.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.RecommandFeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.RecAdItem;
import com.tencent.gamehelper.model.RecomFeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentAddCommentScene;
import com.tencent.gamehelper.netscene.MomentDelCommentScene;
import com.tencent.gamehelper.netscene.SquareReComMomentsScene;
import com.tencent.gamehelper.storage.RecommandFeedStorage;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.MomentData;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment2.feed.RecUserCardView;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerAdapter;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐动态流.
 */
public class RecomMomentRecyclerAdapter extends FeedRecyclerAdapter<FeedItem, FeedViewHolder> {
    private static final String TAG = "RecomMomentRecyclerAdapter";
    /**
     * 24*60*60*1000 = 86,400,000 ms, which still fits in an int; parseRecommendConfig compares it
     * against a millisecond difference.
     */
    private static final int DAY_TIME = 24 * 60 * 60* 1000;

    public RecomMomentRecyclerAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper wrapper) {
        super(activity, recyclerView, wrapper);

        // The MomentData page size serves as both the current and the initial item count;
        // isScrollOver compares the reply length against mItemCount when the server sends no
        // hasMore. adIndex starts at 0 and is replaced from each reply's adNextIndex.
        mItemCount = mInitItemCount = MomentData.getMomentPageNum();
        adIndex = 0;
    }

    /**
     * 根据id获取动态,找不到返回null
     */
    private FeedItem getFeedById(long feedId) {
        // Linear scan of mData returning the first row with the given id, or null; the comment
        // callbacks use it to find the row to update.
        FeedItem feedItem = null;
        for (FeedItem item : mData) {
            if(item.f_feedId == feedId) {
                feedItem = item;
                break;
            }
        }
        return feedItem;
    }

    /**
     * 推荐参数
     */
    private String page;
    /**
     * page and lastflag form the server's paging cursor: resolveDataList copies them from each
     * reply and persists them, and getScene sends them back.
     */
    private String lastflag;
    /**
     * 算法编号
     */
    private String recommendAlg;
    /**
     * 模型编号
     */
    private String recommendModel;
    /**
     * 推荐的文章id
     */
    private String recommendId;
    /**
     * 推荐参数
     */
    private String recommendParm;

    /**
     * Reloads the persisted cursor. If the config string is empty the fields keep their current
     * values. If the saved time is more than DAY_TIME ago, both are blanked so the next request
     * starts from the beginning; for example, saved 25 hours ago gives 90,000,000 > 86,400,000.
     */
    private void parseRecommendConfig(){
        String configText = ConfigManager.getInstance().getStringConfig("recommendConfig");
        if(!TextUtils.isEmpty(configText)){
            try{
                JSONObject jsonObject = new JSONObject(configText);
                page = jsonObject.optString("page");
                lastflag = jsonObject.optString("lastflag");
                long saveTime = DataUtil.accurateOptLong(jsonObject,"saveTime");
                //超过24小时从头开始
                if(System.currentTimeMillis() - saveTime > DAY_TIME){
                    page = "";
                    lastflag = "";
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores page, lastflag and the current time as one JSON string; the time is what
     * parseRecommendConfig uses for its 24-hour expiry. If a put throws, the partly filled object
     * is still stored.
     */
    private void saveRecommendConfig(String page,String lastflag){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("lastflag",lastflag);
            jsonObject.put("saveTime",System.currentTimeMillis());
        }catch (JSONException e){
            e.printStackTrace();
        }
        ConfigManager.getInstance().putStringConfig("recommendConfig",jsonObject.toString());
    }

    /**
     * Timestamp of the last normal feed row; updatePageParams sets it and getScene resets it to 0
     * for a first page.
     */
    protected long mFromTime;

    /**
     * Maps a row to a view type for onCreate. Out-of-range positions give 100, which onCreate
     * inflates as the empty layout, and the loading footer (id -1) gives 0. Feed types below 1000
     * collapse to 1, the FeedItemView layout, and other types such as 1001 and 1002 pass through
     * unchanged.
     */
    @Override
    public int getItemType(int position) {
        int type = 100;
        if(position >= 0 && position < mData.size()) {
            FeedItem feedItem = mData.get(position);
            if (feedItem.f_feedId == -1) {
                type = 0;
            } else {
                type = feedItem.f_type;
                if (type < 1000) {
                    //动态流
                    type = 1;
                }
            }
        }
        return type;
    }

    /**
     * Attached only for feeds that FeedManager does not hold (see onCommentAdd). The map set as
     * the scene object carries the moment id and comment. The server's new commentId, read from
     * data.data, is added to the local row, which is then redrawn at level 3.
     */
    private INetSceneCallback mCommentAddCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject data, Object object) {
            if (errCode == 0 && subCode == 0 && object != null) {
                Map map = (Map) object;
                long feedId = (Long) map.get("momentId");
                CommentItem commentItem = (CommentItem) map.get("comment");
                FeedItem feedItem = getFeedById(feedId);
                if (feedItem != null && commentItem != null) {
                    try {
                        JSONObject dataJson = data.getJSONObject("data");
                        long commentId = DataUtil.accurateOptLong(dataJson, "commentId");
                        feedItem.addComment(commentId, commentItem);
                        updateView(feedItem, 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Counterpart of mCommentAddCallback: it removes the comment from the local row, passing its
     * id and replyTotal, then redraws at level 3. Rows no longer in mData are ignored.
     */
    private INetSceneCallback mCommentDeleteCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject data, Object object) {
            if (errCode == 0 && subCode == 0) {
                Map map = (Map) object;
                long feedId = (Long) map.get("momentId");
                long commentId = (Long) map.get("commentId");
                CommentItem commentItem = (CommentItem) map.get("comment");
                FeedItem feedItem = getFeedById(feedId);
                if (feedItem == null) {
                    return;
                }
                feedItem.deleteComment(commentId, commentItem.replyTotal);
                updateView(feedItem, 3);
            }
        }
    };
    /**
     * Ad cursor sent with each request; it is replaced from adNextIndex only when a reply contains
     * ads.
     */
    int adIndex;
    /**
     * Binds by view type. Ordinary feeds go to FeedItemView. Type 1001 shows the ad icon and
     * stores its HomePageFunction in the view tag for the click listener set in onCreate. Type
     * 1002 fills up to three user cards.
     */
    @Override
    public void onBind(FeedViewHolder holder, int position) {
        FeedItem feedItem = mData.get(position);
        final View convertView = holder.convertView;
        int type = getItemType(position);
        if(type > 0) {
            if (convertView instanceof FeedItemView) {
                FeedItemView feedItemView = (FeedItemView)convertView;
                feedItemView.updateView(feedItem, true, true);
            } else {
                if(type == 1001) {//推荐广告
                    RecAdItem adItem = (RecAdItem)feedItem;
                    convertView.setTag(adItem.homePageFunction);
                    ImageView iconIv = convertView.findViewById(R.id.rec_ad_icon);
                    GlideUtil.with(mActivity).load(adItem.homePageFunction.icon).into(iconIv);
                } else if(type == 1002){//推荐用户
                    RecAdItem adItem = (RecAdItem)feedItem;
                    List<RecUserCardView> cardList = new ArrayList<>();
                    cardList.add((RecUserCardView)convertView.findViewById(R.id.rec_user1));
                    cardList.add((RecUserCardView)convertView.findViewById(R.id.rec_user2));
                    cardList.add((RecUserCardView)convertView.findViewById(R.id.rec_user3));
                    int count = adItem.recUserInfos == null ? 0 : adItem.recUserInfos.size();
                    // Only three cards exist in the layout: five users show the first three, and
                    // one user shows one card and hides two.
                    if (count > 3)
                        count = 3;
                    // 刷新三个用户卡片
                    for (int i=0;i<count;i++) {
                        RecUserCardView cardView = cardList.get(i);
                        cardView.setVisibility(View.VISIBLE);
                        cardView.setData(adItem.recUserInfos.get(i));
                    }
                    // 隐藏用户卡片
                    for (int i=count;i<3;i++) {
                        RecUserCardView cardView = cardList.get(i);
                        cardView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        // Rows of type above 1000 are recorded as read on a worker thread each time they are
        // bound, so binding the same row again repeats the save.
        if(feedItem.f_type > 1000) {
            //保存已读数据
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    RecommandFeedManager.getInstance().saveRecommandFeed(RecomFeedItem.initFromObject(feedItem.f_feedId));
                }
            });
        }
    }

    @Override
    public BaseNetScene getScene() {
        // An mUpdateId of 0 marks a first page or a refresh: the time cursor is reset and no
        // read-id list is sent.
        mFromTime = mUpdateId == 0 ? 0 : mFromTime;
        String setWenRead = RecommandFeedManager.getInstance().getHasReadedFeedIds();
        if(TextUtils.isEmpty(setWenRead)|| mUpdateId == 0){
            setWenRead = "";
        }
        // The persisted cursor is reloaded right before the request is built, so a cursor older
        // than 24 hours is dropped at this point.
        parseRecommendConfig();
        SquareReComMomentsScene tmp = new SquareReComMomentsScene(
                20004, flag, mUpdateId, mFromTime,
                setWenRead,page,lastflag,adIndex);
        return tmp;
    }

    /**
     * Builds the add-comment request; onCommentAdd decides whether to attach the callback and
     * payload.
     */
    protected BaseNetScene getCommentScence(long feedId, CommentItem comment) {
        MomentAddCommentScene scene = new MomentAddCommentScene(
                comment, 20004L, feedId);
        return scene;
    }

    @Override
    public void onCommentAdd(long feedId, CommentItem comment) {
        BaseNetScene scene = getCommentScence(feedId, comment);
        // The callback and its map are attached only when FeedManager has no item with this id;
        // otherwise the scene runs without this adapter's callback. The map keys must match the
        // ones mCommentAddCallback reads.
        if (!FeedManager.getInstance().existItem(feedId)) {
            scene.setCallback(mCommentAddCallback);
            Map map = new HashMap();
            map.put("momentId", feedId);
            map.put("comment", comment);
            scene.setObject(map);
        }
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onCommentDelete(long feedId, CommentItem comment) {
        MomentDelCommentScene scene = new MomentDelCommentScene(20004,
                AccountMgr.getInstance().getMyselfUserId(), feedId, comment);
        // Same rule as onCommentAdd. The map also carries commentId, which mCommentDeleteCallback
        // casts to Long.
        if (!FeedManager.getInstance().existItem(feedId)) {
            scene.setCallback(mCommentDeleteCallback);
            Map map = new HashMap();
            map.put("momentId", feedId);
            map.put("commentId", comment.commentId);
            map.put("comment", comment);
            scene.setObject(map);
        }
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject jsonObject) {
        List<FeedItem> feedItemList = new ArrayList<>();
        List<RecomFeedItem> recomFeedItemList = new ArrayList<>();
        if (jsonObject == null) {
            return feedItemList;
        }
        try {
            JSONArray array = jsonObject.getJSONArray("list");
            // The cursor fields are overwritten before the loop, so they are saved even if a later
            // item fails to parse.
            page = jsonObject.optString("page");
            lastflag = jsonObject.optString("lastflag");
            recommendAlg = jsonObject.optString("recommend_algorithm");
            recommendModel = jsonObject.optString("recommend_model");
            recommendId = jsonObject.optString("recommend_id");
            recommendParm = jsonObject.optString("recommend_parms");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FeedItem feedItem = FeedItem.initFromJson(object);
                feedItem.dataPos = i + 1;
                //解析数据
                feedItem.parseFeedData();
                feedItem.f_recommand = 1;
                //附加bizInfo
                feedItem.recommandAlg = recommendAlg;
                feedItem.recommandId = recommendId;
                feedItem.recommandModel = recommendModel;
                feedItem.recommandParm = recommendParm;
                FeedItemBizInfo.attachBizInfoToFeedItem(7, 0, 0,0,0,0,0,feedItem);
                feedItemList.add(feedItem);
                RecomFeedItem recomFeedItem = RecomFeedItem.initFromObject(feedItem.f_feedId);
                recomFeedItemList.add(recomFeedItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //保存推荐配置数据
        saveRecommendConfig(page,lastflag);
        //保存已经获取到再磁盘的id
        RecommandFeedStorage.getInstance().addOrUpdateList(recomFeedItemList);

        //查看是否有推荐广告
        JSONArray mAdArray = jsonObject.optJSONArray("adList");
        // Ads are handled only when adList is non-empty; otherwise adIndex keeps its old value.
        // Entries for which RecAdItem.initFromJson returns null are dropped.
        if(mAdArray != null && mAdArray.length() > 0){
            adIndex = jsonObject.optInt("adNextIndex");
            List<RecAdItem> recAdItemList = new ArrayList<>();
            for (int i = 0;i < mAdArray.length();i++){
                RecAdItem adItem  = RecAdItem.initFromJson(mAdArray.optJSONObject(i));
                if(adItem != null){
                    recAdItemList.add(adItem);
                }
            }
            //按照顺序添加进去
            if(recAdItemList.size() > 0){
                for (int i = 0;i < recAdItemList.size();i++){
                    RecAdItem adItem = recAdItemList.get(i);
                    // Each ad goes to showIndex + i, where i counts the ads inserted before it,
                    // because each insertion shifts later rows by one. With 10 feeds and ads at
                    // showIndex 2 and 5, the first lands at 2 (size 11) and the second at 6. An
                    // index at or past the end appends instead.
                    if(adItem.showIndex + i < feedItemList.size()){
                        feedItemList.add(adItem.showIndex + i,adItem);
                    }else{
                        feedItemList.add(adItem);
                    }
                }
            }
        }
        return feedItemList;
    }

    @Override
    public boolean isScrollOver(List<FeedItem> list, JSONObject jsonObject) {
        // When the reply has no hasMore, a short page counts as the end. With mItemCount 10, a
        // 7-row list is over and a list of 10 or more is not. Any hasMore other than 0 means more
        // pages.
        int hasMore = jsonObject.optInt("hasMore", -1);
        boolean over;
        if(hasMore == -1) {
            if(list.size() < mItemCount) {
                hasMore = 0;
            } else {
                hasMore = 1;
            }
        }
        over = hasMore == 0;
        return over;
    }

    @Override
    public void updatePageParams() {
        // Prepares a load-more request: flag becomes 1, and the cursor takes the id and time of
        // the last row whose type is 1000 or below, skipping trailing rows above that type. An
        // empty list zeroes the cursor, and if no row qualifies the cursor is left unchanged.
        final int count = mData.size();
        flag = 1;
        if (count <= 0) {
            mUpdateId = 0;
            mFromTime = 0;
        } else {
            for (int i = count - 1; i >= 0; i--) {
                FeedItem item = mData.get(i);
                if (item.f_type <= 1000) {
                    mUpdateId = item.f_feedId;
                    mFromTime = item.f_time;
                    break;
                }
            }
        }
    }

    @Override
    public void refreshPageData() {
        // Returns to a fresh-load state: flag 0 and scrolling allowed again.
        flag = 0;
        mScrollOver = false;
    }

    /**
     * Left empty, so this adapter adds no end-of-list row.
     */
    @Override
    public void addNoMoreItem() {
    }

    @Override
    public void removeNoMoreItem() {
    }

    @Override
    public void addLoadItem() {
        // Keeps a single footer: if the last row already has id -1, nothing is added.
        if (mData.size() > 0) {
            if (mData.get(mData.size() - 1).f_feedId == -1) {
                return;
            }
        }
        FeedItem loadMore = FeedItem.getLoadFeedItem();
        mData.add(loadMore);
        notifyDataSetChanged();
    }

    @Override
    public void removeLoadItem() {
        if (mData.size() == 0) {
            return;
        }
        // Only the last row is checked, so a footer elsewhere in the list stays in place.
        FeedItem second = mData.get(mData.size() - 1);
        if (second.f_feedId == -1) {
            mData.remove(second);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeDuplicateData(List<FeedItem> srcList) {
        // Applies the superclass rule first, then the pass below over mData and srcList.
        super.removeDuplicateData(srcList);
        removeDuplicateData(mData,srcList);
    }

    /**
     * Drops every srcList row whose f_feedId already appeared earlier in srcList, keeping the
     * first occurrence; rows above type 1000 are never removed. A null or empty list on either
     * side means nothing is done.
     */
    public void removeDuplicateData(List<FeedItem> targetList, List<FeedItem> srcList) {
        if (targetList == null || srcList == null || targetList.isEmpty() || srcList.isEmpty()) return;
        Iterator<FeedItem> itFeed = srcList.iterator();
        Set<Long> sets = new HashSet<>();
        //打印原始数据中的id
        for (int i = 0;i < targetList.size();i++) {
            b.n(TAG, String.format("原始数据中数据中 %d条动态",targetList.get(i).f_feedId));
        }
        while (itFeed.hasNext()) {
            FeedItem targetItem = itFeed.next();
            //推荐的广告跳过
            if (targetItem.f_type > 1000)
                continue;
            // Set.add returns false for an id seen before; removing through the iterator avoids a
            // ConcurrentModificationException during the loop.
            if (!sets.add(Long.valueOf(targetItem.f_feedId))) {
                itFeed.remove();
                b.n(TAG,String.format("返回的数据中 FeedItem 中第%d条动态是重复的",targetItem.f_feedId));
            }
        }
    }

    /**
     * 更新视图
     *
     * @param feedItem
     */
    public void updateView(FeedItem feedItem, final int level) {
        // Finds the first row with the same id and re-parses the incoming item at the given level
        // on the calling thread. On the UI thread it then copies the item into the stored row with
        // setAlter and redraws that row if it is on screen. Without an Activity nothing is
        // applied, and ids not in mData are ignored.
        if (feedItem == null) {
            return;
        }
        for (int position = 0, count = mData.size();
             position < count; position++) {
            final FeedItem data = mData.get(position);
            if (feedItem.f_feedId == data.f_feedId) {
                feedItem.parseFeedData(level);
                //刷新
                if(mActivity != null) {
                    final int pos = position;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            data.setAlter(feedItem, level);
                            // getViewByPosition can return null for rows scrolled off screen;
                            // those show the updated data on their next bind, since setAlter
                            // already changed the stored row.
                            View view = getViewByPosition(pos);
                            if (view != null) {
                                FeedItemView feedItemView = (FeedItemView) view;
                                feedItemView.updateView(data, level, true);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    public void updateSecretType(long feedId,int secreType){
        // Ids of 0 or below are ignored.
        if(feedId <= 0)
            return;//无效
        if(mActivity != null) {
            // The scan and the change both run on the UI thread. If the page allows removal and
            // the new type counts as private, the row is deleted through deleteView, which posts
            // its own removal; otherwise only the visible view is refreshed.
            mActivity.runOnUiThread(() -> {
                for (int position = 0, count = mData.size();
                     position < count; position++) {
                    final FeedItem data = mData.get(position);
                    if (feedId != data.f_feedId) {
                        continue;
                    }
                    data.f_secretType = secreType;
                    if (VisibleRangeDialog.Companion.canRemoveFeed(mWrapper.reportPageId) && VisibleRangeDialog.Companion.isPrivacy(secreType)) {
                        deleteView(feedId);
                    } else {
                        View view = getViewByPosition(position);
                        if (view != null && view instanceof FeedItemView) {
                            FeedItemView feedItemView = (FeedItemView) view;
                            feedItemView.updateSecretType(data);
                        }
                    }
                    break;
                }
            });
        }
    }

    /**
     * 删除视图
     *
     * @param feedId
     */
    public void deleteView(long feedId) {
        // Finds the first index with this id on the calling thread, then removes by that index in
        // a UI-thread runnable followed by a full notifyDataSetChanged. Missing ids and ids of 0
        // or below do nothing.
        if (feedId <= 0) {
            return;
        }
        int index = 0;
        FeedItem feedItem;
        while (index < mData.size()) {
            feedItem = mData.get(index);
            if (feedItem.f_feedId == feedId) {
                break;
            }
            index++;
        }
        if(index < mData.size() && mActivity != null) {
            final int pos = index;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mData.remove(pos);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Inflates by the type from getItemType: 0 is the loading footer and 1 a FeedItemView
     * initialised with the activity and wrapper. 1001 is the ad row, 1002 the recommended-user
     * row, and anything else the empty layout.
     */
    @Override
    public FeedViewHolder onCreate(ViewGroup parent, int viewType) {
        View viewHolder;
        if (viewType == 0) {
            viewHolder = LayoutInflater.from(mActivity)
                    .inflate(R.layout.loading_foot, parent, false);
        } else if (viewType == 1) {
            viewHolder = LayoutInflater.from(mActivity)
                    .inflate(R.layout.feed_item_view2, parent, false);
            FeedItemView feedItemView = (FeedItemView) viewHolder;
            feedItemView.initView(mActivity,mWrapper);
        } else if(viewType == 1001){//广告item
            View convertView = viewHolder = LayoutInflater.from(mActivity)
                    .inflate(R.layout.feed_item_rec_ad, parent, false);
            // The click reads the HomePageFunction that onBind stores in the tag, so a recycled
            // view acts on the ad it currently shows; a view without such a tag does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(convertView.getTag() != null && convertView.getTag() instanceof HomePageFunction){
                        HomePageFunction function = (HomePageFunction)convertView.getTag();
                        //处理一下点击事件
                        ButtonHandler.handleButtonClick(mActivity,function);
                    }
                }
            });
        } else if(viewType == 1002){//推荐用户
            viewHolder = LayoutInflater.from(mActivity)
                    .inflate(R.layout.feed_item_rec_user, parent, false);
        } else {
            viewHolder = LayoutInflater.from(mActivity)
                    .inflate(R.layout.feed_item_empty, parent, false);
        }
        return new FeedViewHolder(viewHolder);
    }

    @Override
    public void clearData() {
        //清除数据,保留推荐项
        List<FeedItem> recList = new ArrayList<>();
        // Rows above type 1000 survive a clear: they are collected first, the superclass clears,
        // and they are re-added in their old order at the start of mData.
        for (FeedItem feedItem : mData){
            if(feedItem != null && feedItem.f_type > 1000){
                recList.add(feedItem);
            }
        }
        super.clearData();
        mData.addAll(recList);
    }

    @Override
    public void locateCenterView(int firstVisible, int lastVisible) {
        // count is the number of visible items minus one; both loops use RecyclerView child
        // indices 0..count, not adapter positions.
        int count = lastVisible - firstVisible;
        View itemView;
        int minCenterDistance = -1;
        int distance;
        FeedItemView feedItemView;
        int minCenterDistancePos = -1;
        for (int i = 0; i <= count; i++) {
            itemView = mRecyclerView.getChildAt(i);
            if (!(itemView instanceof FeedItemView)) {
                continue;
            }
            feedItemView = (FeedItemView) itemView;
            distance = feedItemView.getFeedCenterDistance();
            // Only positive distances count. The smallest wins, and on a tie the first wins
            // because the comparison is strict; for example, distances 120, 0, 40 pick child 2.
            if (distance > 0) {
                if (minCenterDistance < 0) {
                    minCenterDistance = distance;
                    minCenterDistancePos = i;
                } else if (distance < minCenterDistance) {
                    minCenterDistance = distance;
                    minCenterDistancePos = i;
                }
            }
        }
        // When no child has a positive distance, no view is notified; otherwise exactly one
        // FeedItemView gets true and every other FeedItemView gets false.
        if (minCenterDistancePos >= 0) {
            for (int i = 0; i <= count; i++) {
                itemView = mRecyclerView.getChildAt(i);
                if (!(itemView instanceof FeedItemView)) {
                    continue;
                }
                feedItemView = (FeedItemView) itemView;
                if (i == minCenterDistancePos) {
                    feedItemView.onViewCenter(true);
                } else {
                    feedItemView.onViewCenter(false);
                }
            }
        }
    }
}
