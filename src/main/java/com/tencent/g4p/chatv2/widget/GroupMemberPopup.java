/*
 * Bottom popup that lists group members under an online-count header. The constructor stores the
 * list and, only when it is non-null, inflates the layout and builds a RecyclerView. Its adapter
 * renders each Contact as an avatar, nickname, account-type icon, role text and online status. Any
 * dismissal restores the activity window's opacity and then notifies the optional
 * OnPopupCloseListener.
 */
package com.tencent.g4p.chatv2.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.OnlineStatusUtils;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.List;

public class GroupMemberPopup extends PopupWindow {

	private View contentView;
	private View closeButton;
	private Activity activity;
	private TextView onlineText;
	private RecyclerView recyclerView;
	/**
	 * The same list instance the adapter reads, not a copy.
	 */
	private List<Contact> contacts;
	private ContactAdapter adapter;
	private LinearLayoutManager layoutManager;
	private OnPopupCloseListener closeListener;

	private void initPopup(Context context) {
		contentView = LayoutInflater.from(context).inflate(AppResources.Layout2.group_member_popup_layout, null);
		setContentView(contentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Alpha is reset before the listener runs, so the listener sees the window at full
				// opacity.
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.alpha = 1f;
				activity.getWindow().setAttributes(params);
				if (closeListener != null) {
					closeListener.onPopupWindowClose();
				}
			}
		});

		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setAnimationStyle(AppResources.Style.BottomDialogAnimation);
	}

	/**
	 * With a null list nothing is inflated, so the popup has neither a content view nor a member
	 * list.
	 */
	public GroupMemberPopup(Activity activity, List<Contact> contacts, int onlineCount) {
		super(activity);
		this.activity = activity;
		this.contacts = contacts;
		if (this.contacts != null) {
			initPopup(activity);
			initMemberList(onlineCount);
		}
	}

	/**
	 * Null is ignored, so a listener, once set, cannot be cleared through this method.
	 */
	public void setCloseListener(OnPopupCloseListener listener) {
		if (listener != null) {
			closeListener = listener;
		}
	}

	/**
	 * Adapter over the shared contact list; getItemCount reads its size directly, relying on the
	 * adapter being created only for a non-null list.
	 */
	private class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<Contact> contacts;
		private Context context;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ContactViewHolder(LayoutInflater.from(context).inflate(AppResources.Layout2.group_member_popup_window_item, null));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (contacts != null) {
				Contact contact = contacts.get(position);

				ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
				if (contact != null && contactViewHolder != null) {
					// One CommonHeaderItem built from the contact feeds both the avatar view and
					// the nickname text.
					CommonHeaderItem headerItem = CommonHeaderItem.createItem(contact);
					contactViewHolder.avatarView.updateView(context, headerItem);

					contactViewHolder.nicknameText.setText(headerItem.nickName);
					// Account types 1 and 2 each get their own social icon; any other value hides
					// the icon.
					if (contact.f_accountType == 1) {
						contactViewHolder.accountTypeIcon.setImageResource(AppResources.DrawableRes2.cg_social_qq_12);
					} else if (contact.f_accountType == 2) {
						contactViewHolder.accountTypeIcon.setImageResource(AppResources.DrawableRes2.cg_social_wechat_12);
					} else {
						contactViewHolder.accountTypeIcon.setVisibility(View.GONE);
					}

					// Role name and description are joined by two spaces; for example, name "A"
					// and description "B" give "A  B".
					contactViewHolder.roleDescText.setText(contact.f_roleName + "  " + contact.f_roleDesc);

					// The online indicator is driven by online status, notify flag and game status
					// together.
					OnlineStatusUtils.updateOnlineStatus(contactViewHolder.onlineLayout, contact.f_onlineStatus, contact.f_noitfyOnlie, contact.f_gameStatus);
				}
			}
		}

		@Override
		public int getItemCount() {
			return contacts.size();
		}

		public ContactAdapter(Context context, List<Contact> dataList) {
			contacts = dataList;
			this.context = context;
		}

		class ContactViewHolder extends RecyclerView.ViewHolder {
			public ComAvatarViewGroup avatarView;
			public TextView nicknameText;
			public ImageView accountTypeIcon;
			public TextView roleDescText;
			public View onlineLayout;

			public ContactViewHolder(View itemView) {
				super(itemView);
				avatarView = (ComAvatarViewGroup) itemView.findViewById(AppResources.ViewIds.group_member_item_avatar);
				nicknameText = (TextView) itemView.findViewById(AppResources.ViewIds.group_member_item_nickname);
				accountTypeIcon = (ImageView) itemView.findViewById(AppResources.ViewIds.group_member_item_account_type);
				roleDescText = (TextView) itemView.findViewById(AppResources.ViewIds.group_member_item_role_desc);
				onlineLayout = itemView.findViewById(AppResources.ViewIds.online_layout);
				// Avatar clicks send a fixed analytics event through DataReportManager.
				avatarView.setOnHandleClickReportListener(new ComAvatarViewGroup.OnHandleClickReportListener() {
					@Override
					public void onHandleClickReport() {
						DataReportManager.reportEvent(106013, 200268, 2, 6, 33, null);
					}
				});
			}
		}
	}

	/**
	 * Needs contentView from initPopup. For an onlineCount of 5 the header reads "5人在线" (5 people
	 * online).
	 */
	private void initMemberList(int onlineCount) {
		onlineText = (TextView) contentView.findViewById(AppResources.ViewIds.group_member_online_text);
		onlineText.setText(onlineCount + "人在线");
		// Vertical linear list over the shared contacts.
		recyclerView = (RecyclerView) contentView.findViewById(AppResources.ViewIds.group_member_recycler_view);
		adapter = new ContactAdapter(activity, contacts);
		layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		closeButton = contentView.findViewById(AppResources.ViewIds.group_member_close_btn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
