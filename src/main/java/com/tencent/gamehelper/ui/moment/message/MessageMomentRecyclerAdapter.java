package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.moment.message.model.FriendRankInfo;
import com.tencent.gamehelper.ui.moment.message.model.GroupRankInfo;
import com.tencent.gamehelper.ui.moment.message.model.OasisInfo;
import com.tencent.gamehelper.ui.moment.message.model.PicLikeInfo;
import com.tencent.gamehelper.ui.moment.message.model.UGCInfoData;
import com.tencent.gamehelper.ui.moment.scene.RemindMsgDeleteScene;
import com.tencent.gamehelper.ui.moment.scene.RemindMsgShieldScene;
import com.tencent.gamehelper.netscene.UserUnreadMsgListScene;
import com.tencent.gamehelper.ui.moment2.ViewHolder;
import com.tencent.gamehelper.ui.moment2.feed.ContentFactory;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerAdapter;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageMomentRecyclerAdapter extends FlatRecyclerAdapter<FeedMsg, ViewHolder> {

    private long mFromTime;
    private long mLastReadTime;
    private int mSceneType;  //1：点赞、2：评论、4：被@

    private IEmptyListener emptyListener;

    public MessageMomentRecyclerAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    @Override
    public void initData() {

    }

    @Override
    public BaseNetScene getScene() {
        BaseNetScene scene = new UserUnreadMsgListScene(mSceneType, mFromTime, mLastReadTime);
        return scene;
    }

    /**
     * Maps the negative page type to the server scene type, e.g. -3 gives 4 (@). Any other value
     * leaves mSceneType unchanged.
     */
    public void setScene(int type) {
        if (type == -3) {
            this.mSceneType = 4;
        } else if (type == -2) {
            this.mSceneType = 2;
        } else if (type == -1) {
            this.mSceneType = 1;
        } else if (type == -4) {
            this.mSceneType = 5;
        } else if (type == -5) {
            this.mSceneType = 6;
        }
    }

    @Override
    public List<FeedMsg> resolveDataList(JSONObject response) {
        List<FeedMsg> dataList = new ArrayList<>();
        if (response == null) {
            return dataList;
        }
        // lastReadTime is taken only from the first page while it is still 0, so later pages send
        // the same value. refreshPageData resets it so that a reload picks up a fresh one.
        if (mLastReadTime == 0) {
            mLastReadTime = DataUtil.accurateOptLong(response, "lastReadTime");
        }
        JSONArray list = response.optJSONArray("list");
        if (list == null || list.length() <= 0) {
            return dataList;
        }
        //1.动态
        Map<Long, FeedItem> momentMap = parseMomentList(response);
        //2.资讯
        Map<Long, InformationBean> infoMap = parseInfoList(response);
        //3.图片
        Map<Long, PicLikeInfo> picMap = parsePicList(response);
        //4.UGC
        Map<Long, UGCInfoData> gameMap = parseGameList(response);
        //5.绿洲
        Map<Long, OasisInfo> modMap = parseModList(response);
        for (int i = 0, size = list.length(); i < size; i++) {
            JSONObject json = list.optJSONObject(i);
            FeedMsg msg = FeedMsg.parseJson(json);
            if (msg != null) {
                if (msg.isMomentType()) {
                    FeedItem item = momentMap.get(msg.id);
                    // Moment, info and picture messages with no matching content entry are
                    // dropped. UGC and oasis messages below are kept even without one.
                    if (item == null) {
                        continue;
                    }
                    // For a forwarded moment with an @, the text and links shown come from the
                    // forwarding moment, while the preview shows the original moment. If the
                    // original is not in momentList, the forwarding moment is shown as is.
                    if (msg.isForwardMomentAtType() && msg.forwardId > 0) {
                        FeedItem forwardItem = momentMap.get(msg.forwardId);
                        if (forwardItem != null) {
                            msg.text = item.f_text;
                            msg.links = item.f_links;
                            item = forwardItem;
                        }
                    }
                    msg.contentData = item;
                    msg.contentThumbnail = ContentFactory.getFeedImage(item);
                    msg.contentAuthor = item.f_name;
                    msg.contentDesc = ContentFactory.getLinksText(item.contentForm, item.f_text);
                    if (item.f_type == 3 || item.f_type == 5) {
                        msg.isVideo = true;
                    }
                    // Any contentValid other than 1 marks the content as invalid.
                    msg.isContentInvalid = item.contentValid != 1;
                    dataList.add(msg);
                } else if (msg.isInfoType()) {
                    InformationBean info = infoMap.get(msg.id);
                    if (info == null) {
                        continue;
                    }
                    msg.contentData = info;
                    msg.contentThumbnail = info.f_icon;
                    msg.contentDesc = info.f_title;
                    msg.isVideo = info.f_isVideo == 1;
                    dataList.add(msg);
                } else if (msg.isPictureType()) {
                    PicLikeInfo info = picMap.get(msg.id);
                    if (info == null) {
                        continue;
                    }
                    msg.contentData = info;
                    msg.contentThumbnail = info.thumb;
                    // For thanks messages the author is the sender. Otherwise the content belongs
                    // to the current user.
                    if (msg.isThanks) {
                        msg.contentAuthor = msg.name;
                    } else {
                        msg.contentAuthor = AccountMgr.getInstance().getNickName();
                    }
                    msg.contentDesc = "个人主页";
                    dataList.add(msg);
                } else if (msg.isKeyPosType()) {
                    // Only ids 0, 1 and 3 have a thumbnail and description. Any other id is still
                    // added, with empty strings.
                    if (msg.id == 1) {
                        msg.contentThumbnail = "https://imgcdn.example/images/keysense/iconsense.jpg";
                        msg.contentDesc = "发布的灵敏度";
                    } else if (msg.id == 0) {
                        msg.contentThumbnail = "https://imgcdn.example/images/keysense/iconkey.jpg";
                        msg.contentDesc = "发布的键位";
                    } else if (msg.id == 3) {
                        msg.contentThumbnail = "https://imgcdn.example/images/baike/jianwei/zaijufenxiang.png";
                        msg.contentDesc = "发布的载具键位";
                    } else {
                        msg.contentThumbnail = "";
                        msg.contentDesc = "";
                    }

                    if (msg.isThanks) {
                        msg.contentAuthor = msg.name;
                    } else {
                        msg.contentAuthor = AccountMgr.getInstance().getNickName();
                    }
                    dataList.add(msg);
                } else if (msg.isUGCType()) {
                    UGCInfoData ugcInfo = gameMap.get(msg.id);
                    if (ugcInfo != null) {
                        msg.contentData = ugcInfo;
                        msg.contentThumbnail = ugcInfo.bgImage;
                        msg.contentAuthor = ugcInfo.authorName;
                        msg.contentDesc = ugcInfo.ugcTitle;
                    }
                    dataList.add(msg);
                } else if (msg.isOasisType()) {
                    OasisInfo oasisInfo = modMap.get(msg.id);
                    if (oasisInfo != null) {
                        msg.contentData = oasisInfo;
                        msg.contentThumbnail = oasisInfo.icon;
                        msg.contentDesc = oasisInfo.name;
                    }
                    dataList.add(msg);
                } else if (msg.isGroupRankType()) {
                    // Rank messages carry their own data in the message JSON instead of in a
                    // separate content list.
                    GroupRankInfo rankInfo = GroupRankInfo.parseJson(json);
                    msg.contentData = rankInfo;
                    msg.contentThumbnail = rankInfo.groupIcon;
                    msg.contentAuthor = rankInfo.groupName;
                    msg.contentDesc = rankInfo.rankDesc;
                    dataList.add(msg);
                } else if (msg.isFriendRankType()) {
                    FriendRankInfo rankInfo = FriendRankInfo.parseJson(json);
                    msg.contentData = rankInfo;
                    msg.contentThumbnail = Util.getDrawableUrl(mActivity, "cg_friend_rank_share_pic");
                    msg.contentAuthor = rankInfo.rankTitle;
                    msg.contentDesc = rankInfo.rankDesc;
                    dataList.add(msg);
                }
            }
        }
        return dataList;
    }

    @Override
    public boolean isScrollOver(List<FeedMsg> result, JSONObject response) {
        // A null response does not end paging. A response without hasMore counts as the end,
        // because optBoolean returns false.
        if (response != null) {
            return !response.optBoolean("hasMore");
        }
        return false;
    }

    /**
     * 动态
     */
    @NonNull
    private Map<Long,FeedItem> parseMomentList(JSONObject response) {
        Map<Long, FeedItem> momentMap = new HashMap<>();
        JSONArray momentArray = response.optJSONArray("momentList");
        if (momentArray == null) {
            return momentMap;
        }
        for (int i = 0, size = momentArray.length(); i < size; i++) {
            FeedItem item = FeedItem.initFromJson(momentArray.optJSONObject(i));
            item.contentForm = ContentFactory.getContentForm(item);
            // dataPos is 1-based. When feedIds repeat, the later entry replaces the earlier one.
            item.dataPos = i + 1;
            momentMap.put(item.f_feedId, item);
        }
        return momentMap;
    }

    /**
     * 资讯
     */
    @NonNull
    private Map<Long, InformationBean> parseInfoList(@NonNull JSONObject response) {
        Map<Long, InformationBean> infoMap = new HashMap<>();
        JSONObject infoData = response.optJSONObject("infoList");
        if (infoData == null) {
            return infoMap;
        }
        // The keys of infoList are not used. Entries are keyed by their own f_infoId, and
        // non-object values are skipped.
        JSONArray fieldsArr = infoData.names();
        if (fieldsArr == null) {
            return infoMap;
        }
        for (int i = 0, size = fieldsArr.length(); i < size; i++) {
            String fieldName = fieldsArr.optString(i);
            JSONObject infoJson = infoData.optJSONObject(fieldName);
            if (infoJson != null) {
                InformationBean info = new InformationBean(infoJson);
                infoMap.put(info.f_infoId, info);
            }
        }
        return infoMap;
    }

    /**
     * 图片
     */
    @NonNull
    private Map<Long, PicLikeInfo> parsePicList(JSONObject response) {
        Map<Long, PicLikeInfo> picMap = new HashMap<>();
        JSONArray picArray = response.optJSONArray("pictureList");
        if (picArray == null) {
            return picMap;
        }
        for (int i = 0, size = picArray.length(); i < size; i++) {
            PicLikeInfo picInfo = PicLikeInfo.parseJson(picArray.optJSONObject(i));
            picMap.put(picInfo.pictureId, picInfo);
        }
        return picMap;
    }

    @NonNull
    private Map<Long, UGCInfoData> parseGameList(JSONObject response) {
        Map<Long, UGCInfoData> gameMap = new HashMap<>();
        JSONArray gameArray = response.optJSONArray("gameList");
        if (gameArray == null) {
            return gameMap;
        }
        for (int i = 0, size = gameArray.length(); i < size; i++) {
            UGCInfoData ugcInfo = UGCInfoData.parseJson(gameArray.optJSONObject(i));
            gameMap.put(ugcInfo.ugcId, ugcInfo);
        }
        return gameMap;
    }

    @NonNull
    private Map<Long, OasisInfo> parseModList(JSONObject response) {
        Map<Long, OasisInfo> gameMap = new HashMap<>();
        JSONArray modArray = response.optJSONArray("modList");
        if (modArray == null) {
            return gameMap;
        }
        for (int i = 0, size = modArray.length(); i < size; i++) {
            OasisInfo oasisInfo = OasisInfo.parseJson(modArray.optJSONObject(i));
            gameMap.put(oasisInfo.id, oasisInfo);
        }
        return gameMap;
    }

    @Override
    public int getItemType(int position) {
        // A row whose id is -1 is the loading footer that addLoadItem appends, so it gets view
        // type 0 and onCreate inflates the footer layout for it. Any real message with id -1 would
        // also render as a footer.
        return mData.get(position).id == -1 ? 0 : 1;
    }

    @Override
    public void addNoMoreItem() {

    }

    @Override
    public void removeNoMoreItem() {

    }

    @Override
    public void addLoadItem() {
        // Does nothing if the last row is already the footer, so repeated calls never stack
        // footers.
        if (mData.size() > 0) {
            if (mData.get(mData.size() - 1).id == -1) {
                return;
            }
        }
        FeedMsg msg = new FeedMsg();
        msg.id = -1;
        mData.add(msg);
        notifyDataSetChangedSafely();
    }

    @Override
    public void removeLoadItem() {
        // Only a trailing footer is removed. A real last message is left untouched.
        if (mData.size() == 0) {
            return;
        }
        FeedMsg msg = mData.get(mData.size() - 1);
        if (msg.id == -1) {
            mData.remove(msg);
            notifyDataSetChangedSafely();
        }
    }

    @Override
    public ViewHolder onCreate(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mActivity);
        View convertView = null;
        if (viewType == 0) {
            convertView = mInflater.inflate(R.layout.loading_foot, parent, false);
        } else {
            convertView = mInflater.inflate(R.layout.item_moment_message_layout, parent, false);
        }
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBind(ViewHolder holder, int position) {
        FeedMsg msg = mData.get(position);
        View realView = holder.convertView;
        if (realView instanceof MessageItemView) {
            MessageItemView itemView = (MessageItemView) realView;
            // The adapter's scene type is stamped onto each message so that the dialogs and toasts
            // can read it from the message.
            msg.sceneType = mSceneType;
            itemView.updateView(msg);
            //赞、评论、提到消息的情况增加长按
            if (mSceneType == 4 || mSceneType == 1 || mSceneType == 2 || mSceneType == 6) {
                itemView.setOnLongClickListener(v -> {
                    showBottomOptions(realView.getContext(), msg);
                    return true;
                });
            }
        }
    }

    /**
     * Paging cursor: the time of the last real message. A trailing footer (id -1) is skipped, and
     * an empty list or a list holding only the footer gives 0. For example, with [a(t=500),
     * b(t=420), footer] the result is 420.
     */
    private long getFromTime() {
        int size = mData.size();
        if (size > 0) {
            FeedMsg feedMsg = mData.get(size - 1);
            if (feedMsg.id != -1) {
                return feedMsg.time;
            } else {
                if (size > 1) {
                    return mData.get(size - 2).time;
                }
            }
        }
        return 0;
    }

    @Override
    public void updatePageParams() {
        mUpdateId = getFromTime();
        mFromTime = mUpdateId;
    }

    @Override
    public void refreshPageData() {
        super.refreshPageData();
        mFromTime = mLastReadTime = 0;
    }

    public void setEmptyListener(IEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public interface IEmptyListener {
        void onEmpty();
    }

    /** 提到和赞和评论可弹出删除选项
     */
    private void showBottomOptions(@NonNull Context context, @NonNull FeedMsg msg) {
        ArrayList<BottomOptionDialog.OptionItem> data = new ArrayList<>();
        BottomOptionDialog.OptionItem delete = new BottomOptionDialog.OptionItem();
        delete.title = "删除";
        delete.listener = (v) -> showDeleteConfirmOptions(context, msg);
        data.add(delete);

        // Unshielding takes effect at once, while shielding first asks for confirmation.
        if (!msg.isMyComment()) { //自己发布的评论不提供屏蔽
            BottomOptionDialog.OptionItem shield = new BottomOptionDialog.OptionItem();
            if (msg.isShielded) {
                shield.title = "解除屏蔽";
                shield.listener = (v) -> handleShieldMsgClick(msg);
            } else {
                shield.title = "屏蔽提醒";
                shield.listener = (v) -> showShieldConfirmOptions(context, msg);
            }
            data.add(shield);
        }

        BottomOptionDialog dialog = new BottomOptionDialog(context);
        dialog.showBottomOptionDialog(data);
    }

    private void showDeleteConfirmOptions(@NonNull Context context, @NonNull FeedMsg msg) {
        ArrayList<BottomOptionDialog.OptionItem> data = new ArrayList<>();
        BottomOptionDialog.OptionItem txt = new BottomOptionDialog.OptionItem();
        // This first item has no listener. Only the confirm item below triggers the delete.
        txt.type = 0;
        txt.title = msg.isMyComment() ? "确认删除该评论吗？" : "删除后，该记录不再展示在当前页，且不可恢复";
        data.add(txt);

        BottomOptionDialog.OptionItem delete = new BottomOptionDialog.OptionItem();
        delete.title = msg.isMyComment() ? "确认" : "确认删除";
        delete.listener = (v) -> handleDelMsgClick(msg);
        data.add(delete);

        BottomOptionDialog dialog = new BottomOptionDialog(context);
        dialog.showBottomOptionDialog(data);
    }

    private void showShieldConfirmOptions(@NonNull Context context, @NonNull FeedMsg msg) {
        ArrayList<BottomOptionDialog.OptionItem> data = new ArrayList<>();
        BottomOptionDialog.OptionItem txt = new BottomOptionDialog.OptionItem();
        txt.type = 0;
        String tip = getSceneText(msg.sceneType);
        // Both placeholders take the same scene word, e.g. "点赞" for scene 1. For an unknown scene
        // they are left empty.
        txt.title = String.format("确认后，不再收到该条资讯/动态的%s通知，且不在%s列表显示", tip, tip);
        data.add(txt);

        BottomOptionDialog.OptionItem shield = new BottomOptionDialog.OptionItem();
        shield.title = "确认";
        shield.listener = (v) -> handleShieldMsgClick(msg);
        data.add(shield);

        BottomOptionDialog dialog = new BottomOptionDialog(context);
        dialog.showBottomOptionDialog(data);
    }

    private void handleDelMsgClick(@NonNull FeedMsg msg) {
        MessageUtil.reportDeleteMsgClick(msg);
        BaseNetScene scene = new RemindMsgDeleteScene(msg.msgId, msg.isMyComment());
        scene.setCallback((code, subCode, msg1, response, extra) -> {
            // The callback may arrive after the activity is gone. It returns early so that no
            // toast or list update runs on a dead activity.
            if (mActivity == null || mActivity.isDestroyed()) {
                return;
            }
            if (code == 0 && subCode == 0) {
                // The row is found again by msgId, because its position may have shifted while the
                // request was in flight.
                removeItem(msg.msgId);
                if (msg.isMyComment()) {
                    TGTToast.showToast(mActivity.getString(R.string.delete_comment_success));
                }
            } else {
                TGTToast.showToast(msg1);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public void removeItem(@NonNull String msgId) {
        int pos = getItemPosition(msgId);
        if (pos < 0) {
            return;
        }
        mData.remove(pos);
        notifyItemRemoved(pos);
        int size = mData.size();
        // Rows after the removed one are rebound so that views depending on position stay in step.
        // When the last row was removed there is nothing after it.
        if (pos != size) {
            notifyItemRangeChanged(pos, size - pos);
        }
        // The empty callback fires only when no rows are left at all. A remaining footer row keeps
        // the list non-empty.
        if (size == 0) {
            if (emptyListener != null) {
                emptyListener.onEmpty();
            }
        }
    }

    private int getItemPosition(String msgId) {
        int size = mData.size();
        for (int i = 0 ; i < size; i++) {
            if (TextUtils.equals(mData.get(i).msgId, msgId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scene 4 gives "@", 1 gives "点赞", 2 and 6 give "评论", and anything else gives an empty string.
     */
    public String getSceneText(int scene) {
        String tip = "";
        if (scene == 4) {
            tip = "@";
        } else if (scene == 1) {
            tip = "点赞";
        } else if (scene == 6 || scene == 2) {
            tip = "评论";
        }
        return tip;
    }

    private void handleShieldMsgClick(@NonNull FeedMsg msg) {
        // The new state is the opposite of the current one and is applied locally only after the
        // server reports success.
        boolean shield = !msg.isShielded;
        MessageUtil.reportShieldMsgClick(msg, shield);
        BaseNetScene scene = new RemindMsgShieldScene(msg.msgId, shield);
        scene.setCallback((code, subCode, msg1, response, extra) -> {
            if (mActivity == null || mActivity.isDestroyed()) {
                return;
            }
            if (code == 0 && subCode == 0) {
                updateShieldStatus(msg, shield);
                TGTToast.showToast(String.format("已%s该内容后续%s提醒", shield ? "屏蔽" : "恢复", getSceneText(msg.sceneType)));
            } else {
                TGTToast.showToast(msg1);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 屏蔽后，同类型同id的所有数据都要更新屏蔽状态
     */
    public void updateShieldStatus(FeedMsg outside, boolean shield) {
        // Matching is by type and id, not by msgId, so every message about the same content
        // changes together.
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            FeedMsg msg = mData.get(i);
            if (msg.type == outside.type && msg.id == outside.id) {
                msg.isShielded = shield;
                notifyItemChanged(i);
            }
        }
    }

    public void updateMomentLikeThank(long outsideId, long fromId) {
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            FeedMsg msg = mData.get(i);
            // The cast assumes moment-like rows hold a FeedItem. Only the first matching row is
            // marked as thanked.
            if (msg.isMomentLike() && ((FeedItem) msg.contentData).f_feedId == outsideId && msg.userId == fromId) {
                msg.hasThanked = true;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateLikeThank(String msgId) {
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            FeedMsg msg = mData.get(i);
            // Only the first row with this msgId is updated.
            if (msg.isLikeType() && TextUtils.equals(msg.msgId, msgId)) {
                msg.hasThanked = true;
                notifyItemChanged(i);
                break;
            }
        }
    }

}
