/*
 * Shows team members as a horizontal strip of tabs with one highlighted selection and unread
 * badges. Tab taps are only reported to the optional OnTabClickListener. The highlight moves only
 * when selectTeammate is called, which finds the member by appRoleId, rebinds every tab and
 * scrolls to it. setTeammates replaces the data without touching the selected index.
 */
package com.tencent.g4p.friend.watchbattle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.g4p.friend.watchbattle.model.WatchBattleTeammateInfo;
import com.tencent.gamehelper.R;

import java.util.List;

public class TeammateTabIndicator extends FrameLayout {

    private RecyclerView recyclerView;
    private TabAdapter tabAdapter;

    private OnTabClickListener tabClickListener;

    /**
     * All three constructors end in initView, so the recycler and adapter exist however the view
     * is created.
     */
    public TeammateTabIndicator(@NonNull Context context) {
        this(context, null);
    }

    public TeammateTabIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeammateTabIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the inflated layout goes inside this FrameLayout, so findViewById
        // on this view reaches the recycler.
        LayoutInflater.from(context).inflate(R.layout.teammate_tab_indicator_layout, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        tabAdapter = new TabAdapter();
        // Only reports the tap; the highlight stays where it is until the caller calls
        // selectTeammate.
        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (tabClickListener != null) {
                tabClickListener.onTabClick(position, tabAdapter.getItem(position));
            }
        });
        recyclerView.setAdapter(tabAdapter);
    }

    public void selectTeammate(WatchBattleTeammateInfo infoSelected) {
        int index = tabAdapter.indexOf(infoSelected);
        // A teammate that is null or not in the list leaves the selection and scroll position
        // unchanged.
        if (index != -1) {
            // 选中目标项
            tabAdapter.setSelectPosition(index);
            // A full rebind is used because the old and the new selected tab both have to redraw,
            // and the adapter stores only the index.
            tabAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(index);
        }
    }

    /**
     * The selected index is kept, so after a new list the tab at the same position is highlighted
     * until selectTeammate runs.
     */
    public void setTeammates(List<WatchBattleTeammateInfo> tabs) {
        tabAdapter.setNewData(tabs);
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position, WatchBattleTeammateInfo info);
    }

    static class TabAdapter extends BaseQuickAdapter<WatchBattleTeammateInfo, BaseViewHolder> {

        /**
         * Defaults to 0, which highlights the first tab before any selection.
         */
        private int selectedPosition;

        TabAdapter() {
            super(R.layout.item_teamate_tab_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, WatchBattleTeammateInfo item) {
            helper.setGone(R.id.play_icon, selectedPosition == helper.getLayoutPosition());
            if (selectedPosition == helper.getLayoutPosition()) {
                helper.setAlpha(R.id.item_layout, 1);
                helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.White));
                helper.setBackgroundRes(R.id.item_layout, R.drawable.radius2_white_a20_bg);
                // The selected tab never shows the unread badge.
                helper.setGone(R.id.corner, false);
            } else {
                // Unwatchable tabs fade to 0.3 alpha, fainter than the 0.7 used by the teammate
                // list popup.
                helper.setAlpha(R.id.item_layout, item.canBeWatched == 0 && item.unwatchableState == 1 ? 0.3f : 1f);
                helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.White_A65));
                helper.setBackgroundRes(R.id.item_layout, R.drawable.radius2_white_a12_bg);
                if (item.newMsg <= 0) {
                    helper.setGone(R.id.corner, false);
                } else {
                    helper.setGone(R.id.corner, true);
                    helper.setText(R.id.corner, item.newMsg > 99 ? "99+" : String.valueOf(item.newMsg));
                }
            }
            helper.setText(R.id.name, item.roleName);
        }

        /**
         * Matches by appRoleId, so a different object for the same role is still found. The first
         * match wins on duplicates, and an empty list or a null argument gives -1.
         */
        public int indexOf(WatchBattleTeammateInfo infoSelected) {
            List<WatchBattleTeammateInfo> data = getData();
            if (data.isEmpty() || infoSelected == null) {
                return -1;
            }
            int size = data.size();
            for (int i = 0; i < size; i++) {
                if (data.get(i).appRoleId == infoSelected.appRoleId) {
                    return i;
                }
            }
            return -1;
        }

        public void setSelectPosition(int pos) {
            this.selectedPosition = pos;
        }
    }
}
