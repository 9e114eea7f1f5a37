/*
 * Bottom-sheet dialog listing pairs of one of the user's own roles and a friend's contact, so the
 * user can switch which pair to chat through. showSelector stores the listener, loads the list
 * into the adapter, re-enables the close button and shows the dialog. updateSelector refreshes the
 * rows only while the dialog is visible. Tapping a row reports it to the listener unless it is
 * already the selected pair, and closes the dialog in both cases. initView must have run before
 * showSelector, because it creates the adapter and the close button that showSelector uses.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

public class ChatRoleSelector extends BottomDialog {
    private RecyclerView recyclerView;
    private ChatRoleAdapter chatRoleAdapter;
    private ISelectorRetListener selectorRetListener;

    private ImageView closeButton;

    public ChatRoleSelector(Context context) {
        this(context, 0);
    }

    public ChatRoleSelector(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_chat_role_switch;
    }

    @Override
    public void initView() {
        closeButton = findViewById(R.id.close);
        // The dialog itself is the click listener, and onClick reacts only to the close id.
        closeButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        chatRoleAdapter = new ChatRoleAdapter(context);
        recyclerView.setAdapter(chatRoleAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            // Disabling first stops a second tap from dismissing again mid-close; showSelector
            // makes it clickable again.
            closeButton.setClickable(false);
            dissmissDialog(true);
        }
    }

    private class ChatRoleAdapter extends RecyclerView.Adapter<RoleHolder> {
        /**
         * Rows are held in the adapter's own list, so later changes to the caller's list are not
         * seen until the next setData.
         */
        private List<RoleFriendModel> dataList = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;

        public ChatRoleAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public void setData(List<RoleFriendModel> list) {
            dataList.clear();
            // Null or empty input leaves the list empty, so the dialog shows no rows.
            if (list != null && !list.isEmpty()) {
                dataList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RoleHolder holder, int position) {
            RoleFriendModel item = dataList.get(position);

            Role role = item.myRole;
            holder.senderName.setText(role.f_roleName);
            // Server and area names are joined with no separator.
            holder.senderArea.setText(role.f_serverName + role.f_areaName);
            holder.senderLevel.setText(role.f_roleDesc);
            // Codes 3 and 4 map to two different green status strings; every other value,
            // including 0, gets the grey off string. The friend side below uses the same mapping
            // on f_onlineStatus.
            if (role.f_online == 3) {
                holder.senderOnlineStatus.setTextColor(context.getResources().getColor(R.color.CgGreen_600));
                holder.senderOnlineStatus.setText(R.string.chat_role_online_status_game);
            } else if (role.f_online == 4) {
                holder.senderOnlineStatus.setTextColor(context.getResources().getColor(R.color.CgGreen_600));
                holder.senderOnlineStatus.setText(R.string.chat_role_online_status_gaming);
            } else {
                holder.senderOnlineStatus.setTextColor(context.getResources().getColor(R.color.Black_A45));
                holder.senderOnlineStatus.setText(R.string.chat_role_online_status_off);
            }

            Contact contact = item.friendContact;
            holder.receiverName.setText(contact.f_roleName);
            holder.receiverArea.setText(contact.f_serverName + contact.f_areaName);
            holder.receiverLevel.setText(contact.f_roleDesc);
            if (contact.f_onlineStatus == 3) {
                holder.receiverOnlineStatus.setTextColor(context.getResources().getColor(R.color.CgGreen_600));
                holder.receiverOnlineStatus.setText(R.string.chat_role_online_status_game);
            } else if (contact.f_onlineStatus == 4) {
                holder.receiverOnlineStatus.setTextColor(context.getResources().getColor(R.color.CgGreen_600));
                holder.receiverOnlineStatus.setText(R.string.chat_role_online_status_gaming);
            } else {
                holder.receiverOnlineStatus.setTextColor(context.getResources().getColor(R.color.Black_A45));
                holder.receiverOnlineStatus.setText(R.string.chat_role_online_status_off);
            }

            // The selected row shows the chat_desc group and marks the row and arrow as selected,
            // so selector drawables can restyle them.
            holder.chatDesc.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            holder.itemView.setSelected(item.isSelected);
            holder.goToImg.setSelected(item.isSelected);

            // Rebound on every bind, so a recycled holder always reports the item it currently
            // shows.
            holder.itemView.setOnClickListener(v -> {
                // Choosing the already-selected pair only closes the dialog; the listener may be
                // null, in which case nothing is reported.
                if (!item.isSelected && selectorRetListener != null) {
                    selectorRetListener.onSelectRet(item);
                }
                dissmissDialog(true);
            });
        }

        @Override
        public RoleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_bottom_chat_role_switch_dialog, parent, false);
            return new RoleHolder(view);
        }
    }

    private class RoleHolder extends RecyclerView.ViewHolder {
        private TextView senderName;
        private TextView senderArea;
        private TextView senderLevel;
        private TextView senderOnlineStatus;

        private TextView receiverName;
        private TextView receiverArea;
        private TextView receiverLevel;
        private TextView receiverOnlineStatus;

        private ImageView goToImg;
        private Group chatDesc;

        RoleHolder(View itemView) {
            super(itemView);
            senderName = itemView.findViewById(R.id.sender_name);
            senderArea = itemView.findViewById(R.id.sender_area);
            senderLevel = itemView.findViewById(R.id.sender_level);
            senderOnlineStatus = itemView.findViewById(R.id.sender_online_status);

            receiverName = itemView.findViewById(R.id.receiver_name);
            receiverArea = itemView.findViewById(R.id.receiver_area);
            receiverLevel = itemView.findViewById(R.id.receiver_level);
            receiverOnlineStatus = itemView.findViewById(R.id.receiver_online_status);

            chatDesc = itemView.findViewById(R.id.chat_desc);
            goToImg = itemView.findViewById(R.id.icon_goto);
        }
    }

    /**
     * Replaces any earlier listener and fully replaces the rows before showing.
     */
    public void showSelector(List<RoleFriendModel> list, ISelectorRetListener listener) {
        this.selectorRetListener = listener;
        chatRoleAdapter.setData(list);
        closeButton.setClickable(true);
        showDialog();
    }

    public void updateSelector(List<RoleFriendModel> list) {
        // Ignored while hidden, because the next showSelector supplies its own list anyway.
        if (isShowing()) {
            chatRoleAdapter.setData(list);
        }
    }

    /**
     * Called at most once per row tap, before the dialog dismisses, and only for a pair that was
     * not already selected.
     */
    public interface ISelectorRetListener {
        void onSelectRet(RoleFriendModel item);
    }
}
