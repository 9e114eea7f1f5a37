/*
 * Shows a horizontal strip of VIP members for one chat group in a RecyclerView, filled page by
 * page from a ChatVipScene request and kept current by enter and exit events for that group. The
 * caller sets the ship and options, calls attach to build the adapter and layout, then initVips to
 * load page one. Network callbacks and event handlers both post their adapter changes to the
 * shared app handler and then call refreshViews, which sets header, visibility, scroll position
 * and left padding. Scrolling to the end while more pages remain loads the next page; release
 * unregisters the events.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.JsonFieldReader;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventProxy;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.ChatVip;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.ChatVipScene;
import com.tencent.gamehelper.ui.adapter.VipCustomAdapter;
import com.tencent.gamehelper.webview.GridDividerDecoration;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipPresenter implements EventListener {
    /**
     * Shared app handler; every adapter change and refreshViews call from the callback and events
     * runs through it.
     */
    protected Handler mHandler = AppContextHolder.getInstance().getHandler();
    private Context mContext;
    protected VipCustomAdapter mVipCustomAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private RoleFriendShip mRoleFriendShip;
    private boolean mScrolledInit;
    /**
     * Zero means no limit has been set yet; setDisplayLimit only accepts positive values.
     */
    private int mDisplayLimit = 0;
    /**
     * Page being requested, starting at 1; the end-of-list scroll check advances it before each
     * further fetch.
     */
    private int mPage;
    private int mAction = 0;
    /**
     * When false, exit events are ignored and members stay in the list.
     */
    private boolean mRefresh = true;
    private boolean shouldAutoPadding;
    private boolean hasMore;

    private INetSceneCallback mINetSceneCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int operation, int errCode, String msg, JSONObject jsonObject, Object thiz) {
            final List<ChatVip> list = new ArrayList<>();
            if (operation == 0 && errCode == 0 && jsonObject != null) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // More pages remain while the server's pageCount exceeds the page just
                    // fetched: with pageCount 3, page 1 leaves paging on and page 3 turns it off.
                    // hasMore stays unchanged if the response has no data object.
                    hasMore = data.optInt("pageCount") > mPage;
                    JSONArray arr = data.optJSONArray("list");
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            ChatVip vip = ChatVip.parseJson(arr.optJSONObject(i));
                            list.add(vip);
                        }
                    }
                }
            }
            // Runs even on failure or an empty reply, so the adapter still gets combineData with
            // an empty list and the views refresh.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mVipCustomAdapter.combineData(list);
                    refreshViews();
                }
            });
        }
    };
    private boolean isFetchMoreEnable;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Set when a drag begins, so only a drag that settles at the end triggers paging, not
        // programmatic scrolls such as the ones in refreshViews.
        boolean userScrolled;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                userScrolled = true;
            } else if (userScrolled && newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (hasMore && isFetchMoreEnable) {
                    // 到底部
                    if (mLinearLayoutManager.findLastVisibleItemPosition() == mVipCustomAdapter.getItemCount() - 1) {
                        // Cleared so a later fetch needs a new drag.
                        userScrolled = false;
                        ++mPage;
                        fetchVipsData();
                    }
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    private EventProxy mEventRegProxy = new EventProxy();

    /**
     * Registers for member enter and exit events on creation; release must be called to unregister
     * them.
     */
    public VipPresenter() {
        mEventRegProxy.registerEvent(EventId.ON_CHAT_VIP_ENTER, this);
        mEventRegProxy.registerEvent(EventId.ON_CHAT_VIP_EXIT, this);
    }

    /**
     * Must follow setShip, since the adapter is built with the current ship, and
     * setClickRoleAction, whose value reaches the adapter only here. Must precede enableFetchMore
     * and any refresh, which use the RecyclerView and layout manager set here.
     */
    public void attach(final RecyclerView recyclerView) {
        mRecyclerView = recyclerView;

        mContext = recyclerView.getContext();
        GridDividerDecoration gridDividerDecoration = new GridDividerDecoration(mContext, 2, AppResources.drawable.decoration_transparent);
        mRecyclerView.addItemDecoration(gridDividerDecoration);

        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mVipCustomAdapter = new VipCustomAdapter(mContext, mRoleFriendShip);
        mVipCustomAdapter.setDisplayLimit(mDisplayLimit);
        mVipCustomAdapter.setAction(mAction);
        mRecyclerView.setAdapter(mVipCustomAdapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Resets paging to page 1 and turns off fetch-more and auto padding, so enableFetchMore(true)
     * and setAutoPadding(true) must be called after this to take effect.
     */
    public void initVips() {
        mPage = 1;
        isFetchMoreEnable = false;
        hasMore = true;
        shouldAutoPadding = false;
        fetchVipsData();
    }

    public void setShip(RoleFriendShip ship) {
        mRoleFriendShip = ship;
    }

    /**
     * Needs attach first. Adding or removing the scroll listener sets whether scrolling can
     * trigger fetches; the flag is also checked inside the listener.
     */
    public void enableFetchMore(boolean enable) {
        isFetchMoreEnable = enable;
        if (isFetchMoreEnable) {
            mRecyclerView.addOnScrollListener(mOnScrollListener);
        } else {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }

    protected void fetchVipsData() {
        // Without a ship there is no group to ask for, so nothing is requested and the list stays
        // as it is.
        if (mRoleFriendShip == null) {
            return;
        }
        ChatVipScene scene = new ChatVipScene(mRoleFriendShip, 2, mPage);
        scene.setCallback(mINetSceneCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Non-positive values are ignored. Before attach the value is only stored and passed to the
     * adapter when it is created.
     */
    public void setDisplayLimit(int displayLimit) {
        if (displayLimit <= 0) {
            return;
        }
        mDisplayLimit = displayLimit;
        if (mVipCustomAdapter != null) {
            mVipCustomAdapter.setDisplayLimit(mDisplayLimit);
        }
    }

    public void setClickRoleAction(int action) {
        mAction = action;
    }

    public void refreshWhileExit(boolean refresh) {
        mRefresh = refresh;
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_CHAT_VIP_ENTER: {
                // The instanceof check alone already rejects null.
                if (param == null || !(param instanceof JSONObject)) {
                    break;
                }
                JSONObject jsonObject = (JSONObject) param;
                long groupId = JsonFieldReader.readLong(jsonObject, "groupId");
                // Only events whose groupId equals the ship's f_roleId belong to this strip;
                // others, or any event before setShip, are dropped.
                if (mRoleFriendShip == null || groupId != mRoleFriendShip.f_roleId) {
                    break;
                }
                // Builds the member from the event's own fields instead of fetching it again.
                final ChatVip vip = new ChatVip();
                vip.roleId = JsonFieldReader.readLong(jsonObject, "fromRoleId");
                vip.border = jsonObject.optString("border");
                vip.avatar = jsonObject.optString("avatar");
                vip.sex = jsonObject.optInt("sex");
                vip.userId = JsonFieldReader.readLong(jsonObject, "userId");
                vip.vest = jsonObject.optInt("vest");
                vip.jumpType = jsonObject.optInt("jumpType");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mVipCustomAdapter.combineData(vip);
                        refreshViews();
                    }
                });
                break;
            }
            case ON_CHAT_VIP_EXIT: {
                if (mRefresh == false) {
                    break;
                }
                if (param == null || !(param instanceof JSONObject)) {
                    break;
                }
                JSONObject jsonObject = (JSONObject) param;
                long groupId = JsonFieldReader.readLong(jsonObject, "groupId");
                if (mRoleFriendShip == null || groupId != mRoleFriendShip.f_roleId) {
                    break;
                }
                final long roleId = JsonFieldReader.readLong(jsonObject, "fromRoleId");
                final String avatar = jsonObject.optString("avatar");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The member is identified by both role id and avatar.
                        mVipCustomAdapter.removeData(roleId, avatar);
                        refreshViews();
                    }
                });
                break;
            }
        }
    }

    /**
     * Header state is applied first so the item count below includes it.
     */
    protected void refreshViews() {
        if (isHeaderVisible) {
            mVipCustomAdapter.addHeader();
        } else {
            mVipCustomAdapter.removeHeader();
        }
        int size = mVipCustomAdapter.getItemCount();
        if (size == 0) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        } else if (isHeaderVisible) {
            // With the header shown, a count of 1 means only the header, so the strip is hidden,
            // though scrolling and padding still run.
            if (size == 1) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        // The first refresh jumps to the last item at once, later ones animate there: with 5 items
        // both target position 4.
        if (mScrolledInit) {
            mRecyclerView.smoothScrollToPosition(size - 1);
        } else {
            mLinearLayoutManager.scrollToPosition(size - 1);
            mScrolledInit = true;
        }

        if (shouldAutoPadding) {
            int firstVisibleItemPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            // Below 1 means item 0 is fully visible or, at -1, no item is; then the left padding
            // becomes 10dp, otherwise 0, keeping the other three sides.
            if (firstVisibleItemPosition < 1) {
                int padding = DensityUtil.dpToPx(mContext, 10.0F);
                Log.v("recyclerView", String.format("paddingLeft:%d,paddingRight:%d", mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingRight()));
                mRecyclerView.setPadding(padding, mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
            } else {
                mRecyclerView.setPadding(0, mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
            }
        }
    }

    /**
     * Read only by refreshViews, so a change shows on the next refresh.
     */
    private boolean isHeaderVisible;

    public void setHeaderVisible(boolean headerVisible) {
        isHeaderVisible = headerVisible;
    }

    public void setAutoPadding(boolean autoPadding) {
        shouldAutoPadding = autoPadding;
    }

    public void release() {
        mEventRegProxy.unregisterAll();
    }
}
