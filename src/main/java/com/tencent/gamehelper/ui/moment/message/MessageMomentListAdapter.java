/*
 * Backs a paged list of the user's unread interaction messages: mentions, comments, likes,
 * pictures, info articles, key-position posts, UGC entries and oasis entries. resolveDataList
 * parses a server page and builds lookup maps from its side lists (momentList, gameList, modList,
 * pictureList, infoList). It then copies display fields from those maps onto each parsed FeedMsg,
 * and drops messages whose referenced content is absent for some categories. getScene builds the
 * next request from mType, the time of the last real row and the mLastReadTime captured from the
 * first page. A sentinel row whose f_feedId is -1 serves as the loading footer; addLoadItem and
 * removeLoadItem manage it and getView draws it with its own layout. The shared click listener
 * sends each message to a screen chosen by its category and f_type, then logs report events,
 * reading mFeeds as filled by the latest resolveDataList call.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.ui.FastClickChecker;
import com.tencent.g4p.sentivity.widget.KeyPosSentivityItemBase;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.UserUnreadMsgListScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.UGCInfoData;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.information.comment.CommentReplyDetailActivity;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.ReplyActivity;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.feed.ContentFactory;
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity;
import com.tencent.gamehelper.utils.OnlineStatusManager;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.videolist.RecommendVideoListActivity;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.pagerlistview.PageListAdapter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageMomentListAdapter extends PageListAdapter<FeedMsg> {
    private static final String TAG = "MessageMomentListAdapter";
    /**
     * When true, getScene requests from the start with lastTime 0 and clears mLastReadTime, so the
     * next resolveDataList captures a fresh value.
     */
    private boolean isRefreshMode;
    private Activity mActivity;
    /**
     * Scene code kept only so SetContactInfoScene can translate it into mType.
     */
    private int mContactInfoScene;
    /**
     * Feeds keyed by feed id, replaced wholesale on every resolveDataList call, so click lookups
     * only see feeds from the most recently parsed page; null until the first parse, which is why
     * the listener checks it.
     */
    private Map<Long, FeedItem> mFeeds;
    private ContextWrapper mWrapper;
    /**
     * Message category sent with every request; 0 until SetContactInfoScene or resetMessageType
     * changes it.
     */
    private int mType;
    /**
     * Zero means not captured yet; resolveDataList stores the server's lastReadTime only while
     * this is zero, so it stays fixed across later pages until a refresh resets it.
     */
    private long mLastReadTime;
    /**
     * One listener is shared by every message row; it finds the clicked FeedMsg through the view
     * tag that getView sets.
     */
    private View.OnClickListener mOnClickListener;

    public MessageMomentListAdapter(Activity activity, ContextWrapper wrapper) {
        super(activity);
        this.mOnClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                Object tag = view.getTag();
                // Footer rows carry a null tag, so clicks on them fall through and do nothing.
                if(tag != null && (tag instanceof FeedMsg)) {
                    FeedMsg item = (FeedMsg)view.getTag();
                    // Picture messages open the avatar page built from the user's own contact
                    // rather than anything taken from the message.
                    if(item.isPictureType()) {
                        AccountMgr.getInstance().getPlatformAccountInfo();
                        CommonHeaderItem headerItem = CommonHeaderItem.createItem(AppContactManager.getInstance().getMySelfContact());
                        ComAvatarViewGroup.clickAvatar(MessageMomentListAdapter.this.mContext, headerItem);
                    }
                    else if(MessageMomentListAdapter.this.mContext != null) {
                        // Comment mentions are tested first, so they never reach the moment branch
                        // even if they also count as moment messages.
                        if(item.isCommentAt()) {
                            MessageMomentListAdapter.this.jumpCommentAtPage(item);
                        }
                        else if(item.isMomentType()) {
                            // Sub-page jumps need the feed in mFeeds for its author id and at
                            // least one nonzero comment id; otherwise the click only reports.
                            if(item.jumpSubPage()) {
                                if(MessageMomentListAdapter.this.mFeeds != null && MessageMomentListAdapter.this.mFeeds.containsKey(Long.valueOf(item.f_feedId)) && (item.rootCommentId > 0L || item.replyCommentId > 0L)) {
                                    Context context = MessageMomentListAdapter.this.mContext;
                                    // Prefer the root comment and fall back to the reply id: root
                                    // 12 with reply 55 gives 12, and root 0 with reply 55 gives
                                    // 55.
                                    long commentId = item.rootCommentId == 0L ? item.replyCommentId : item.rootCommentId;
                                    ReplyActivity.launchWithJumpMoment(context, commentId, item.f_feedId, MessageMomentListAdapter.this.mFeeds.get(item.f_feedId).f_userId, MessageMomentListAdapter.this.mWrapper.scene, item.f_commentId, false);
                                }
                            }
                            else {
                                // Every other moment message opens the single-moment page, passing
                                // the whole message serialized as a JSON string.
                                Intent intent = new Intent();
                                intent.putExtra("friendGameId", item.f_gameId);
                                intent.putExtra("feedId", item.f_feedId);
                                intent.putExtra("reply", false);
                                intent.putExtra("feedMsg", FeedMsg.toJSON(item).toString());
                                SingleMomentActivity.launch(MessageMomentListAdapter.this.mContext, intent);
                            }
                        }
                        else if(item.isInfoType()) {
                            // The page id text stays empty for type 103, since only type 1 and
                            // recharge/collection messages assign one.
                            String pageIdText = "";
                            // Types 1 and 103 and recharge/collection messages with a parsed
                            // article open the article directly; other info messages go to the
                            // comment reply branch.
                            if((item.f_type == 1 || item.isRechargeAndCollectionType() || item.f_type == 103) && item.informationBean != null) {
                                if(item.f_type == 1) {
                                    pageIdText = DataReportManager.getPageIdText(106004L);
                                }
                                else if(item.isRechargeAndCollectionType()) {
                                    pageIdText = DataReportManager.getPageIdText(106032L);
                                }

                                // An f_isVideo value of 1 picks the video list screen instead of
                                // the article detail screen.
                                if(item.informationBean.f_isVideo == 1) {
                                    RecommendVideoListActivity.launchVideoListActivity(MessageMomentListAdapter.this.mContext, item.informationBean, pageIdText);
                                }
                                else {
                                    InformationDetailActivity.launch(MessageMomentListAdapter.this.mContext, item.informationBean, null, pageIdText);
                                }
                            }
                            else {
                                int type = item.f_type;
                                // Types 10, 2 and 201 need a parsed article and open the reply
                                // detail as a second-level comment page.
                                if((type == 10 || type == 2 || type == 201) && item.informationBean != null) {
                                    CommentReplyDetailActivity.prepareEnterReplyDetailActivity(item.informationBean, "" + item.f_commentId, "" + item.rootCommentId, false, "comment_2_page");
                                }
                                else if(item.f_type == 11) {
                                    CommentReplyDetailActivity.prepareEnterReplyDetailActivity(item.informationBean, "" + item.f_commentId, "" + item.rootCommentId, false, "comment_2_page");
                                }
                            }
                        }
                        else if(item.isKeyPosType()) {
                            // The feed id is narrowed to int and passed as the detail id together
                            // with the current user's id.
                            KeyPosSentivityItemBase.launchDetail(AccountMgr.getInstance().getMyselfUserId(), ((int)item.f_feedId));
                        }
                        else if(item.isUGCType()) {
                            // UGC links get display flags appended by type. Types 8 and 17 get
                            // showDetail=0, and types 9, 15 and 16 get showDetail=1. Any other
                            // type opens the URL unchanged. The suffixes begin with & and so
                            // extend an existing query.
                            String clickUrl = item.clickUrl;
                            int type = item.f_type;
                            if(type != 8) {
                                if(type == 17) {
                                    clickUrl = clickUrl + "&showDetail=0&showInput=0";
                                }
                                else if(type == 9 || type == 16 || type == 15) {
                                    clickUrl = clickUrl + "&showDetail=1&showInput=0";
                                }
                            }
                            else {
                                clickUrl = clickUrl + "&showDetail=0&showInput=0";
                            }

                            TGTUtils.openUrl(MessageMomentListAdapter.this.mContext, "\u4E92\u52A8\u5F71\u6E38", clickUrl);
                        }
                        else if(item.isOasisType()) {
                            // The type checks are separate ifs, but the values are distinct, so at
                            // most one launch runs per click.
                            if(item.f_type == 101) {
                                OasisDetailsActivity.Companion.launch(MessageMomentListAdapter.this.mContext, String.valueOf(item.f_feedId), item.f_type, String.valueOf(item.rootCommentId), String.valueOf(item.f_commentId), "106003");
                            }
                            if(item.f_type == 102) {
                                OasisDetailsActivity.Companion.launch(MessageMomentListAdapter.this.mContext, String.valueOf(item.f_feedId), item.f_type, String.valueOf(item.rootCommentId), String.valueOf(item.f_commentId), "106003");
                            }
                            // Types 18 and 19 open the reply page with the type passed through,
                            // picking the comment id the same way as the moment branch.
                            if(item.f_type == 18) {
                                Context context = MessageMomentListAdapter.this.mContext;
                                long commentId = item.rootCommentId == 0L ? item.replyCommentId : item.rootCommentId;
                                ReplyActivity.launch(context, commentId, String.valueOf(item.f_feedId), 18, item.f_commentId, false);
                            }
                            if(item.f_type == 19) {
                                Context context = MessageMomentListAdapter.this.mContext;
                                long commentId = item.rootCommentId == 0L ? item.replyCommentId : item.rootCommentId;
                                ReplyActivity.launch(context, commentId, String.valueOf(item.f_feedId), 19, item.f_commentId, false);
                            }
                        }
                    }

                    // Reporting runs after navigation for every tagged row, picture rows included;
                    // the try keeps a failing report from breaking the click, and only the message
                    // is logged.
                    try {
                        if(item.isAtType()) {
                            DataReportManager.reportModuleLogData(106002, 10606002, 2, 6, 6, null);
                        }
                        else if(item.isCommentType()) {
                            DataReportManager.reportModuleLogData(106003, 10604002, 2, 6, 4, null);
                        }
                        else if(item.isLikeType()) {
                            DataReportManager.reportModuleLogData(106004, 10605002, 2, 6, 5, null);
                        }

                        // The category event above is followed by a second, finer-grained report
                        // for info and moment messages.
                        MessageMomentListAdapter.this.reportInfoAndMoment(item);
                    }
                    catch(Exception e) {
                        TLog.d("MessageMomentListAdapter", e.getMessage());
                    }
                }
            }
        };
        // These fields are assigned after the listener is built, which is fine because it reads
        // them only when a click happens.
        this.mActivity = activity;
        this.mWrapper = wrapper;
        this.mType = 0;
        this.mLastReadTime = 0L;
    }

    /**
     * Maps negative scene codes to a category: -1 gives 1, -2 gives 2, -3 gives 4, and -4 gives 5.
     * Any other code leaves mType unchanged. Unlike resetMessageType, it does not clear existing
     * rows.
     */
    public void SetContactInfoScene(int scene) {
        this.mContactInfoScene = scene;
        if(this.mContactInfoScene == -3) {
            this.mType = 4;
        }
        else if(this.mContactInfoScene == -2) {
            this.mType = 2;
        }
        else if(this.mContactInfoScene == -1) {
            this.mType = 1;
        }
        else if(this.mContactInfoScene == -4) {
            this.mType = 5;
        }
    }

    /**
     * Appends the footer only when the list is empty or its last row is not already a footer, so
     * repeated calls leave a single footer.
     */
    public void addLoadItem() {
        if(this.mData.size() <= 0 || this.mData.get(this.mData.size() - 1).f_feedId != -1) {
            FeedMsg loadItem = new FeedMsg();
            loadItem.f_feedId = -1;
            this.mData.add(loadItem);
            this.notifyDataSetChanged();
        }
    }

    public int getCount() {
        return this.mData.size();
    }

    public Object getItem(int position) {
        return this.mData.get(position);
    }

    public long getItemId(int position) {
        return ((long)position);
    }

    /**
     * View type 0 is the footer and 1 a message row, matching the two types reported by
     * getViewTypeCount.
     */
    public int getItemViewType(int position) {
        return this.mData.get(position).f_feedId == -1 ? 0 : 1;
    }

    /**
     * Builds the next page request, using the time of the oldest loaded message as the cursor.
     * With rows [A at 100, B at 90, footer], the footer is skipped and lastTime is 90. A list
     * holding only the footer, or an empty list, gives 0.
     */
    public BaseNetScene getScene() {
        long lastTime = 0L;
        if(!this.isRefreshMode) {
            int size = this.mData.size();
            if(size > 0) {
                FeedMsg last = this.mData.get(size - 1);
                if(last.f_feedId != -1L) {
                    lastTime = last.f_time;
                }
                else if(size > 1) {
                    // the last entry is the loading footer, so use the one before it
                    lastTime = this.mData.get(size - 2).f_time;
                }
            }
        }
        else {
            this.mLastReadTime = 0L;
        }
        return new UserUnreadMsgListScene(this.mType, lastTime, this.mLastReadTime);
    }

    /**
     * A fresh view is inflated for every position and convertView is never reused; message rows
     * need initView before updateView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        this.getItemViewType(position);
        FeedMsg msg = this.mData.get(position);
        View itemView = null;
        if(msg.f_feedId == -1) {
            // The footer gets no tag and no listener, so tapping it is ignored.
            itemView = LayoutInflater.from(this.mContext).inflate(R.layout.loading_foot, null);
            itemView.setTag(null);
            itemView.setOnClickListener(null);
        }
        else {
            itemView = LayoutInflater.from(this.mContext).inflate(R.layout.message_item_view, null);
            ((MessageItemView)itemView).initView(this.mActivity, this.mWrapper);
            ((MessageItemView)itemView).updateView(msg);
            itemView.setTag(msg);
            itemView.setOnClickListener(this.mOnClickListener);
        }

        return itemView;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public void initData() {
    }

    /**
     * A response whose data has hasMore false or missing ends paging. A response with no data
     * object makes getJSONObject throw, and the catch returns false, so paging is not stopped.
     */
    public boolean isScrollOver(JSONObject response) {
        boolean scrollOver;
        try {
            scrollOver = !response.getJSONObject("data").optBoolean("hasMore");
        }
        catch(Exception e) {
            e.printStackTrace();
            scrollOver = false;
        }
        return scrollOver;
    }

    /**
     * The fast-click guard drops rapid repeated taps before any screen opens.
     */
    private void jumpCommentAtPage(FeedMsg feedMsg) {
        if(FastClickChecker.Companion.isFastClick()) {
            return;
        }
        // Type 23 article mentions open the reply detail: when the mentioned comment is its own
        // root, the first-level page opens, otherwise the second-level page.
        if(feedMsg.f_type == 23 && feedMsg.informationBean != null) {
            if(feedMsg.rootCommentId == feedMsg.f_commentId) {
                CommentReplyDetailActivity.prepareEnterReplyDetailActivity(feedMsg.informationBean, "" + feedMsg.f_commentId, "" + feedMsg.rootCommentId, false, "comment_1_page");
            }
            else {
                CommentReplyDetailActivity.prepareEnterReplyDetailActivity(feedMsg.informationBean, "" + feedMsg.f_commentId, "" + feedMsg.rootCommentId, false, "comment_2_page");
            }
        }
        else if(feedMsg.f_type == 24) {
            FeedItem feedItem = this.mFeeds.get(feedMsg.f_feedId);
            if(feedItem == null) {
                return;
            }

            if(feedMsg.rootCommentId == feedMsg.f_commentId) {
                // The comment id is chosen as in the listener, with the root id preferred and the
                // reply id used when root is 0.
                ReplyActivity.launchWithJumpMoment(this.mContext, feedMsg.rootCommentId == 0L ? feedMsg.replyCommentId : feedMsg.rootCommentId, feedMsg.f_feedId, feedItem.f_userId, this.mWrapper.scene, feedMsg.f_commentId, false);
            }
            else {
                ReplyActivity.launchWithJumpMoment(this.mContext, feedMsg.rootCommentId == 0L ? feedMsg.replyCommentId : feedMsg.rootCommentId, feedMsg.f_feedId, feedItem.f_userId, this.mWrapper.scene, feedMsg.f_commentId, false);
            }
        }
    }

    /**
     * Removes the trailing row only when it is the footer; it does nothing on an empty list or
     * when the last row is a real message.
     */
    public void removeLoadItem() {
        if(this.mData.size() == 0) {
            return;
        }
        FeedMsg last = this.mData.get(this.mData.size() - 1);
        if(last.f_feedId == -1) {
            this.mData.remove(last);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Only info and moment messages report here, and the first matching predicate in this order
     * decides which single event is sent.
     */
    private void reportInfoAndMoment(FeedMsg feedMsg) {
        if(feedMsg.isInfoType() || feedMsg.isMomentType()) {
            if(feedMsg.isRechargeAndCollectionType()) {
                DataReportManager.reportModuleLogData(106032, 200054, 2, 1, 35, feedMsg.getReportExtraMap(0L));
            }
            else if(feedMsg.isInfoAndMomentComment()) {
                DataReportManager.reportModuleLogData(106003, 200496, 2, feedMsg.getReportModuleId(), 35, feedMsg.getReportExtraMap(0L));
            }
            else if(feedMsg.isInfoAndMomentSecondCommentLike()) {
                DataReportManager.reportModuleLogData(106004, 200496, 2, feedMsg.getReportModuleId(), 33, feedMsg.getReportExtraMap(0L));
            }
            else if(feedMsg.isInfoAndMomentLike()) {
                DataReportManager.reportModuleLogData(106004, 200054, 2, feedMsg.getReportModuleId(), 35, feedMsg.getReportExtraMap(0L));
            }
            else if(feedMsg.isAtType()) {
                if(!feedMsg.isCommentAt()) {
                    DataReportManager.reportModuleLogData(106002, 200054, 2, feedMsg.getReportModuleId(), 33, feedMsg.getReportExtraMap(0L));
                } else {
                    DataReportManager.reportModuleLogData(106002, 200496, 2, feedMsg.getReportModuleId(), 33, feedMsg.getReportExtraMap(0L));
                }
            }
        }
    }

    /**
     * Switching category clears the loaded rows so the next page starts from scratch;
     * mLastReadTime is not reset here.
     */
    public void resetMessageType(int type) {
        this.mType = type;
        this.clearData();
    }

    public void setRefreshMode(boolean isRefreshMode) {
        this.isRefreshMode = isRefreshMode;
    }

    /**
     * Returns an empty list for null input or a missing data object. Any null message, or one
     * matching no category, is skipped.
     */
    public List<FeedMsg> resolveDataList(JSONObject json) {
        ArrayList<FeedMsg> result = new ArrayList<>();
        if(json != null) {
            JSONObject data = json.optJSONObject("data");
            if(data != null) {
                // Only the first page after a reset sets the last-read time; later pages keep it.
                if(this.mLastReadTime == 0L) {
                    this.mLastReadTime = DataUtil.accurateOptLong(data, "lastReadTime");
                }

                // Rebuilt per page, so feeds from earlier pages are no longer available for click
                // handling.
                this.mFeeds = new HashMap<>();
                JSONArray momentList = data.optJSONArray("momentList");
                if(momentList != null && momentList.length() > 0) {
                    for(int i = 0; i < momentList.length(); ++i) {
                        FeedItem feedItem = FeedItem.initFromJson(momentList.optJSONObject(i));
                        feedItem.contentForm = ContentFactory.getContentForm(feedItem);
                        // dataPos is the 1-based position of the feed within momentList.
                        feedItem.dataPos = i + 1;
                        this.mFeeds.put(feedItem.f_feedId, feedItem);
                    }
                }

                // Side maps are keyed by the entry's id so that messages can find their content by
                // f_feedId.
                Map ugcInfos = new HashMap();
                JSONArray gameList = data.optJSONArray("gameList");
                if(gameList != null && gameList.length() > 0) {
                    for(int i = 0; i < gameList.length(); ++i) {
                        UGCInfoData ugcInfo = UGCInfoData.initFromJson(gameList.optJSONObject(i));
                        ugcInfos.put(ugcInfo.ugcId, ugcInfo);
                    }
                }

                Map oasisInfos = new HashMap();
                JSONArray modList = data.optJSONArray("modList");
                if(modList != null && modList.length() > 0) {
                    for(int i = 0; i < modList.length(); ++i) {
                        OasisInfo oasisInfo = new OasisInfo();
                        oasisInfo.parse(modList.optJSONObject(i));
                        oasisInfos.put(oasisInfo.id, oasisInfo);
                    }
                }

                Map pictureInfos = new HashMap();
                JSONArray pictureList = data.optJSONArray("pictureList");
                if(pictureList != null && pictureList.length() > 0) {
                    for(int i = 0; i < pictureList.length(); ++i) {
                        JSONObject pictureJson = pictureList.optJSONObject(i);
                        PicLikeInfo picLikeInfo = new PicLikeInfo().parse(pictureJson);
                        pictureInfos.put(picLikeInfo.pictureId, picLikeInfo);
                    }
                }

                // infoList is an object keyed by the feed id as a string, not an array.
                JSONObject infoList = data.optJSONObject("infoList");
                JSONArray list = data.optJSONArray("list");
                if(list != null && list.length() > 0) {
                    for(int i = 0; i < list.length(); ++i) {
                        FeedMsg msg = FeedMsg.parseJson(list.optJSONObject(i));

                        // Moment messages whose feed is missing from momentList are dropped.
                        if(msg != null && msg.isMomentType()) {
                            FeedItem feedItem = this.mFeeds.get(msg.f_feedId);
                            FeedItem source = null;
                            long forwardId = msg.forwardId;
                            // A positive forwardId means the feed forwards another one, which is
                            // looked up as the original.
                            if(forwardId > 0L) {
                                source = this.mFeeds.get(forwardId);
                            }
                            if(feedItem != null) {
                                // For type 21 with the original present, the message text and
                                // links come from the forwarding feed and display fields from the
                                // original. For example, feed 5 forwarding feed 3 shows 5's text
                                // with 3's thumbnail. In every other case the feed itself is the
                                // source.
                                if(msg.f_type == 21 && source != null) {
                                    msg.f_text = feedItem.f_text;
                                    msg.f_links = feedItem.f_links;
                                }
                                else {
                                    source = feedItem;
                                }

                                String thumb = "";
                                try {
                                    // The thumbnail is the thumb of the first element of the
                                    // source's content array; an empty array or parse failure
                                    // leaves it empty.
                                    JSONArray content = new JSONArray(source.f_content);
                                    if(content.length() > 0) {
                                        thumb = content.optJSONObject(0).optString("thumb");
                                    }
                                }
                                catch(Exception e) {
                                    e.printStackTrace();
                                }

                                msg.f_thumbnail = thumb;
                                msg.f_momentText = source.f_text;
                                msg.type = source.f_type;
                                msg.contentForm = source.contentForm;
                                msg.contentAuthor = source.f_name;
                                msg.momentFeedUserId = source.f_userId;
                                msg.momentFeedId = source.f_feedId;
                                result.add(msg);
                            }
                        }
                        else if(msg != null && msg.isPictureType()) {
                            // Picture messages without matching picture info are dropped; the
                            // author becomes the user's own nickname only when one is set.
                            PicLikeInfo picLikeInfo = (PicLikeInfo) pictureInfos.get(msg.f_feedId);
                            if(picLikeInfo != null) {
                                msg.f_thumbnail = picLikeInfo.thumb;
                                msg.contentForm = "\u4E2A\u4EBA\u4E3B\u9875";
                                AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                                if(accountInfo != null && !TextUtils.isEmpty(accountInfo.nickName)) {
                                    msg.contentAuthor = accountInfo.nickName;
                                }

                                result.add(msg);
                            }
                        }
                        else if(msg != null && msg.isInfoType()) {
                            // Info messages are dropped when infoList has no entry for them or the
                            // InformationBean constructor throws.
                            JSONObject infoJson = infoList != null ? infoList.optJSONObject(String.valueOf(msg.f_feedId)) : null;
                            if(infoJson != null) {
                                try {
                                    InformationBean bean = new InformationBean(infoJson);
                                    msg.f_thumbnail = bean.f_icon;
                                    msg.f_momentText = bean.f_title;
                                    msg.type = bean.f_isVideo;
                                    msg.informationBean = bean;
                                    result.add(msg);
                                }
                                catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else if(msg != null && msg.isKeyPosType()) {
                            // Key-position messages are always kept; a feed id of 1 picks the
                            // first fixed icon and text, and any other id picks the second.
                            if(msg.f_feedId == 1L) {
                                msg.f_thumbnail = "https://cdn.example/images/keysense/iconsense.jpg";
                                msg.f_momentText = "\u53D1\u5E03\u7684\u7075\u654F\u5EA6";
                            }
                            else {
                                msg.f_thumbnail = "https://cdn.example/images/keysense/iconkey.jpg";
                                msg.f_momentText = "\u53D1\u5E03\u7684\u952E\u4F4D";
                            }

                            AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                            if(accountInfo != null) {
                                msg.contentAuthor = accountInfo.nickName;
                            }
                            result.add(msg);
                        }
                        else if(msg != null && msg.isUGCType()) {
                            // UGC and oasis messages are kept even without matching side info,
                            // keeping whatever fields the message parsed with.
                            UGCInfoData ugcInfo = (UGCInfoData) ugcInfos.get(msg.f_feedId);
                            if(ugcInfo != null) {
                                msg.f_thumbnail = ugcInfo.bgImage;
                                msg.f_momentText = ugcInfo.ugcTitle;
                                msg.contentAuthor = ugcInfo.authorName;
                            }
                            result.add(msg);
                        }
                        else if(msg != null && msg.isOasisType()) {
                            OasisInfo oasisInfo = (OasisInfo) oasisInfos.get(msg.f_feedId);
                            if(oasisInfo != null) {
                                msg.f_thumbnail = oasisInfo.icon;
                                msg.f_momentText = oasisInfo.name;
                            }

                            result.add(msg);
                        }
                    }
                }
            }
        }

        // The online-status manager is updated with the kept messages only, after filtering.
        OnlineStatusManager.getInstance().update(result);
        return result;
    }

    /**
     * Oasis entry from modList; the numeric id used as map key is parsed from the modId string.
     */
    class OasisInfo {
        long id;
        String icon = "";
        String name = "";
        String modId = "";

        OasisInfo parse(JSONObject object) {
            icon = object.optString("icon");
            name = object.optString("title");
            // A missing or non-numeric modId makes Long.valueOf throw NumberFormatException, and
            // nothing in resolveDataList catches it.
            id = Long.valueOf(modId = object.optString("modId"));
            return this;
        }
    }

    /**
     * Picture entry from pictureList, keyed in resolveDataList by pictureId and matched against a
     * message's f_feedId.
     */
    class PicLikeInfo {
        long pictureId;
        String thumb;

        PicLikeInfo parse(JSONObject object) {
            thumb = object.optString("thumb");
            pictureId = DataUtil.accurateOptLong(object, "pictureId");
            return this;
        }
    }

}
