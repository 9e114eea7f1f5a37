/*
 * A bottom dialog listing pairs of roles: one of the user's roles next to a friend's contact. The
 * user picks which pair to chat as. showSelector stores the result listener, loads the list,
 * enables the close button and shows the dialog. Tapping a row reports it only if it is not
 * already selected, and every row tap closes the dialog. updateSelector refreshes rows only while
 * the dialog is showing.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.model.RoleFriendModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色切换弹窗
 */

public class ChatRoleSelector extends BottomDialog {

    private ImageView closeButton;
    private RecyclerView recyclerView;
    private ChatRoleAdapter chatRoleAdapter;
    /**
     * Set by each showSelector call and read when a row is tapped.
     */
    private ISelectorRetListener selectorRetListener;
    public ChatRoleSelector(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ChatRoleSelector(@NonNull Context context) {
        this(context, 0);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_chat_role_switch;
    }

    /**
     * Creates the adapter and finds closeButton, which showSelector and updateSelector then use,
     * so this must have run before either is called.
     */
    @Override
    public void initView() {
        closeButton = findViewById(R.id.close);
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
            // The close button is disabled before the dialog is dismissed, so it takes no further
            // taps. showSelector turns it back on.
            closeButton.setClickable(false);
            dissmissDialog(true);
        }
    }

    private class ChatRoleAdapter extends RecyclerView.Adapter<RoleHolder> {

        private Context context;
        private List<RoleFriendModel> dataList = new ArrayList<>();
        private LayoutInflater inflater;

        public ChatRoleAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Copies the entries into the adapter's own list. Null or empty input leaves the list
         * empty, and the whole list is redrawn either way.
         */
        public void setData(List<RoleFriendModel> dataList) {
            this.dataList.clear();
            if (dataList != null && !dataList.isEmpty()) {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RoleHolder holder, int position) {
            RoleFriendModel model = dataList.get(position);
            // 我的角色信息
            Role myRole = model.myRole;
            holder.senderName.setText(myRole.f_roleName);
            // Server name and area name are joined with no separator.
            holder.senderArea.setText(myRole.f_serverName + myRole.f_areaName);
            holder.senderLevel.setText(myRole.f_roleDesc);
            // Status 3 or 4 gives green text with the matching status string. Any other value,
            // including 0, is shown as offline in grey.
            if (myRole.f_online == 3) {
                // 游戏在线中
                holder.senderOnlineStatus.setTextColor(context.getResources().getColor(R.color.CgGreen_600));
                holder.senderOnlineStatus.setText(R.string.chat_role_online_status_game);
            } else if (myRole.f_online == 4) {
                // 游戏中
                holder.senderOnlineStatus.setTextColor(context.getResources().getColor(R.color.CgGreen_600));
                holder.senderOnlineStatus.setText(R.string.chat_role_online_status_gaming);
            } else {
                // 离线
                holder.senderOnlineStatus.setTextColor(context.getResources().getColor(R.color.Black_A45));
                holder.senderOnlineStatus.setText(R.string.chat_role_online_status_off);
            }
            // 好友角色信息
            Contact friendContact = model.friendContact;
            holder.receiverName.setText(friendContact.f_roleName);
            holder.receiverArea.setText(friendContact.f_serverName + friendContact.f_areaName);
            holder.receiverLevel.setText(friendContact.f_roleDesc);
            // The friend's status uses the same mapping as the user's role, read from
            // f_onlineStatus instead of f_online.
            if (friendContact.f_onlineStatus == 3) {
                // 游戏在线中
                holder.receiverOnlineStatus.setTextColor(context.getResources().getColor(R.color.CgGreen_600));
                holder.receiverOnlineStatus.setText(R.string.chat_role_online_status_game);
            } else if (friendContact.f_onlineStatus == 4) {
                // 游戏中
                holder.receiverOnlineStatus.setTextColor(context.getResources().getColor(R.color.CgGreen_600));
                holder.receiverOnlineStatus.setText(R.string.chat_role_online_status_gaming);
            } else {
                // 离线
                holder.receiverOnlineStatus.setTextColor(context.getResources().getColor(R.color.Black_A45));
                holder.receiverOnlineStatus.setText(R.string.chat_role_online_status_off);
            }
            // 角色信息布局
            holder.chatDesc.setVisibility(model.isSelected ? View.VISIBLE : View.GONE);
            // 角色切换
            holder.itemView.setSelected(model.isSelected);
            // The selected state is set on both the row and the arrow icon, so their drawables can
            // show it. The description group is visible only on the selected row.
            holder.goToImg.setSelected(model.isSelected);
            // 点击事件
            holder.itemView.setOnClickListener(v -> {
                // 前后角色不一致时，才去做透传监听
                if (!model.isSelected && selectorRetListener != null) {
                    selectorRetListener.onSelectRet(model);
                }
                // The dialog closes on every row tap, even when the tapped row was already
                // selected and nothing was reported.
                dissmissDialog(true);
            });
        }

        @Override
        public RoleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = inflater.inflate(R.layout.item_bottom_chat_role_switch_dialog, parent, false);
            return new RoleHolder(root);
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

        private Group chatDesc;
        private ImageView goToImg;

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
     * The listener must be set before the rows bind, because each row's click handler reads it
     * when tapped.
     */
    public void showSelector(List<RoleFriendModel> dataList,ISelectorRetListener listener) {
        this.selectorRetListener = listener;
        chatRoleAdapter.setData(dataList);
        closeButton.setClickable(true);
        showDialog();
    }

    /**
     * 刷新界面
     */
    public void updateSelector(List<RoleFriendModel> dataList) {
        // Data passed while the dialog is hidden is dropped, not cached for the next show.
        if (isShowing()) {
            chatRoleAdapter.setData(dataList);
        }
    }

    public interface ISelectorRetListener {

        /**
         * @param model 选择结果
         */
        void onSelectRet(RoleFriendModel model);
    }
}
