/*
 * Lists a team's members in a popup placed above an anchor view and reports which one was tapped.
 * The constructor builds the list from the given data and initially selected index. A tap passes
 * the position and item to the optional OnTeammateClickListener, then closes the popup. showAtView
 * measures the content itself so it can center the popup over the anchor and lift it clear.
 * TeammateListAdapter highlights the selected row and shows unread counts on the others.
 */
package com.tencent.g4p.friend.watchbattle.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.g4p.friend.watchbattle.model.WatchBattleTeammateInfo;
import com.tencent.gamehelper.R;

import java.util.List;

public class TeammateListPopup extends PopupWindow {

    private final Context context;

    private OnTeammateClickListener listener;

    public TeammateListPopup(Context context, List<WatchBattleTeammateInfo> infos, int selectPosition) {
        super(context);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.teammate_list_popup_layout, null);
        setContentView(view);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        TeammateListAdapter adapter = new TeammateListAdapter();
        recyclerView.setAdapter(adapter);
        // The popup closes on any tap, listener or not; the listener field is read at tap time, so
        // it can be set after construction.
        adapter.setOnItemClickListener((clickedAdapter, itemView, pos) -> {
            if (listener != null) {
                listener.onTeammateClick(pos, adapter.getItem(pos));
            }
            dismiss();
        });
        // Set before the data so the first bind already highlights the right row; the adapter does
        // not rebind on its own when this value changes.
        adapter.setSelectPosition(selectPosition);
        adapter.setNewData(infos);
    }

    public void setOnTeammateClickListener(OnTeammateClickListener listener) {
        this.listener = listener;
    }

    public void showAtView(View anchor) {
        View popupView = getContentView();
        // UNSPECIFIED specs let the content report its natural size before it is shown; the
        // measured width and height stay zero until this runs.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.D2);
        // centered horizontally, shown above the anchor
        int xOffset = (anchor.getWidth() - popupView.getMeasuredWidth()) / 2;
        // showAsDropDown starts at the anchor's bottom-left, so subtracting anchor height, popup
        // height and margin moves the popup above the anchor. E.g. anchor 200x40, popup 120x300,
        // margin 8: xOffset = 40, yOffset = -348.
        int yOffset = -anchor.getHeight() - popupView.getMeasuredHeight() - margin;
        showAsDropDown(anchor, xOffset, yOffset);
        ViewParent parent = anchor.getParent();
        if (parent != null) {
            // Asks the anchor's parent not to intercept the ongoing touch gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    static class TeammateListAdapter extends BaseQuickAdapter<WatchBattleTeammateInfo, BaseViewHolder> {

        /**
         * Compared against layout positions; it defaults to 0, so the first row is highlighted
         * unless this is set.
         */
        private int selectedPosition;

        TeammateListAdapter() {
            super(R.layout.item_teamate_info_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, WatchBattleTeammateInfo item) {
            helper.setGone(R.id.play_icon, selectedPosition == helper.getLayoutPosition());

            if (selectedPosition == helper.getLayoutPosition()) {
                helper.setAlpha(R.id.item_layout, 1);
                helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.White));
                helper.setBackgroundRes(R.id.item_layout, R.drawable.radius2_white_a20_bg);
            } else {
                // Rows with canBeWatched 0 and unwatchableState 1 fade to 0.7 alpha.
                helper.setAlpha(R.id.item_layout, item.canBeWatched == 0 && item.unwatchableState == 1 ? 0.7f : 1f);
                helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.White_A65));
                helper.setBackgroundRes(R.id.item_layout, R.drawable.radius2_white_a12_bg);
                // The unread badge is hidden for zero or negative counts and capped in its text,
                // e.g. 5 shows "5" and 150 shows "99+".
                if (item.newMsg <= 0) {
                    helper.setGone(R.id.corner, false);
                } else {
                    helper.setGone(R.id.corner, true);
                    helper.setText(R.id.corner, item.newMsg > 99 ? "99+" : String.valueOf(item.newMsg));
                }
            }

            helper.setText(R.id.name, item.roleName);
        }

        public void setSelectPosition(int pos) {
            this.selectedPosition = pos;
        }
    }

    public interface OnTeammateClickListener {
        void onTeammateClick(int position, WatchBattleTeammateInfo info);
    }
}
