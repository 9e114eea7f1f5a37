/*
 * Shows a horizontal list of hot-group cards for the feed, fetched from the server for the user's
 * main role in one game. fetchData sends the request, and a successful reply is parsed on the main
 * looper by formatData into FeedHotGroupItemData objects, after which updateUI shows or hides the
 * whole section and refreshes the adapter. The adapter creates one FeedHotGroupItemView per
 * position and binds it, giving the last card a right margin. The change button fetches again with
 * the refresh flag set.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetRecommendGroupListScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态页热门群
 */
public class FeedHotGroupLayoutView extends FrameLayout {

    private static final String TAG = "FeedHotGroupLayoutView";

    private LinearLayout mChangeNewOneView = null;
    private RecyclerView mHotGroupItemListView = null;
    private HotGroupItemAdapter mItemListAdapter = null;
    /**
     * Backing list for the adapter; formatData clears and refills it on the main looper before the
     * adapter is notified.
     */
    private ArrayList<FeedHotGroupItemView.FeedHotGroupItemData> mHotGroupItemDataList = new ArrayList<>();

    private boolean isTapInListView = false;
    private int mPageId;

    private static final int TYPE_ITEM_VIEW = 1;

    public FeedHotGroupLayoutView(@NonNull Context context) {
        super(context);
        init();
    }

