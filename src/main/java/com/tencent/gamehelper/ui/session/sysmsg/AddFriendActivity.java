/*
 * Lists friend-request system messages for the role id from the intent, loaded newest first from
 * MsgStorage, and lets the user accept or refuse pending requests. getLinksJSONObject parses each
 * message's f_emojiLinks JSON; the result chooses one of four row layouts and fills the row. The
 * accept and refuse buttons carry an AddFriendMsgType tag. onClick passes that tag to
 * sendResponseToServer. On success its callback rewrites the stored message as handled, records a
 * friendship on accept and animates the row's buttons away. Opening the screen also sends the
 * unread-system-message scene for the role.
 */
package com.tencent.gamehelper.ui.session.sysmsg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.SendResponseFriendScene;
import com.tencent.gamehelper.netscene.SendUnreadSysMsgScene;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 添加好友请求，里面主要包括添加好友请求（申请加好友的消息）和好友加的反馈（拒绝好友申请或者删除好友后的反馈）。
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

	//ListView
	private ListView mListView;
	//数据源
	private List<MsgInfo> mDataList = new ArrayList<MsgInfo>();
	/**
	 * These view type ids must stay within 0 to ITEM_VIEW_TYPE_COUNT-1, because ListView recycles
	 * rows separately for each type.
	 */
	public static final int ADD_FRIEND_TYPE = 0;
	public static final int ADD_FRINED_REFUSE_TYPE = 1;
	public static final int ADD_FRIEND_ACCEPT_TYPE = 2;
	public static final int DELED_TYPE = 3;
	public static final int ITEM_VIEW_TYPE_COUNT = 4;

	/**
	 * Tag on a row's accept and refuse buttons, so the click handler gets the message, its request
	 * id and the list position to replace after success.
	 */
	public static class AddFriendMsgType {
		MsgInfo info;
		long requestId;
		/**
		 * -1 means no position; getView uses the three-argument constructor to store a real one.
		 */
		int itemPosition = -1;

		public AddFriendMsgType(int requestId) {
			this.requestId = requestId;
		}

		public AddFriendMsgType(MsgInfo info, long requestId) {
			this(info, requestId, -1);
		}

		public AddFriendMsgType(MsgInfo info, long requestId, int itemPosition) {
			this.info = info;
			this.requestId = requestId;
			this.itemPosition = itemPosition;
		}
	}

	@Override
	public void onPgCreate(Bundle bundle) {
		super.onPgCreate(bundle);
		setContentView(R.layout.activity_add_friend);
		mListView = (ListView) findViewById(R.id.friends_list);
		mListView.setAdapter(mListAdapter);
		initData();
		// initData replaces mDataList with a new list, and the adapter reads the field on each
		// call, so this notify shows the loaded rows.
		mListAdapter.notifyDataSetChanged();
	}

	//初始化数据
	private void initData() {
		// A missing extra yields 0, so the query then looks for messages addressed to role 0.
		long roleId = getIntent().getLongExtra("roleId", 0);
		String selection = "f_toRoleId = ? AND f_msgType = 2 AND f_type = 6";
		String[] args = {""+roleId};
		mDataList = MsgStorage.getInstance().getSelectItemList(selection,args,"f_createTime DESC",null);


		// No callback is set on this scene, so its result is not read here.
		sendUnreadSysMsg(roleId);
	}

	/*
    *解析成JSONObject对象 */
	public JSONObject getLinksJSONObject(String content) {
		String json;
		try {
			JSONArray arr = new JSONArray(content);
			arr = arr.getJSONArray(0);
			json = arr.getString(3);
		} catch (Exception e) {
			try {
				return new JSONObject(content);
			} catch (Exception e2) {
				e2.printStackTrace();
				e.printStackTrace();
				json = "";
			}
		}

		try {
			return new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private BaseAdapter mListAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return ITEM_VIEW_TYPE_COUNT;
		}

		// stype 0 and stype 3 (an already handled request) both use the request layout. Stype 1
		// splits on result: 0 means refused, and any other value means accepted. Stype 2 means
		// deleted. After a response, stype is stored as the string "3", and optInt still reads it
		// as 3. Null JSON or an unknown stype falls back to BaseAdapter's default of 0, the
		// request layout.
		@Override
		public int getItemViewType(int position) {
			MsgInfo info = (MsgInfo) getItem(position);
			JSONObject jsonObject = getLinksJSONObject(info.f_emojiLinks);
			if (jsonObject != null) {
				int type = jsonObject.optInt("stype");
				if (type == 0) { // 0请求加好友
					return ADD_FRIEND_TYPE;
				} else if (type == 1) { // 1反馈（拒绝、同意）
					int result = jsonObject.optInt("result");
					if (result == 0) {
						return ADD_FRINED_REFUSE_TYPE; // 拒绝
					} else {
						return ADD_FRIEND_ACCEPT_TYPE; // 同意
					}
				} else if (type == 2) { // 2好友删除 反馈加好友
					return DELED_TYPE;
				} else if (type == 3) { //3已处理的好友请求
					return ADD_FRIEND_TYPE;
				}
			}
			return super.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			int itemViewType = getItemViewType(position);
			// A recycled convertView is reused as it is; ListView passes only views of the same
			// type, so its layout already matches.
			if (v == null) {
				if (itemViewType  == ADD_FRIEND_TYPE){
					v = LayoutInflater.from(AddFriendActivity.this).inflate(R.layout.add_friend_list_item, null);
				} else if (itemViewType  == ADD_FRIEND_ACCEPT_TYPE) {
					v = LayoutInflater.from(AddFriendActivity.this).inflate(R.layout.accept_friend_tip_msg, null);
				} else if (itemViewType  == ADD_FRINED_REFUSE_TYPE) {
					v = LayoutInflater.from(AddFriendActivity.this).inflate(R.layout.add_friend_feedback_list_item, null);
				} else if (itemViewType  == DELED_TYPE) {
					v = LayoutInflater.from(AddFriendActivity.this).inflate(R.layout.add_friend_feedback_list_item, null);
				} else {
					// 没有一个匹配格式
					v = convertView;
				}
			}

			if (itemViewType == ADD_FRIEND_TYPE) {
				MsgInfo info = mDataList.get(position);

				ImageView applyImage = (ImageView) ViewHolder.findAndPutViewById(v, R.id.apply_image);	// 拒绝了或者同意加好友
				ImageView roleImage = (ImageView) ViewHolder.findAndPutViewById(v, R.id.role_image);
				TextView roleNameView = (TextView) ViewHolder.findAndPutViewById(v, R.id.role_name);
				TextView areaServerView = (TextView) ViewHolder.findAndPutViewById(v, R.id.area_server_name);
				TextView fromView = (TextView) ViewHolder.findAndPutViewById(v, R.id.friend_from);
				TextView addTimeView = (TextView) ViewHolder.findAndPutViewById(v, R.id.add_time);
				View bottomLayout = ViewHolder.findAndPutViewById(v, R.id.bottom_layout);
				// Reset to visible because the animation's end hides it, and this row may be a
				// recycled one.
				ViewHolder.findAndPutViewById(v, R.id.middle_layout).setVisibility(View.VISIBLE);
				View refuseView = ViewHolder.findAndPutViewById(v, R.id.refuse_apply);
				View acceptView = ViewHolder.findAndPutViewById(v, R.id.accept_apply);
				refuseView.setOnClickListener(AddFriendActivity.this);
				acceptView.setOnClickListener(AddFriendActivity.this);
				GlideUtil.with(AddFriendActivity.this).load(info.f_fromRoleIcon).into(roleImage);
				roleNameView.setText(info.f_fromRoleName);
				areaServerView.setText(info.f_fromRoleDesc);


				// These defaults apply when the extras cannot be parsed; a requestId of -1 would
				// then be sent with the response.
				long requestId = -1;
				String from = "";
				int result = -1;
				JSONObject objects = getLinksJSONObject(info.f_emojiLinks);
				if (objects != null) {
					requestId = DataUtil.accurateOptLong(objects, "requestId");
					from = objects.optString("from");
					result = objects.optInt("result", -1);
				}
				// Rows are recycled, so each branch sets both the image's and the button bar's
				// visibility. A result of -1 (pending) keeps the buttons visible.
				if (result == 0) { // 拒绝
					bottomLayout.setVisibility(View.GONE);
					applyImage.setVisibility(View.VISIBLE);
					applyImage.setImageResource(R.drawable.add_friends_refused);
				} else if (result == 1) { // 同意
					bottomLayout.setVisibility(View.GONE);
					applyImage.setVisibility(View.VISIBLE);
					applyImage.setImageResource(R.drawable.add_friends_accept);
				} else {
					applyImage.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
				}


				// An unknown or empty source leaves the recycled text unchanged.
				if (TextUtils.equals(from, "app")) {
					fromView.setText(R.string.add_friend_from_app);
				} else if (TextUtils.equals(from, "game")) {
					fromView.setText(R.string.add_friend_from_game);
				}

				addTimeView.setText(DateUtil.timestamp2String(info.f_createTime,"yyyy-MM-dd"));


				// A new tag is set on each bind, so a recycled row's buttons point at the current
				// message and position.
				AddFriendMsgType msgType = new AddFriendMsgType(info, requestId, position);
				refuseView.setTag(msgType);
				acceptView.setTag(msgType);
			} else if (itemViewType == ADD_FRINED_REFUSE_TYPE) { // 请求加好友反馈
				setRefuseOrDeledView(v, position, "请求加好友反馈", "你好，你发起的好友请求已被", "拒绝。");
			} else if (itemViewType == DELED_TYPE) { // 被删除好友反馈
				setRefuseOrDeledView(v, position, "游戏好友被删除反馈", "你好，你游戏中的好友", "已删除了你的好友关系，请了解。");
			} else if(itemViewType == ADD_FRIEND_ACCEPT_TYPE) { // 已添加为好友通知
				TextView roleNameView = (TextView) ViewHolder.findAndPutViewById(v, R.id.role_name);
				MsgInfo info = mDataList.get(position);
				roleNameView.setText(info.f_fromRoleName);
				// bottomlayout is a different id from bottom_layout. It is INVISIBLE, keeping its
				// space, on the last row, where position >= getCount()-1, and GONE on all other
				// rows.
				View bottomLayout = v.findViewById(R.id.bottomlayout);
				if (bottomLayout != null){
					if (position >= getCount() - 1) {
						bottomLayout.setVisibility(View.INVISIBLE);
					} else {
						bottomLayout.setVisibility(View.GONE);
					}
				}

			}
			return v;
		}

		// Builds the body as prefix + role name + (desc) + suffix; for example, name A with desc
		// S1 gives prefix + "A(S1)" + suffix. When info is null, only the title is set.
		private void setRefuseOrDeledView(View v, int position, String title, String content1, String content2) {
			TextView titleView = (TextView) ViewHolder.findAndPutViewById(v, R.id.title);
			TextView contentView = (TextView) ViewHolder.findAndPutViewById(v, R.id.content);
			TextView fromView = (TextView) ViewHolder.findAndPutViewById(v, R.id.friend_from);
			TextView detailView = (TextView) ViewHolder.findAndPutViewById(v, R.id.check_for_detail);
			detailView.setOnClickListener(AddFriendActivity.this);
			MsgInfo info = mDataList.get(position);
			titleView.setText(title);
			if (info != null) {
				content1  = content1 + info.f_fromRoleName;
				content1 = content1 + "(";
				content1  = content1 + info.f_fromRoleDesc;
				content1 = content1 + ")";
				content1  = content1 + content2;
				contentView.setText(content1);

				JSONObject obj = getLinksJSONObject(info.f_emojiLinks);
				String from = null;
				if (obj != null) {
					from = obj.optString("from");
				} else {
					from = "";
				}

				if (TextUtils.equals(from, "app")) {
					fromView.setText("来源：腾讯游戏助手APP");
				} else if (TextUtils.equals(from, "game")) {
					fromView.setText("来源：游戏内");
				}
			}

		}
	};

	@Override
	public void onClick(View view) {
		// Refuse maps to accept=false and accept maps to accept=true; any other id does nothing.
		int id = view.getId();
		if (id == R.id.refuse_apply) {
			boolean isRefused = true;
			sendResponseToServer(view, !isRefused);
		} else if (id == R.id.accept_apply) {
			boolean isAcpted = true;
			sendResponseToServer(view, isAcpted);
		}
	}

	//发送同意或者拒绝好友消息
	private void sendResponseToServer(View view, final boolean isAccept) {
		Object obj = view.getTag();
		final AddFriendMsgType finalMsgType = obj instanceof AddFriendMsgType ? (AddFriendMsgType) obj : null;
		if (finalMsgType != null && finalMsgType.info != null) {
			final MsgInfo msgInfo = finalMsgType.info;
			showProgress("正在操作，请稍后...");
			BaseNetScene scene = new SendResponseFriendScene(AccountMgr.getInstance().getCurrentGameId(), msgInfo.f_fromRoleId, msgInfo.f_toRoleId, finalMsgType.requestId, isAccept ? 1 : 0);
			scene.setCallback(new INetSceneCallback() {
				@Override
				public void onNetEnd(final int errCode, int errSubCode, final String errMsg, JSONObject responseJSONObject, Object responseObject) {
					//回来就隐藏加载框
					hideProgress();
					// 发送请求加好友反馈后，更新本地数据
					if (errCode == 0 && errSubCode == 0) {
						// The local update runs on the UI thread, because it changes mDataList,
						// which the adapter reads, and the row's views.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								JSONObject extras = getLinksJSONObject(msgInfo.f_emojiLinks);
								// Without parsable extras, nothing is stored and the row is not
								// animated.
								if (extras == null) {
									return;
								}

								try {
									// result records the decision, and stype 3 keeps the request
									// layout. That layout's bind then shows the decision image
									// instead of the buttons.
									extras.put("result", isAccept ? 1 : 0);
									extras.put("stype", "3");
									msgInfo.f_emojiLinks = extras.toString();
									msgInfo.f_requestId = ""+finalMsgType.requestId;
									MsgStorage.getInstance().update(msgInfo);
									// The message is replaced at the position captured at bind
									// time. The adapter is not notified here; the animation
									// updates the visible row instead.
									mDataList.set(finalMsgType.itemPosition, msgInfo);
									//同意好友查询自己与对方的关系，没有则创建一个
									if (isAccept) {
										// Looks up the relation owned by the receiving role toward
										// the sender. f_type is set to 0 whether the relation was
										// found or newly created.
										RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(msgInfo.f_toRoleId, msgInfo.f_fromRoleId);
										if (ship == null) {
											ship = new RoleFriendShip();
											ship.f_roleId = msgInfo.f_fromRoleId;
											ship.f_belongToRoleId = msgInfo.f_toRoleId;
										}
										ship.f_type = 0;
										RoleFriendShipModel.Companion.get().addOrUpdate(ship);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Placed after the catch, so the row animates even if writing the
								// JSON failed.
								responseClickApply(view, isAccept);
							}
						});
					} else {
						// On failure, the server's error message is shown and local data stays
						// unchanged.
						TGTToast.showToast("" + errMsg);
					}
				}
			});
			SceneCenter.getInstance().doScene(scene);
		}

	}

	private void sendUnreadSysMsg(long roleId) {
		SendUnreadSysMsgScene scene = new SendUnreadSysMsgScene(roleId);
		SceneCenter.getInstance().doScene(scene);
	}

	/**
	 * Walks up the parents from the clicked button to the row root, whose id is list_item, and
	 * animates that row.
	 */
	private void responseClickApply(View view, boolean isAccept) {
		while (true) {
			if (view.getId() != R.id.list_item) {
				view = (View) view.getParent();
			} else {
				break;
			}
		}
		startViewAnimation(view, isAccept);
	}

	//视图动画
	private void startViewAnimation(final View parentView, boolean isAccept) {
		// 显示处理结果图片，收起按钮区域
		final ImageView applyImage = (ImageView) parentView.findViewById(R.id.apply_image);
		int resId = isAccept ? R.drawable.add_friends_accept : R.drawable.add_friends_refused;
		applyImage.setVisibility(View.VISIBLE);
		applyImage.setImageResource(resId);

		final View bottomLayout = parentView.findViewById(R.id.bottom_layout);
		// The current height is the collapse's starting value. It is restored after the bar is
		// hidden, so a recycled row gets its full height back when it is shown again.
		final int heightView = bottomLayout.getHeight();
		final ViewGroup.LayoutParams lpView = bottomLayout.getLayoutParams();

		// Each frame writes the animated height into the bar's layout params, shrinking it from
		// its height to 0.
		ValueAnimator va = ValueAnimator.ofInt(heightView, 0);
		va.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				bottomLayout.setVisibility(View.GONE);
				parentView.findViewById(R.id.middle_layout).setVisibility(View.GONE);

				lpView.height = heightView;
				bottomLayout.setLayoutParams(lpView);
			}
		});

		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator va) {
				Integer value = (Integer) va.getAnimatedValue();
				lpView.height = value;
				bottomLayout.setLayoutParams(lpView);
			}
		});

		// 缩放动画
		ViewHelper.setScaleX(applyImage, 2);
		// The decision image starts at double size and shrinks to normal while the bar collapses.
		// Both animations run together over 200 ms with an accelerating interpolator.
		ViewHelper.setScaleY(applyImage, 2);
		ObjectAnimator applyAnim = ObjectAnimator.ofPropertyValuesHolder(applyImage, PropertyValuesHolder.ofFloat("scaleX", 2, 1), PropertyValuesHolder.ofFloat("scaleY", 2, 1));

		AnimatorSet set = new AnimatorSet();
		set.playTogether(va, applyAnim);
		set.setInterpolator(new AccelerateInterpolator());
		set.setDuration(200).start();
	}

}
