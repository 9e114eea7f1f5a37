/*
 * Shows a list of the user's roles in a popup so one can be picked. The constructor stores the
 * caller's state, wraps the inflated list layout in a full-screen dimmed backdrop inside a
 * PopupWindow, then binds the roles to RoleListAdapter. Picking a row forwards the click to the
 * caller's listener and then dismisses; tapping the backdrop or the close icon only dismisses. If
 * the role list is empty the constructor returns before building the window, so later show() and
 * hide() calls do nothing.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.CollectionUtils;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.Contact;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RoleChangePopuView {
	private static final String TAG = "wonlangwu|" + RoleChangePopuView.class.getSimpleName() ;
	private PopupWindow mPromptWindow;
	private ListView mListView;
	private RoleListAdapter mSectionListAdapter;
	private Context mContext;
	private View mParentView;
	/**
	 * -1 means no current role; a row can only be marked selected when this is something else.
	 */
	private long mCurrentRoleId = -1;
	private AdapterView.OnItemClickListener mItemClickListener;
	/**
	 * Must be assigned before addContentView runs, because that method hands this field to the
	 * PopupWindow.
	 */
	private PopupWindow.OnDismissListener onDismissListener;
	
	public RoleChangePopuView(Context context,View parentView,long currentRoleId, List<Contact> roles, AdapterView.OnItemClickListener itemClickListener, PopupWindow.OnDismissListener listener){
		// Returning here leaves mPromptWindow null, which is what the null checks in show() and
		// hide() guard against.
		if(CollectionUtils.isEmpty(roles)){
			TLog.d(TAG, "roles is empty");
			return;
		}
		TLog.i(TAG, "role popu window, role size=" + roles.size());
		this.mContext = context;
		this.mParentView = parentView;
		this.mCurrentRoleId=currentRoleId;
		
		this.mItemClickListener = itemClickListener;
		// Stored before the window is built so the dismiss listener set in addContentView is the
		// caller's and not null.
		this.onDismissListener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.layout_role_change_pop, null);
		addContentView(context, view);
		initViews(view, roles);
	}
	
	/**
	 * Builds the full-screen backdrop, pins the role list to its bottom 60dp above the screen
	 * edge, and makes a tap anywhere on the backdrop close the popup.
	 */
	private void addContentView(Context context, View contentView){
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_dnf_equip, null);
		// ARGB colour: alpha 0x4d (about 30%) over black, dimming the screen behind the list.
		view.setBackgroundColor(0x4d000000);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = DensityUtil.dip2px(GameTools.getInstance().getContext(), 60);
		view.addView(contentView, params);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		// -1 is MATCH_PARENT for both width and height, so the backdrop covers the whole screen.
		mPromptWindow = new PopupWindow(view, -1, -1);
		mPromptWindow.setOutsideTouchable(true);
		mPromptWindow.setTouchable(true);
		// An empty background drawable lets outside touches dismiss the window on platform
		// versions that need one.
		mPromptWindow.setBackgroundDrawable(new BitmapDrawable());
		mPromptWindow.setOnDismissListener(onDismissListener);
	}
	
	private void initViews(View view, List<Contact> roles){
		mListView = (ListView) view.findViewById(R.id.role_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mItemClickListener != null){
					mItemClickListener.onItemClick(parent, view, position, id);
				}
				hide();
			}
		});
		mSectionListAdapter = new RoleListAdapter(roles);
		mListView.setAdapter(mSectionListAdapter);
		ImageView closeImg = (ImageView) view.findViewById(R.id.iv_change_close);
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}
	
	public void hide(){
		if(mPromptWindow != null){
			mPromptWindow.dismiss();
		}
	}
	
	public void show(){
		if(mPromptWindow != null){
			// The window fills the screen, so centring with zero offsets just places the backdrop
			// over parentView's window.
			mPromptWindow.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
		}
	}
	
	class RoleListAdapter extends BaseAdapter{
		/**
		 * The adapter keeps its own list filled from the given roles, so later changes to the
		 * caller's list do not change the rows.
		 */
		private List<Contact> list = new ArrayList<Contact>();
		public RoleListAdapter(List<Contact> roles){
			list.clear();
			if(roles != null){
				list.addAll(roles);
			}
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is the id, so the id passed to the click listener is the same as
			// the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_role_change_listview_role_item, null);
			}
			Contact contact = list.get(position);
			TextView roleNameTextView = (TextView) convertView.findViewById(R.id.tv_role_name);
			// A recycled convertView is refilled in full below, because it still shows the
			// previous role's name, status, tags and tick.
			roleNameTextView.setText(contact.f_roleName);
			
			TextView onLine = (TextView) convertView.findViewById(R.id.status);
			int onlineStatusValue = contact.f_onlineStatus;
			// Status 0 uses colour c4 with an offline label; 1, 3 and 4 each have their own label,
			// and any other value falls back to a generic online label, all in colour c10.
			if (onlineStatusValue == 0) {
				onLine.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c4));
				onLine.setText("离线");
			} else if (onlineStatusValue == 1) {
				onLine.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c10));
				onLine.setText("社区在线");
			} else if (onlineStatusValue == 3) {
				onLine.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c10));
				onLine.setText("游戏在线 支持游戏内对话");
			} else if (onlineStatusValue == 4) {
				onLine.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c10));
				onLine.setText("游戏中");
			} else {
				onLine.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c10));
				onLine.setText("在线");
			}
			
			LinearLayout roleText = (LinearLayout) convertView.findViewById(R.id.roletext);
			// Cleared first because a recycled row still holds the tag views of the role it showed
			// before.
			roleText.removeAllViews();
			try {
				// f_roleText is a JSON array of strings, one tag view each; if parsing fails the
				// catch below leaves the row with no tags.
				JSONArray f_roleText_JsonArray = new JSONArray(contact.f_roleText);
				for (int i = 0; i < f_roleText_JsonArray.length(); i++) {
					String v = f_roleText_JsonArray.optString(i, "");
					View rootView = LayoutInflater.from(convertView.getContext()).inflate(R.layout.roletext_item, null);
					TextView tv_role_area = (TextView) rootView.findViewById(R.id.tv_role_area);
					ImageView gap = (ImageView) rootView.findViewById(R.id.gap);
					tv_role_area.setText(v);

					// Every tag except the last gets a divider, so with three tags the first two
					// show a gap and the third does not.
					if (i < f_roleText_JsonArray.length() - 1) {
						gap.setVisibility(View.VISIBLE);
					} else {
						gap.setVisibility(View.GONE);
					}

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER_VERTICAL;
					roleText.addView(rootView, params);
				}
			} catch (Exception e) {
			}
			
			ImageView isSelected = (ImageView) convertView.findViewById(R.id.iv_role_right);
			// The tick shows only for the row whose role id equals the current one, and never when
			// the current id is -1.
			if(contact.f_roleId == mCurrentRoleId &&  mCurrentRoleId != -1){
				isSelected.setVisibility(View.VISIBLE);
			}else{
				isSelected.setVisibility(View.INVISIBLE);
			}
			// Keeps the Contact on the row view so code holding the row can read the role back
			// from it.
			convertView.setTag(R.id.contact, contact);
			return convertView;
		}
	}
}