    public FeedHotGroupLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedHotGroupLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_hotgroup_layout, this, true);
        mChangeNewOneView = findViewById(R.id.change_new_one_layout);
        mHotGroupItemListView = findViewById(R.id.hotgroup_item_list);
        // Asks the server for a new set with the refresh flag on, then logs the click.
        mChangeNewOneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData(true);
                DataReportManager.reportModuleLogData(103001, 200393,
                        2,
                        3,
                        33,
                        null, null);
            }
        });

        // Runs before the adapter is attached; the reply is posted back to the main looper later,
        // and updateUI skips its work while the adapter is still null.
        fetchData(false);

        mHotGroupItemListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mItemListAdapter = new HotGroupItemAdapter();
        mHotGroupItemListView.setAdapter(mItemListAdapter);
    }

    public void fetchData(boolean isRefresh) {
        // With no main role for this game no request is sent at all and the section is hidden.
        Role mainRole = RoleManager.getInstance().getMainRoleByGameId(20004);
        if (mainRole == null) {
            hideView();
            return ;
        }
        BaseNetScene baseNetScene = new GetRecommendGroupListScene(mainRole.f_roleId, isRefresh);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int netId, int errCode, String errMsg, JSONObject data, Object req) {
                // Only a reply with both netId and errCode equal to 0 is handled; on any failure
                // the section keeps its current state and list.
                if (netId == 0 && errCode == 0) {
                    // Parsing is posted to the main looper because formatData changes views and
                    // the list the adapter reads.
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            formatData(data.optJSONObject("data"));
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    private void formatData(JSONObject data) {
        // A missing data object or groupList hides the section. Otherwise the list is rebuilt from
        // scratch, skipping entries that are not JSON objects; an empty groupList still ends
        // hidden, because updateUI hides on an empty list after the showView call here.
        if (data == null) {
            hideView();
            return ;
        }
        JSONArray groupListJson = data.optJSONArray("groupList");
        if (groupListJson == null) {
            hideView();
            return ;
        }
        showView();
        mHotGroupItemDataList.clear();
        for (int i = 0; i < groupListJson.length(); ++i) {
            JSONObject itemJson = groupListJson.optJSONObject(i);
            if (itemJson == null) {
                continue;
            }
            JSONObject ownerInfoJson = itemJson.optJSONObject("ownerInfo");
            FeedHotGroupItemView.FeedHotGroupItemData itemData = new FeedHotGroupItemView.FeedHotGroupItemData();
            itemData.groupSessionId = itemJson.optString("sessionId");
            itemData.groupName = itemJson.optString("groupName");
            itemData.groupDesc = itemJson.optString("groupDesc");
            itemData.groupIconUrl = itemJson.optString("groupPhotoUrl");

            itemData.groupRecoFlag = itemJson.optInt("recoFlag");
            itemData.groupReviewFlag = itemJson.optInt("reviewFlag");
            itemData.extParams = itemJson.optString("extParams");
            // groupMemberCnt feeds the random online count in
            // FeedHotGroupItemData.makeRandomOnline.
            itemData.groupMemberCount = itemJson.optInt("groupMemberCnt");
            // These fields may hold numbers or numeric strings. A missing key or non-numeric text
            // gives 0.
            itemData.maleNum = itemJson.optInt("maleCount");
            itemData.femaleNum = itemJson.optInt("femaleCount");
            itemData.groupBkgUrl = itemJson.optString("backgroundPic");
            // Without ownerInfo the group icon is used as the owner's avatar, and gender 0 makes
            // the card hide the sex badge.
            if (ownerInfoJson != null) {
                itemData.ownerAvatar = ownerInfoJson.optString("ownerAvatar");
                itemData.ownerSex = ownerInfoJson.optInt("gender");
            } else {
                itemData.ownerAvatar = itemData.groupIconUrl;
                itemData.ownerSex = 0;
            }

            // Groups are added whether or not they have messages; without msgList the item keeps
            // its empty list and its banner shows the single owner row.
            JSONArray msgListJson = itemJson.optJSONArray("msgList");
            if (msgListJson == null) {
                mHotGroupItemDataList.add(itemData);
            } else {
                for (int j = 0; j < msgListJson.length(); ++j) {
                    JSONObject msgJson = msgListJson.optJSONObject(j);
                    FeedHotGroupItemView.HotGroupMsgItem hotGroupMsgItem = new FeedHotGroupItemView.HotGroupMsgItem();
                    // role_sex "2" marks a female sender; any other value, or a missing key,
                    // counts as male.
                    hotGroupMsgItem.isMale = !TextUtils.equals(msgJson.optString("role_sex"), "2");
                    hotGroupMsgItem.avatarUrl = msgJson.optString("pic_url");
                    hotGroupMsgItem.msg = msgJson.optString("content");
                    itemData.msgList.add(hotGroupMsgItem);
                }
                mHotGroupItemDataList.add(itemData);
            }

        }
        updateUI();
    }

    /**
     * Zero height plus GONE collapses the whole section; the height is changed only when layout
     * params exist, which is not the case until a parent has assigned them.
     */
    private void hideView() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = 0;
            setLayoutParams(lp);
        }
        setVisibility(GONE);
    }

    /**
     * Restores the fixed 200dp section height and makes the section visible.
     */
    private void showView() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = DeviceUtils.dp2px(getContext(), 200);
            setLayoutParams(lp);
        }
        setVisibility(VISIBLE);
    }

    private void updateUI() {
        if (mItemListAdapter == null) {
            return ;
        }
        if (mHotGroupItemDataList == null || mHotGroupItemDataList.isEmpty()) {
            hideView();
        } else {
            showView();
        }
        mItemListAdapter.notifyDataSetChanged();
    }

    private class HotGroupItemHolder extends RecyclerView.ViewHolder {

        public HotGroupItemHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Binds the card and sets its tail margin on every bind, because RecyclerView reuses cards
         * across positions; only the final position gets the 16dp right margin.
         */
        public void updateView(FeedHotGroupItemView.FeedHotGroupItemData itemData, int pos) {
            if (itemData == null) {
                return ;
            }
            if (itemView instanceof FeedHotGroupItemView) {
                FeedHotGroupItemView itemView = (FeedHotGroupItemView) this.itemView;
                itemView.setData(itemData);
                if (pos == mHotGroupItemDataList.size() - 1) {
                    itemView.addTailMargin();
                } else {
                    itemView.removeTailMargin();
                }
            }
        }
    }

    private class HotGroupItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            if (mHotGroupItemDataList == null) {
                return 0;
            }
            return mHotGroupItemDataList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every position reports TYPE_ITEM_VIEW, so this branch always runs. The page id is
            // copied into the card at creation, so cards created before a later setPageId call
            // keep the id they were given.
            if (viewType == TYPE_ITEM_VIEW) {
                FeedHotGroupItemView itemView = new FeedHotGroupItemView(getContext());
                itemView.setPageId(mPageId);
                return new HotGroupItemHolder(itemView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HotGroupItemHolder) {
                ((HotGroupItemHolder) holder).updateView(mHotGroupItemDataList.get(position), position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM_VIEW;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Logs each touch event that reaches this view, then dispatches it as usual.
        Log.i(TAG, "dispatchTouchEvent->" + ev.toString());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Reaches only cards the adapter creates after this call.
     */
    public void setPageId(int pageId) {
        mPageId = pageId;
    }
}
