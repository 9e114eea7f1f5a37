/*
 * Holds one list of contacts whose rows are all bound by the provider that matches the current
 * view type, and keeps the pinned ID sets for three of those types. setDataForType sets the type,
 * moves pinned items to the front, swaps in the data and updates a count footer. Providers call
 * isPinned and setTop with their own view type. setTop edits the matching set, saves it under its
 * key and asks the FriendListViewModel to refresh.
 */
package com.tencent.g4p.friend.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.tencent.g4p.friend.FriendListViewModel;
import com.tencent.friend.contactmenu.FriendConfigUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashSet;
import java.util.List;

public class FriendListAdapter extends MultipleItemRvAdapter<Object, BaseViewHolder> {
    /**
     * 置顶变动后用于刷新列表
     */
    private FriendListViewModel refreshListener;
    /**
     * Set by setDataForType and returned for every item, so one list shows a single kind of row.
     */
    private int viewType;
    private final Context context;
    /**
     * Pinned IDs are stored as strings, so lookups and edits convert the long ID with "" + id.
     */
    private final HashSet<String> gameTopIds;
    private final HashSet<String> appTopIds;
    private final HashSet<String> snsTopIds;

    private View footerView;
    private TextView footerTipView;

    private final FragmentManager fragmentManager;

    public FriendListAdapter(Context context, FragmentManager fragmentManager) {
        // The data starts empty. finishInitialize runs only after context and fragmentManager are
        // assigned, because the providers built in registerItemProvider read them in their
        // constructors.
        super(null);
        this.context = context;
        this.fragmentManager = fragmentManager;

        this.gameTopIds = FriendConfigUtil.getPutTopRoleIds();
        this.appTopIds = FriendConfigUtil.getPutTopUserIds();
        this.snsTopIds = FriendConfigUtil.getSnsPutTopRoleIds();

        finishInitialize();
    }

    @Override
    protected int getViewType(Object item) {
        return viewType;
    }

    protected Context getContext() {
        return context;
    }

    protected FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    protected boolean isPinned(int viewType, long id) {
        HashSet<String> topIds = getTopIdSet(viewType);
        if(topIds != null) {
            return topIds.contains("" + id);
        }
        return false;
    }

    /**
     * Types 0, 8 and 4 map to the game, sns and app pin sets. Any other type, such as 6, gets null
     * and so cannot be pinned.
     */
    protected HashSet<String> getTopIdSet(int viewType) {
        if(viewType == 0) {
            return gameTopIds;
        } else if(viewType == 8) {
            return snsTopIds;
        } else if(viewType == 4) {
            return appTopIds;
        }
        return null;
    }

    /**
     * Uses the same type mapping as getTopIdSet and gives the key under which setTop saves each
     * set.
     */
    protected String getTopListKey(int viewType) {
        if(viewType == 0) {
            return "GAME_FRIEND_PUT_TOP_ROLE_ID_LIST";
        } else if(viewType == 8) {
            return "SNS_FRIEND_PUT_TOP_ROLE_ID_LIST";
        } else if(viewType == 4) {
            return "APP_FRIEND_PUT_TOP_USER_ID_LIST";
        }
        return null;
    }

    private View updateFooter(int count) {
        // The footer view is inflated once, at 54dp high, and reused; later calls only rewrite its
        // count text.
        if(footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.gamefriend_footer_item, null);
            footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(context, 54.0f)));
            footerTipView = footerView.findViewById(R.id.footer_tip);
        }
        String tip = String.format(context.getString(R.string.gamefriend_footer_tip), count);
        footerTipView.setText(tip);

        return footerView;
    }

    private void updateFooterVisibility(int viewType, List<Object> items) {
        // Only type 0 with at least one item shows the footer. The old footer is always removed
        // first, so adding it again never leaves two footers.
        if(viewType != 0 || items == null || items.isEmpty()) {
            removeFooterView(footerView);
            return;
        }

        // 先移除旧的Footer
        removeFooterView(footerView);
        addFooterView(updateFooter(items.size()));
    }

    public void setDataForType(int viewType, List<Object> items) {
        // The view type must be set before setNewData, because binding asks getViewType for it.
        this.viewType = viewType;
        // 置顶排在前面
        FriendConfigUtil.moveNonTopToEnd(items, getTopIdSet(viewType));
        setNewData(items);
        // 设置bottom Footer
        updateFooterVisibility(viewType, items);
    }

    protected void setTop(int viewType, long id, boolean isPinned) {
        HashSet<String> topSet = getTopIdSet(viewType);
        String listKey = getTopListKey(viewType);
        // Types with no pin set or no key return without a toast or a save.
        if(topSet == null || listKey == null) {
            return;
        }
        // Each branch saves and refreshes only when the set actually changed. Pinning an ID that
        // is already pinned, or unpinning one that is not, just shows a toast.
        if (isPinned) {
            if (!topSet.contains("" + id)) {
                topSet.add("" + id);
                TGTToast.showToast("置顶成功");
                FriendConfigUtil.saveIdSetConfig(listKey, topSet);
                // 刷新列表
                refreshListView();
            } else {
                TGTToast.showToast("您已置顶该用户");
            }
        } else {
            if (topSet.contains("" + id)) {
                topSet.remove("" + id);
                TGTToast.showToast("取消置顶成功");
                FriendConfigUtil.saveIdSetConfig(listKey, topSet);
                refreshListView();
            } else {
                TGTToast.showToast("您未置顶该用户");
            }
        }
    }

    public void setRefreshListener(FriendListViewModel refreshListener) {
        this.refreshListener = refreshListener;
    }

    protected void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.reloadSelected();
        }
    }

    protected void refreshListView() {
        if (refreshListener != null) {
            refreshListener.notifySelected(true, false);
        }
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SpecialAttentionContactProvider(this));
        mProviderDelegate.registerProvider(new FollowContactProvider(this));
        mProviderDelegate.registerProvider(new PlainContactProvider(this));
        mProviderDelegate.registerProvider(new AppContactFollowProvider(this));
        mProviderDelegate.registerProvider(new SimpleFriendProvider(this));
        mProviderDelegate.registerProvider(new FriendItemProvider(this));
        mProviderDelegate.registerProvider(new GroupItemProvider(context));
        mProviderDelegate.registerProvider(new OfficialAccountProvider(context));
    }
}
