/*
 * Chat list that shows a refresh header above the messages and pages older messages in from the
 * top. Each scroll calls checkLoadMore, which sets loading and asks the LoadMoreListener when more
 * pages exist and none is loading. The caller pushes results through setChatData, whose status
 * code decides how the data is replaced and where the list scrolls. The loading flag is cleared
 * only by the 20000 result.
 */
package com.tencent.g4p.friend.watchbattle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.MsgInfo;

import java.util.List;

public class TeammateChatView extends RecyclerView {
    private LinearLayoutManager layoutManager;
    private ChatMessageAdapter adapter;
    private View refreshView;
    /**
     * loading blocks repeated load-more requests; only setChatData sets hasMore.
     */
    private boolean loading;
    private boolean hasMore;
    private LoadMoreListener loadMoreListener;

    public TeammateChatView(@NonNull Context context) {
        this(context, null);
    }

    public TeammateChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeammateChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns false for an empty layout before asking for a position.
     */
    private boolean isFirstItemVisible() {
        int visibleCount = layoutManager.getChildCount();
        if (visibleCount <= 0) {
            return false;
        }
        return layoutManager.findFirstVisibleItemPosition() == 0;
    }

    /**
     * Counts a partly visible last row as visible, since findLastVisibleItemPosition includes
     * partial views.
     */
    private boolean isLastItemVisible() {
        return layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    /**
     * Runs on every scroll event. The loading flag stops a burst of scroll events near the top
     * from requesting the same page twice.
     */
    private void checkLoadMore() {
        if (!hasMore || loading) {
            return;
        }
        if (isFirstItemVisible()) {
            loading = true;
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    private void initView(Context context) {
        // A null animator makes replaced data appear without item animations.
        setItemAnimator(null);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        adapter = new ChatMessageAdapter(context);
        adapter.setContentBackground(R.drawable.radius4_black_a25_bg);
        setAdapter(adapter);
        // The header is inflated without a parent and added once. Its visibility, not its
        // presence, shows whether older messages remain.
        refreshView = LayoutInflater.from(getContext()).inflate(R.layout.chat_refresh, null);
        adapter.addHeaderView(refreshView);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLoadMore();
            }
        });
    }

    /**
     * Status codes: 100000 updates with the new list, 10000 resets to an empty list with the
     * header shown, 30000 loads the full list and jumps to the end, 20000 prepends older messages,
     * 40000 only hides the header, and 50000 hides it and clears the list. Other codes do nothing.
     */
    public void setChatData(DataResource<List<MsgInfo>> chatData) {
        switch (chatData.status) {
            case 100000:
                // Computed before setNewData because the item count changes afterwards. The list
                // follows new messages only if something was added and the user was already at the
                // bottom or sent it.
                boolean shouldScrollToEnd = chatData.hasAdd && (isLastItemVisible() || chatData.fromSelf);
                adapter.setNewData(chatData.data);
                if (shouldScrollToEnd) {
                    scrollToPosition(adapter.getItemCount() - 1);
                }

                break;
            case 10000:
                hasMore = false;
                refreshView.setVisibility(VISIBLE);
                adapter.setNewData(null);
                break;
            case 30000:
                // 更新全部消息并滚动到底部
                hasMore = chatData.isHasMore;
                if (!hasMore) {
                    refreshView.setVisibility(GONE);
                }
                adapter.setNewData(chatData.data);
                scrollToPosition(adapter.getItemCount() - 1);
                break;
            case 20000:
                // 加载更多：更新前置消息，并保留当前位置offset
                hasMore = chatData.isHasMore;
                if (!hasMore) {
                    refreshView.setVisibility(GONE);
                }
                // The first visible position and that row's pixel offset are captured
                // before the data is replaced. With lastIndex older rows prepended, the same row
                // moves to firstVisible + lastIndex. For example, row 3 with lastIndex 20 becomes
                // row 23 at the same offset.
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(firstVisible);
                int firstTop = firstView == null ? 0 : firstView.getTop();
                adapter.setNewData(chatData.data);
                layoutManager.scrollToPositionWithOffset(firstVisible + chatData.lastIndex, firstTop);
                // Clears the guard set by checkLoadMore, so the next scroll to the top can request
                // another page.
                loading = false;
                break;
            case 40000:
                hasMore = false;
                refreshView.setVisibility(GONE);
                break;
            case 50000:
                hasMore = false;
                refreshView.setVisibility(GONE);
                adapter.setNewData(null);
                break;
        }
    }

    public void setItemBgRes(int bgRes) {
        adapter.setContentBackground(bgRes);
    }

    public void setLoadMoreHandler(LoadMoreListener loadMoreHandler) {
        this.loadMoreListener = loadMoreHandler;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
