/*
 * A bottom sheet that lists the current role's group chats so the user can pick one. showDialog
 * loads the groups each time, switching between the list and an empty state that offers to create
 * a group. Tapping a row passes its Contact to the selected listener and closes the sheet.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.chat.GroupChatCreateActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import java.util.List;

public class GroupChatSelectDialog extends BottomDialog {

    private GroupChatSelectAdapter selectAdapter;
    private CommonEmptyView emptyView;
    private ISelectedListener selectedListener;

    public GroupChatSelectDialog(Context context) {
        this(context, 0);
    }

    /**
     * The single-argument constructor passes theme 0 through to BottomDialog.
     */
    public GroupChatSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_group_chat_select;
    }

    /**
     * Turns off the window animation and wires the close button to onClick. The listener is read
     * at click time, so setSelectedListener can be called after initView.
     */
    @Override
    public void initView() {
        getWindow().setWindowAnimations(0);
        findViewById(R.id.close_btn).setOnClickListener(this);
        RecyclerView groupChatListView = findViewById(R.id.group_chat_list);
        selectAdapter = new GroupChatSelectAdapter(getContext());
        // The listener is optional, and the sheet closes after any row tap either way.
        selectAdapter.setOnItemClickListener((adapter, view, pos) -> {
            if (selectedListener != null) {
                selectedListener.onSelected(selectAdapter.getItem(pos));
            }
            dissmissDialog(true);
        });
        groupChatListView.setAdapter(selectAdapter);

        emptyView = findViewById(R.id.empty_view);
        emptyView.setTransparentMode();
        emptyView.setEmptyText("你还未加入或创建任何群聊哦～");
        emptyView.setNothingImgRes(R.drawable.cg_bg_empty_group_light);
        emptyView.setRefreshBtnText("创建群聊");
        emptyView.setRetryButtonStyle(R.drawable.radius2_g_brand_bg, R.color.Black_A85);
        // The empty state's button opens the group-creation screen and closes this sheet.
        emptyView.setRefreshBtnClickListener(v -> {
            GroupChatCreateActivity.launch(context, 0L);
            dissmissDialog(true);
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_btn) {
            dissmissDialog(true);
        }
    }

    public void setSelectedListener(ISelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public void showDialog() {
        // When the authorization check returns true, no groups are loaded and the sheet is not
        // shown.
        if (GameAuthChecker.checkDataAuthorized(true)) {
            return;
        }
        // Groups are fetched fresh for the current role each time the sheet opens, so the list
        // picks up groups joined or created since the last showing.
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        List<Contact> contacts = ContactManager.getInstance().getSelfGroupByRole(roleId, true);
        // A null result and an empty one both show the empty state; otherwise the list gets the
        // new contacts.
        if (contacts == null || contacts.isEmpty()) {
            emptyView.showNothing();
        } else {
            emptyView.showResult();
            selectAdapter.setNewData(contacts);
        }
        super.showDialog();
    }


    /**
     * Binds each group Contact to a row with its avatar, name, owner line and member count.
     */
    static class GroupChatSelectAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> {

        private final Context context;

        public GroupChatSelectAdapter(Context context) {
            super(R.layout.item_share_group);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, Contact item) {
            ImageView groupAvatar = helper.getView(R.id.group_avatar);
            GlideUtil.with(context).load(item.f_roleIcon).apply(OptionsUtil.sAvatarGroupOptions).into(groupAvatar);
            helper.setText(R.id.group_name, item.f_roleName);
            // The owner line is shown only when an owner name exists. Its text is still formatted
            // when it is hidden.
            helper.setGone(R.id.group_owner, !TextUtils.isEmpty(item.f_ownerUserName));
            String owner = context.getString(R.string.share_group_owner, item.f_ownerUserName);
            helper.setText(R.id.group_owner, owner);
            // The member count is boxed so it can go into the format string.
            String num = context.getString(R.string.share_group_num, Integer.valueOf(item.f_memberCount));
            helper.setText(R.id.group_desc, num);

        }
    }

    /**
     * Callback for the group chosen in the sheet.
     */
    public interface ISelectedListener {
        void onSelected(Contact contact);
    }
}
