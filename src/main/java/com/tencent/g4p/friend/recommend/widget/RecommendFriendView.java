/*
 * A titled card that hosts a RecyclerView of recommended friends through RecommendFriendAdapter,
 * with help and "more" actions. Callers pick a style, set the page id and source, then call
 * bindInfo. bindInfo shows the card and fills the list, or hides the card when there is nothing to
 * show. Hiding sets GONE and collapses the height to 0; showing restores WRAP_CONTENT. The card
 * also hides itself once the user removes the last friend.
 */
package com.tencent.g4p.friend.recommend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.SpaceItemDecoration;
import com.tencent.g4p.friend.recommend.RecommendFriendActivity;
import com.tencent.g4p.friend.recommend.RecommendFriendManager;
import com.tencent.g4p.friend.recommend.report.FriendReport;
import com.tencent.g4p.friend.recommend.model.RecommendFriend;
import com.tencent.g4p.friend.recommend.model.RecommendFriendInfo;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.STRecyclerView;

import java.util.List;

public class RecommendFriendView extends ConstraintLayout {

    private RecommendFriendAdapter adapter;
    private STRecyclerView recyclerView;

    private TextView titleView;
    private ImageView helpIcon;
    private int pageId;
    /**
     * Passed with skipCount to RecommendFriendActivity when "more" is tapped.
     */
    private int source;
    private int skipCount;

    public RecommendFriendView(Context context) {
        this(context, null);
    }

    public RecommendFriendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intView(context);
    }

    private void onHelpClick() {
        FriendReport.reportHelpClick(pageId);
        RecommendFriendManager.getInstance().showDescriptionDialog(getContext());
    }

    private void onMoreClick() {
        FriendReport.reportMoreClick(pageId);
        // skipCount comes from the last bound info, or from setSkipCount.
        RecommendFriendActivity.launch(getContext(), source, skipCount);
    }

    private void hide() {
        setVisibility(GONE);
        ViewGroup.LayoutParams params = getLayoutParams();
        // The height is rewritten only when it is not already 0, so repeated hides do not request
        // a new layout each time.
        if (params != null && params.height != 0) {
            params.height = 0;
            setLayoutParams(params);
        }
    }

    private void intView(Context context) {
        inflate(context, R.layout.recommend_friend_view, this);
        setClipChildren(false);
        titleView = findViewById(R.id.recommend_title);
        helpIcon = findViewById(R.id.help_icon);

        helpIcon.setOnClickListener(v -> onHelpClick());
        // Both the text and the icon open the full list.
        findViewById(R.id.more_text).setOnClickListener(v -> onMoreClick());
        findViewById(R.id.more_icon).setOnClickListener(v -> onMoreClick());

        recyclerView = findViewById(R.id.recommend_list);
        recyclerView.setSlidingConflict(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecommendFriendAdapter(getContext());
        adapter.setOnItemRemovedListener(removedItem -> {
            // getItemCount returns the capped count, which reaches 0 only once the backing data is
            // empty.
            if (adapter.getItemCount() == 0) {
                hide();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void show() {
        // Acts only when the card is not visible, so a visible card keeps its current height. Once
        // shown, the height becomes WRAP_CONTENT even if the layout gave a fixed value.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
            }
        }
    }

    public void applyHorizontalStyle() {
        setHorizontalStyle(true);
        setBackgroundResource(R.drawable.cg_bg_recommend_friend);
        titleView.setTextAppearance(getContext(), R.style.T16B);
        helpIcon.setImageResource(R.drawable.cg_icon_question);
        helpIcon.setVisibility(VISIBLE);
    }

    public void applyVerticalStyle() {
        setHorizontalStyle(false);
        // Nested scrolling is turned off so the list does not scroll on its own inside an
        // enclosing scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        setBackgroundResource(R.drawable.cg_bg_recommend_friend);
        titleView.setTextAppearance(getContext(), R.style.T16B);
        helpIcon.setVisibility(GONE);
    }

    public void applyHorizontalPagerStyle() {
        setHorizontalStyle(true);
        recyclerView.setDisallowParentIntercept(true);
        helpIcon.setVisibility(VISIBLE);
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
        // The adapter needs the page id for every report it sends, so it is forwarded here as
        // well.
        adapter.setPageId(pageId);
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public void bindInfo(RecommendFriendInfo info) {
        // Null info, a null list (as from an error-code result) and an empty list all hide the
        // card.
        if (info == null || info.recommendList == null || info.recommendList.isEmpty()) {
            hide();
            return;
        }

        show();
        setSkipCount(info.skipCount);
        setFriends(info.recommendList);
    }

    public void setFriends(List<RecommendFriend> list) {
        adapter.setNewData(list);
        // Each new list starts scrolled to its first item.
        recyclerView.scrollToPosition(0);
    }

    public void setHorizontalStyle(boolean horizontal) {
        if (horizontal) {
            // Horizontal adds spacing between cards from the info_item_ml dimension. Only the
            // vertical branch sets the cap of 3 rows; the horizontal branch leaves any cap already
            // set.
            int space = getResources().getDimensionPixelSize(R.dimen.info_item_ml);
            SpaceItemDecoration decoration = new SpaceItemDecoration(space, space);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            adapter.setMaxCount(3);
        }
        // The adapter flag decides which item layout each row gets when it is bound.
        adapter.setHorizontal(horizontal);
    }

    public void setShowBackground(boolean show) {
        // 0 removes the background.
        setBackgroundResource(show ? R.drawable.cg_bg_recommend_friend : 0);
    }
}
