/*
 * Lets the user pick the zone, and optionally the server, that a role belongs to, then opens
 * AddRoleActivity with the chosen ids and display name. onPgCreate reads the account, fixes the
 * game id, wires both lists in initView and starts the zone fetch in initData. When the fetch
 * returns, the first zone decides the layout: if it has a server list, the screen shows two panes
 * (zones on the left, servers of the first zone on the right); otherwise it shows a single styled
 * list of zones. A click on a zone either swaps the right pane to that zone's servers or launches
 * AddRoleActivity directly. mCurrentIndex is shared between that click handler and AreaAdapter so
 * the selected zone row stays highlighted.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.entity.GameServerInfo;
import com.tencent.gamehelper.entity.GameZoneInfo;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.ZoneListScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleServerActivity extends BaseActivity {

	/**
	 * Set in onPgCreate before initView and initData; both adapters inflate rows with it, so it
	 * must exist before any list is populated.
	 */
	private LayoutInflater	mInflater;
	/**
	 * Never null after onPgCreate: a missing "account" extra becomes "". It is forwarded unchanged
	 * as the "account" extra of every AddRoleActivity launch.
	 */
	private String			mUIN;
	private int				mGameId;

	private AreaAdapter		mAreaAdapter;
	private ServerAdapter	mServerAdapter;
	private ListView		mAreaList;
	private ListView		mServerList;
	/**
	 * Position in the zone list whose servers fill the right pane; AreaAdapter marks only that row
	 * as selected in two-pane mode.
	 */
	private int				mCurrentIndex	= 0;

	/**
	 * On a network error, a missing "data" array or an empty zone list, the progress is hidden and
	 * both lists stay GONE as initView left them.
	 */
	private void initData() {
		showProgress("加载中……");
		BaseNetScene baseNetScene = new ZoneListScene(mGameId);
		baseNetScene.setCallback(new INetSceneCallback() {
			@Override
			public void onNetEnd(final int errCode, final int wxRetCode, final String errMsg, final JSONObject responseData, final Object userData)
			{
				// The scene callback is not assumed to be on the UI thread, so every view change
				// is posted with runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						if (errCode == 0 && wxRetCode == 0) {
							JSONArray array = responseData.optJSONArray("data");
							if (array != null) {
								List<GameZoneInfo> zonelist = GameZoneInfo.getGameZoneInfoWarpper(array,null);
								if (zonelist != null && zonelist.size() > 0) {
									// Only the first zone is inspected: if its serverInfos is
									// non-null, every zone is shown in two-pane mode, even zones
									// without servers.
									GameZoneInfo zoneInfo = zonelist.get(0);
									if (zoneInfo != null) {
										if (zoneInfo.serverInfos != null) {
											// 有平台区，服务器区各一
											mAreaList.setVisibility(View.VISIBLE);
											mAreaAdapter = new AreaAdapter(zonelist,true);
											mAreaList.setAdapter(mAreaAdapter);
											mServerList.setVisibility(View.VISIBLE);
											// Reset to 0 because the right pane is filled with the
											// first zone's servers, so the first row must be the
											// highlighted one.
											mCurrentIndex = 0;
											mServerAdapter = new ServerAdapter(zoneInfo.serverInfos,zoneInfo);
											mServerList.setAdapter(mServerAdapter);
										} else {
											// 只有大区
											mAreaList.setVisibility(View.VISIBLE);
											mAreaList.setPadding(DensityUtil.dip2px(getApplicationContext(), 10.0F), 0, 0, 0);
											mAreaAdapter = new AreaAdapter(zonelist,false);
											mAreaList.setAdapter(mAreaAdapter);
											mServerList.setVisibility(View.GONE);
											mAreaList.setBackgroundResource(R.drawable.addgame_shape_item_bg);
											// The cast requires the area list's parent to be a
											// LinearLayout; any other parent throws
											// ClassCastException here.
											LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mAreaList.getLayoutParams();
											int margin = getResources().getDimensionPixelSize(R.dimen.list_layout_margin);
											lp.leftMargin = margin;
											lp.rightMargin = margin;
											lp.topMargin = margin;
											lp.bottomMargin = margin;
											mAreaList.setLayoutParams(lp);
											mAreaList.setPadding(margin, 0, margin, 0);
										}
									}
								}
							}
						}
					}
				});
			}
		});
		// The callback is attached before dispatch so the result cannot be missed.
		SceneCenter.getInstance().doScene(baseNetScene);
	}

	private void initView() {
		setTitle("选择角色所在区服");
		findViewById(R.id.bottom).setVisibility(View.GONE);
		mAreaList = (ListView) findViewById(R.id.id_list_left);
		mServerList = (ListView) findViewById(R.id.id_list_right);
		// Both lists start hidden; initData's result decides which become visible.
		mAreaList.setVisibility(View.GONE);
		mServerList.setVisibility(View.GONE);
		mAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tag is the row's GameZoneInfo, set in AreaAdapter.getView.
				if (view.getTag() != null && view.getTag() instanceof GameZoneInfo) {
					GameZoneInfo zoneInfo = (GameZoneInfo) view.getTag();
					List<GameServerInfo> servers = zoneInfo.serverInfos;
					// A non-null but empty server list takes the else branch, so such a zone is
					// treated like one with no server level and launches with server id 0.
					if (servers != null && servers.size() > 0) {
						// 下一级大区
						mServerAdapter = new ServerAdapter(zoneInfo.serverInfos,zoneInfo);
						mServerList.setAdapter(mServerAdapter);
						mCurrentIndex = position;
						// Redraws the zone rows so the selected state moves from the old position
						// to the new mCurrentIndex.
						mAreaAdapter.notifyDataSetChanged();
					} else {
						Intent intent = new Intent(RoleServerActivity.this,AddRoleActivity.class);
						intent.putExtra("account", mUIN);
						intent.putExtra("KEY_AREA_ID", zoneInfo.zoneId);
						// Server id 0 is sent when the zone has no server level below it.
						intent.putExtra("KEY_SERVER_ID",0);
						intent.putExtra("KEY_AREASERVER_NAME", zoneInfo.zoneName);
						startActivity(intent);
					}
				}
			}
		});

		mServerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Both tags come from ServerAdapter.getView: the server as the plain tag and its
				// owning zone under the R.id.icon key.
				if (view.getTag() != null && view.getTag() instanceof GameServerInfo && view.getTag(R.id.icon) != null && view.getTag(R.id.icon) instanceof GameZoneInfo) {
					GameServerInfo serverInfo = (GameServerInfo) view.getTag();
					GameZoneInfo zoneInfo = (GameZoneInfo) view.getTag(R.id.icon);
					Intent intent = new Intent(RoleServerActivity.this,AddRoleActivity.class);
					intent.putExtra("account", mUIN);
					intent.putExtra("KEY_AREA_ID", zoneInfo.zoneId);
					intent.putExtra("KEY_SERVER_ID",serverInfo.serverId);
					// For zone name "A" and server name "B" the display name is "A B".
					intent.putExtra("KEY_AREASERVER_NAME", zoneInfo.zoneName+ " "+ serverInfo.serverName);
					startActivity(intent);
				}
			}
		});
	};

	/**
	 * Copies the given zone list, so later changes to the caller's list do not reach the adapter.
	 * The server flag picks the row layout and turns selection highlighting on.
	 */
	private class AreaAdapter extends BaseAdapter {

		private List<GameZoneInfo>	arealist	= new ArrayList<GameZoneInfo>();
		private boolean				server		= false;

		public AreaAdapter(List<GameZoneInfo> list,boolean server) {
			arealist.clear();
			arealist.addAll(list);
			this.server = server;
		}

		@Override
		public int getCount() {
			return arealist.size();
		}

		@Override
		public Object getItem(int position) {
			// Always null; the click handlers read row data from view tags instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The server flag is fixed for the adapter's lifetime, so a recycled convertView
				// always has the layout this branch expects.
				if (server) {
					convertView = mInflater.inflate(R.layout.zone_state_item,null);
				} else {
					convertView = mInflater.inflate(R.layout.zone_zone_item,null);
				}
			}
			GameZoneInfo bean = arealist.get(position);
			convertView.setTag(bean);
			if (server) {
				TextView nameView = (TextView) convertView.findViewById(R.id.tgt_id_zone_name);
				ImageView stateView = (ImageView) convertView.findViewById(R.id.tgt_id_zone_state);
				stateView.setVisibility(View.GONE);
				TextView num = (TextView) convertView.findViewById(R.id.tgt_id_zone_num);
				num.setVisibility(View.GONE);
				nameView.setText(bean.zoneName);
				// For example, with mCurrentIndex 2 only the third row is selected; the else
				// branch clears the state left on recycled rows.
				if (position == mCurrentIndex) {
					nameView.setSelected(true);
				} else {
					nameView.setSelected(false);
				}
			} else {
				TextView nameView = (TextView) convertView.findViewById(R.id.tgt_id_zone_name);
				nameView.setText(bean.zoneName);
				View qqFlag = convertView.findViewById(R.id.tgt_id_zone_state);
				qqFlag.setVisibility(View.INVISIBLE);
				View v = convertView.findViewById(R.id.tgt_server_cb_check_image);
				v.setVisibility(View.GONE);
				convertView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

	/**
	 * Lists the servers of one zone. Each row is tagged with both its server and the owning zone,
	 * so the click handler can build both ids without a lookup.
	 */
	private class ServerAdapter extends BaseAdapter {

		private List<GameServerInfo>	serverlist	= new ArrayList<GameServerInfo>();
		private GameZoneInfo mZoneInfo;

		public ServerAdapter(List<GameServerInfo> list, GameZoneInfo mZoneInfo) {
			serverlist.clear();
			serverlist.addAll(list);
			this.mZoneInfo = mZoneInfo;
		}

		@Override
		public int getCount() {
			return serverlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.zone_zone_item, null);
			}
			GameServerInfo bean = serverlist.get(position);
			convertView.setTag(bean);
			// R.id.icon serves here only as a key for a second tag.
			convertView.setTag(R.id.icon,mZoneInfo);
			TextView nameView = (TextView) convertView.findViewById(R.id.tgt_id_zone_name);
			nameView.setText(bean.serverName);
			View qqFlag = convertView.findViewById(R.id.tgt_id_zone_state);
			qqFlag.setVisibility(View.INVISIBLE);
			View v = convertView.findViewById(R.id.tgt_server_cb_check_image);
			v.setVisibility(View.GONE);
			convertView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPgCreate(Bundle savedInstanceState) {
		super.onPgCreate(savedInstanceState);
		setContentView(R.layout.zone_select_state_main);
		mInflater = LayoutInflater.from(getApplicationContext());
		mUIN = getIntent().getStringExtra("account");
		if (mUIN == null) {
			mUIN = "";
		}
		// A fixed game id, passed to ZoneListScene in initData.
		mGameId = 20004;
		initView();
		initData();
	}

}
