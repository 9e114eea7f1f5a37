/*
 * Runs a battle-record home screen that shows one player's role card, per-mode statistics panels
 * and a recent-match list, and refreshes them as data arrives. initViews binds every view and then
 * creates four data managers: general records, subway, DAD and VS-team. Each manager reports back
 * through a listener interface this fragment implements. onBattleRecordData is the hub: once the
 * general record data and current role are known, it binds the panels and starts the follow-up
 * fetches for the recent list, honors and line chart. The role-card mode number picks the manager
 * and panels (5 subway, 6 DAD, 2 and 7 VS-team, others general). setUserId and setRoleId must be
 * called before the view is created, because initViews reads both fields to build the managers.
 */
package com.tencent.g4p.battlerecordv2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.media.BitmapUtils;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.AdjustPicSizeImageView;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.battlerecordv2.data.BattleRecordDADDataMgr;
import com.tencent.g4p.battlerecordv2.data.BattleRecordDataMgr;
import com.tencent.g4p.battlerecordv2.data.BattleRecordSubwayDataMgr;
import com.tencent.g4p.battlerecordv2.data.BattleRecordVSTeamDataMgr;
import com.tencent.g4p.battlerecordv2.widget.BattleDADProfessionView;
import com.tencent.g4p.battlerecordv2.widget.BattleMyHonorView;
import com.tencent.g4p.battlerecordv2.widget.BattleNewRoleCardViewV2;
import com.tencent.g4p.battlerecordv2.widget.BattleRecordRoleStateView;
import com.tencent.g4p.battlerecordv2.widget.BattleWeaponDataView;
import com.tencent.g4p.battlerecordv2.widget.MapRepresentationView;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleAllTypeRecordListItem;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleBiamondRecordListItem;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleBigWarRecordListItem;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleDADRecordListItem;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleMoleRecordListItem;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleOasisRecordListItem;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleRecordListHeaderView;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleRecordListItemV2;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleSubwayEscapeListItem;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleVSTeamRecordListItem;
import com.tencent.g4p.battlerecordv2.widget.RecentBattleWholeArenaRecordListItem;
import com.tencent.g4p.minepage.component.RoleSelector;
import com.tencent.gamehelper.utils2.ReportHelper;
import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.subwayassets.activity.SubwayAssetsActivity;
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData;
import com.tencent.gamehelper.subwayassets.interfaces.ISubwayAssetRequestDataHelper;
import com.tencent.gamehelper.subwayassets.view.SubwayAssetShowWindowView;
import com.tencent.gamehelper.ui.common.FunctionButtonGroup;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareConfig;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.interfaces.OnBackPressedListener;
import com.tencent.gamehelper.widget.CustomRefreshHeader;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战绩主页
 */
public class BattleRecordHomeFragmentV2
		extends BaseContentFragment
		implements BattleRecordDataMgr.IOnDataChangedListener,
		BattleRecordSubwayDataMgr.IOnSubwayDataReadyListener,
		BattleRecordDADDataMgr.IOnDADDataReadyListener,
		BattleRecordVSTeamDataMgr.IOnVSTeamDataReadyListener,
		OnBackPressedListener, IEventHandler {

	private RecentBattleRecordListHeaderView headerView = null;
	private FrameLayout recordListContainer = null;
	private LinearLayout mainDataContainer = null;
	private ConstraintLayout mainScrollContainer = null;
	/**
	 * Set by onFragmentShow and cleared by onFragmentHide. onResume refreshes the function-button
	 * red dots only while this is true.
	 */
	private boolean isFragmentShown;
	private BattleRecordDataMgr recordDataMgr = null;
	private BattleRecordSubwayDataMgr subwayDataMgr = null;
	private BattleRecordDADDataMgr dadDataMgr = null;
	private BattleRecordVSTeamDataMgr vsTeamDataMgr = null;
	private BattleWeaponDataView weaponDataView = null;
	private BattleDADProfessionView dadProfessionView = null;
	private AppBarLayout appBarLayout = null;
	private SmartRefreshLayout refreshLayout = null;
	private BattleRecordRoleStateView roleStateView = null;
	private BattleNewRoleCardViewV2 roleCardView = null;
	private ConstraintLayout functionBtnLayer = null;
	private FunctionButtonGroup functionButtonGroup = null;
	private AdjustPicSizeImageView bkgImageView = null;
	private NestedScrollView dataScrollView = null;
	private LinearLayout scrollDataContainer = null;
	private FrameLayout bkgLayer = null;
	private ConstraintLayout floatBarContainer = null;
	private ImageView backButton = null;
	private TextView titleText = null;
	private ImageView shareButton = null;
	private ViewGroup guestHomeEntry = null;
	private ArrayList<String> battleTypeNames = null;
	private SubwayAssetShowWindowView subwayAssetWindowView = null;
	private View subwayAssetBottomView = null;
	private MapRepresentationView mapRepresentationView = null;
	private View weaponMapDivider = null;
	private View bottomBkgLayer = null;
	private ImageView settingButton = null;
	private EventRegProxy eventRegProxy = null;
	private BattleMyHonorView myHonorView = null;
	/**
	 * Last collapse percentage computed by the app-bar offset listener. It is kept so
	 * updateTopBarState and onResume can reapply the same top-bar colors after a reset or a pause.
	 * It can exceed 100; the cap is applied only inside onScrollAnim.
	 */
	private int scrollPercent = 0;

	/**
	 * Defaults to the signed-in user, so without setUserId the screen shows the viewer's own
	 * records. Comparing it with getMyselfUserId decides the guest entry, the share button, the
	 * function buttons and the honor tip.
	 */
	private long userId = AccountMgr.getInstance().getMyselfUserId();
	/**
	 * Role to open with, 0 when none was given. After each successful record callback it is
	 * overwritten with the manager's current role, and the list rows, the subway asset window, the
	 * map and the pickers read it from here.
	 */
	private long roleId = 0;
	/**
	 * Makes the exposure report in onBattleRecordData go out once per fragment instance rather
	 * than on every data refresh.
	 */
	private boolean hasReportedExposure;

	/**
	 * Gate for initFunctionButtons. It starts true, is set again by pull-to-refresh and is cleared
	 * once the buttons are built. The button group is therefore rebuilt only on the first data
	 * load and after each manual refresh, not on every record callback.
	 */
	private boolean needRoleCardRefresh = true;

	/**
	 * Lazily builds the fixed list of recent-list mode labels offered by the point calculation
	 * picker. The order matters: showPointCalModePicker uses a label's index both as the picker
	 * position and, plus one, as the reported type. The same labels are matched by
	 * onBattleRecentRecordList.
	 */
	private ArrayList<String> getBattleTypeNames() {
		if (battleTypeNames == null) {
			battleTypeNames = new ArrayList<>();
			battleTypeNames.add("全部");
			battleTypeNames.add("计分模式");
			battleTypeNames.add("地铁逃生");
			battleTypeNames.add("古墓迷途");
			battleTypeNames.add("团竞模式");
			battleTypeNames.add("巅峰赛");
			battleTypeNames.add("全民赛场");
			battleTypeNames.add("绿洲共创");
			battleTypeNames.add("不计分模式");
			battleTypeNames.add("谁是内鬼");
		}
		return battleTypeNames;
	}


	/**
	 * Handles the role-switch event registered at the end of initViews, so roleCardView is already
	 * bound whenever this runs. A payload that is null or not a Role is ignored. The current card
	 * mode is pushed into the general manager before the role change. Every existing manager is
	 * then pointed at the new role id, and the three mode managers fetch at once.
	 */
	@Override
	public void eventProc(EventId id, Object object) {
		switch (id) {
			case ON_CURRENT_ROLE_SWITCH:
				if (object == null || !(object instanceof Role)) {
					return;
				}
				Role nowRole = (Role) object;
				int nowMode = roleCardView.getNowRoleCardMode();
				if (recordDataMgr != null) {
					// Mode 5 belongs to the subway manager, so it is never stored as the general
					// manager's card mode; every other mode is.
					if (nowMode != 5) {
						recordDataMgr.setRoleCardMode(nowMode);
					}
					recordDataMgr.changeRole(nowRole.f_roleId);
				}
				if (subwayDataMgr != null) {
					subwayDataMgr.setNowRoleId(nowRole.f_roleId);
					subwayDataMgr.fetchSubwayData();
				}
				if (dadDataMgr != null) {
					dadDataMgr.setNowRoleId(nowRole.f_roleId);
					dadDataMgr.fetchDADData();
				}
				if (vsTeamDataMgr != null) {
					vsTeamDataMgr.setNowRoleId(nowRole.f_roleId);
					vsTeamDataMgr.fetchVSTeamData();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Takes effect on the managers only when called before onViewCreated, because initViews passes
	 * roleId to their constructors. Later record callbacks overwrite it with the general manager's
	 * current role.
	 */
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	/**
	 * Must precede onViewCreated: initViews uses userId for the self check, the role card view and
	 * the general manager's constructor.
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Binds every view, installs the listeners, then creates and starts the four data managers and
	 * shows a loading view until the first record callback. Several listeners touch the managers
	 * before they exist. They are safe only because those listeners fire after this method has
	 * returned.
	 */
	private void initViews(View rootView) {
		recordListContainer = (FrameLayout) findViewById(R.id.recent_battle_record_container);
		headerView = (RecentBattleRecordListHeaderView) findViewById(R.id.battlerecord_headerview);
		mainDataContainer = (LinearLayout) findViewById(R.id.main_data_container);
		weaponDataView = (BattleWeaponDataView) findViewById(R.id.weapon_data_view);
		dadProfessionView = (BattleDADProfessionView) findViewById(R.id.dad_profession_view);
		appBarLayout = (AppBarLayout) findViewById(R.id.battlerecord_appbarlayout);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.battlerecord_swipe_layout);
		roleStateView = (BattleRecordRoleStateView) findViewById(R.id.role_state_view);
		roleCardView = (BattleNewRoleCardViewV2) findViewById(R.id.role_card_view);
		mainScrollContainer = (ConstraintLayout) findViewById(R.id.main_scroll_container);
		functionBtnLayer = (ConstraintLayout) findViewById(R.id.function_btn_layer);
		functionButtonGroup = (FunctionButtonGroup) findViewById(R.id.battle_button_scroll_view);
		bkgImageView = (AdjustPicSizeImageView) findViewById(R.id.battle_record_bkg);
		bkgImageView.setDrawableMode(true);
		dataScrollView = (NestedScrollView) findViewById(R.id.data_scrollview);
		scrollDataContainer = (LinearLayout) findViewById(R.id.scroll_data_container);
		bkgLayer = (FrameLayout) findViewById(R.id.bkg_layer);
		myHonorView = (BattleMyHonorView) findViewById(R.id.honor_view);
		settingButton = (ImageView) findViewById(R.id.setting_btn);
		settingButton.setVisibility(View.GONE);
		guestHomeEntry = (ViewGroup) findViewById(R.id.guest_home_entry);

		// The guest entry is shown only when viewing another user's records. Tapping it opens that
		// user's home page with the current userId and roleId, read at click time.
		boolean isSelf = userId == AccountMgr.getInstance().getMyselfUserId();
		guestHomeEntry.setVisibility(isSelf ? View.GONE : View.VISIBLE);
		guestHomeEntry.setOnClickListener(v -> {
			CommonHeaderItem item = new CommonHeaderItem();
			item.userId = userId;
			item.roleId = roleId;
			PGProtocol.getHomePageProtocol().startHomePage(getContext(), item);
			DataReportManager.reportModuleLogData(104001, 200116, 2, 4, 33, ReportHelper.buildRoleParams(userId));
		});
		floatBarContainer = (ConstraintLayout) findViewById(R.id.bar_container_float);
		backButton = (ImageView) findViewById(R.id.back_btn);
		titleText = (TextView) findViewById(R.id.fragment_title);
		shareButton = (ImageView) findViewById(R.id.share_btn);
		subwayAssetWindowView = (SubwayAssetShowWindowView) findViewById(R.id.subway_asset_show_window_view);
		subwayAssetBottomView = findViewById(R.id.subway_asset_show_window_bottom_view);
		mapRepresentationView = (MapRepresentationView) findViewById(R.id.map_representation_view);
		weaponMapDivider = findViewById(R.id.weapon_map_divider);
		bottomBkgLayer = findViewById(R.id.bottom_bkg_layer);

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
				// offset is 0 when the app bar is fully expanded and negative while it collapses.
				// Pull-to-refresh is allowed only when fully expanded. Any collapse disables it
				// and finishes a running refresh, so the refresh header cannot stay stuck open.
				if (offset >= 0) {
					refreshLayout.setEnabled(true);
				} else {
					refreshLayout.setEnabled(false);
					refreshLayout.finishRefresh();
				}

				if (mainScrollContainer == null) {
					return;
				}
				// Before layout the height is 0; returning here avoids a division by zero below.
				if (mainScrollContainer.getHeight() == 0) {
					return;
				}
				// Measured against half the container height, so the bar reaches full opacity
				// halfway through the collapse. With height 1200 and offset -300: 300*100/600 =
				// 50. At offset -600 or beyond the result is 100 or more, which onScrollAnim caps.
				scrollPercent = (Math.abs(offset) * 100) / (mainScrollContainer.getHeight() / 2);
				onScrollAnim(scrollPercent);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Context context = BattleRecordHomeFragmentV2.this.getContext();
				// Finishes the host only when it is BattleRecordActivity; elsewhere the tap does
				// nothing. This matches updateTopBarState, which shows the button only in that
				// activity.
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					if (activity instanceof BattleRecordActivity) {
						activity.finish();
					}
				}
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both the header area and the data area are captured, then merged over bkgLayer
				// into a single share bitmap.
				ArrayList<View> views = new ArrayList<>();
				views.add(BattleRecordHomeFragmentV2.this.mainScrollContainer);
				views.add(BattleRecordHomeFragmentV2.this.mainDataContainer);
				// Runs 50 ms later and first rechecks that the activity is neither destroyed nor
				// finishing, since the host may be gone by then.
				MainLooper.getInstance().postDelayed(new Runnable() {
					@Override
					public void run() {
						Activity activity = BattleRecordHomeFragmentV2.this.getActivity();
						if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
							return;
						}
						Bitmap bitmap = BitmapUtils.mergeViewsToBitmap(
								BattleRecordHomeFragmentV2.this.getActivity(),
								BattleRecordHomeFragmentV2.this.bkgLayer,
								views,
								null,
								true);
						ShareConfig shareConfig = new ShareConfig();
						shareConfig.reportArg = BattleRecordHomeFragmentV2.this.getContext().getString(R.string.battle_record);
						ImageShareDialog2.showDialog(BattleRecordHomeFragmentV2.this.getActivity(),
								bitmap,
								shareConfig,
								ShareUtil.ShareAction.SHARE_ACTION_BATTLE,
								BattleRecordHomeFragmentV2.this.getContext().getString(R.string.battle_record),
								() -> {
									// Called back from the share dialog to ask for storage
									// permission for sharing or saving the image.
									BattleRecordHomeFragmentV2.this.requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE());
								});

						// After the dialog opens, the button layer, the black data-container
						// background and the no-more tip are all set visible.
						BattleRecordHomeFragmentV2.this.functionBtnLayer.setVisibility(View.VISIBLE);
						BattleRecordHomeFragmentV2.this.scrollDataContainer.setBackgroundColor(BattleRecordHomeFragmentV2.this.getResources().getColor(R.color.Black_Bg));
						findViewById(R.id.no_more_tip).setVisibility(View.VISIBLE);
					}
				}, 50);
			}
		});

		// Opens the default-mode settings screen, passing the general manager's raw role card
		// JSON. The button is set GONE a few lines above, so this runs only if the button is made
		// visible elsewhere.
		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (recordDataMgr == null) {
					return;
				}
				Intent intent = new Intent(getContext(), GameCardDefaultModeSettingActivity.class);
				intent.putExtra("GameCardDefaultMode_Data_Json", recordDataMgr.getSrcRoleCardV3DataJson());
				getContext().startActivity(intent);
				DataReportManager.reportModuleLogData(104001, 10501002, 2, 4, 33,
						DataReportManager.getExtParam(null, null, null, null, null, null, null, null, userId == AccountMgr.getInstance().getMyselfUserId() ? "1" : "2"));
			}
		});
		// No mode is known yet at start, so mode 1 selects the classic background key.
		loadBackgroundImage(1);
		refreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext(), true));
		// A manual refresh re-arms the function-button rebuild and reloads general data without
		// changing role. It also refetches all three mode managers and the subway asset window.
		refreshLayout.setOnRefreshListener(layout -> {
			needRoleCardRefresh = true;
			recordDataMgr.updateDataWithOutRole(true);
			subwayDataMgr.fetchSubwayData();
			dadDataMgr.fetchDADData();
			vsTeamDataMgr.fetchVSTeamData();
			// 特勤处
			subwayAssetWindowView.requestData();
		});
		roleStateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (recordDataMgr == null) {
					return;
				}
				// userId 0 means there is no user to list roles for, so the selector is not
				// opened.
				if (userId == 0) {
					return;
				}
				Role role = recordDataMgr.getNowRole();
				// A missing current role is passed to the selector as 0.
				long roleId = role == null ? 0 : role.f_roleId;
				RoleSelector selector = new RoleSelector(getContext());
				selector.showSelector(userId,
						recordDataMgr.getRoleList(),
						roleId,
						new RoleSelector.SelectRetListener() {
							@Override
							public void onSelectRet(long roleId) {
								// The report is sent only when a different role is chosen. role is
								// the one captured when the selector opened.
								if (role.f_roleId != roleId) {
									DataReportManager.reportModuleLogData(104001, 200031, 2, 4, 1,
											DataReportManager.getExtParam(null, null, null, null, null, null, null, null, userId == AccountMgr.getInstance().getMyselfUserId() ? "1" : "2"));
								}
								// Unlike eventProc, the three mode managers only receive the new
								// role id here and do not fetch. The subway asset window is
								// re-pointed and reloads directly.
								if (recordDataMgr != null) {
									recordDataMgr.changeRole(roleId);
								}
								if (subwayDataMgr != null) {
									subwayDataMgr.setNowRoleId(roleId);
								}
								if (dadDataMgr != null) {
									dadDataMgr.setNowRoleId(roleId);
								}
								if (vsTeamDataMgr != null) {
									vsTeamDataMgr.setNowRoleId(roleId);
								}
								subwayAssetWindowView.setAppRoleID(roleId);
								subwayAssetWindowView.requestData();
							}
						});
			}
		});

		roleCardView.setUserId(userId);
		// Role card callbacks: onModeSelect opens the season picker for that mode,
		// onBattleModeChanged switches panels, and onModeChooserClick opens the mode and game-type
		// picker.
		roleCardView.setOnChangeBattleTypeListener(new BattleNewRoleCardViewV2.OnChangeBattleTypeListener() {
			@Override
			public void onModeSelect(int mode) {
				showSeasonPicker(mode);
			}

			@Override
			public void onBattleModeChanged(int mode) {
				// The fetch goes to the manager that owns the mode. Any other mode is stored in
				// the general manager and reloaded without a role change.
				if (mode == 5) {
					subwayDataMgr.fetchSubwayData();
				} else if (mode == 6) {
					dadDataMgr.fetchDADData();
				} else if (mode == 2 || mode == 7) {
					vsTeamDataMgr.fetchVSTeamData();
				} else {
					recordDataMgr.setRoleCardMode(mode);
					recordDataMgr.updateDataWithOutRole(false);
				}
				ReportHelper.reportLocationEvent(roleCardView.isRecentSegment(), mode, userId);
				// updateWeaponVisibility must run before updateMapVisibility. Both write
				// weaponMapDivider, and the map call settles its final state. Mode 5 leaves the
				// divider visible because the map shows. Mode 6 copies the weapon view, which is
				// gone. Every other mode leaves it visible because the weapon view shows.
				loadBackgroundImage(mode);
				updateDadProfessionVisibility(mode);
				updateSubwayAssetVisibility();
				updateWeaponVisibility(mode);
				updateMapVisibility(mode);
				updateHonorVisibility(mode);
				myHonorView.setDefaultDisplayType(mode);
			}

			@Override
			public void onModeChooserClick() {
				showRoleCardPicker();
			}
		});
		// Applies the back and share visibility and the top-bar colors once at start. It does
		// nothing if there is no activity yet.
		updateTopBarState();

		// The managers start with the roleId given through setRoleId, 0 if none. The mode managers
		// get 0 as their second constructor argument.
		recordDataMgr = new BattleRecordDataMgr(getContext(), userId, roleId);
		recordDataMgr.registerListener(this);
		recordDataMgr.fetchRecentRecordData();
		subwayDataMgr = new BattleRecordSubwayDataMgr(roleId, 0);
		subwayDataMgr.setOnDataReadyListener(this);
		subwayDataMgr.fetchSubwayData();
		dadDataMgr = new BattleRecordDADDataMgr(roleId, 0);
		dadDataMgr.setOnDataReadyListener(this);
		dadDataMgr.fetchDADData();
		vsTeamDataMgr = new BattleRecordVSTeamDataMgr(roleId, 0);
		vsTeamDataMgr.setOnDataReadyListener(this);
		vsTeamDataMgr.fetchVSTeamData();
		// Content stays hidden behind the loading view until onBattleRecordData chooses between
		// showing data and the empty state.
		refreshLayout.setVisibility(View.INVISIBLE);
		bkgLayer.setVisibility(View.INVISIBLE);
		showLoadingView();
		// Registered last so the role-switch handler always finds initialized views and managers.
		// onDestroy unregisters it.
		eventRegProxy = new EventRegProxy();
		eventRegProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
	}

	/**
	 * Binds the weapon panel with the user, the current role and the current card's level name. It
	 * reads recordDataMgr and its current role card before the null check. The only caller,
	 * onBattleRecordData, has already verified that both are present.
	 */
	private void updateWeaponData() {
		if (weaponDataView != null) {
			recordDataMgr.getWeaponData();
			String level = "";
			if (recordDataMgr != null) {
				level = recordDataMgr.getNowRoleCard().levelName;
			}
			weaponDataView.bindData(userId, recordDataMgr.getNowRole(), level);
		}
	}

	/**
	 * Chooses a theme key by mode: 1, 3 and 4 classic, 5 escape, 6 DAD, 2 and 7 VS-team, and any
	 * other mode the plain key. It reads the game item's background theme JSON. A present,
	 * non-empty value is loaded as an image and returns. A missing key, an empty value, an
	 * unparsable or absent config, or any other exception falls back to the bundled default image.
	 */
	private void loadBackgroundImage(int battleType) {
		GameItem item = GameItemManager.getGameItem();
		try {
			JSONObject obj = new JSONObject(item.f_bgThemeConfig);
			String key = "zhanji";
			switch (battleType) {
				case 1:
				case 3:
				case 4:
					key = "zhanji_classics";
					break;
				case 5:
					key = "zhanji_escape";
					break;
				case 6:
					key = "zhanji_dad";
					break;
				case 2:
				case 7:
					key = "zhanji_vsteam";
					break;
				default:
					break;
			}
			if (obj.has(key)) {
				String bg = obj.optString(key);
				if (TextUtils.isEmpty(bg)) {
					loadDefaultBackground();
				} else {
					RequestOptions options = new RequestOptions();
					// Asks for a bitmap that is not in hardware memory, since hardware bitmaps
					// cannot be drawn onto a software canvas, as when views are merged into a
					// share image. The memory cache is also bypassed.
					options.disallowHardwareConfig();
					options.skipMemoryCache(true);
					bkgImageView.loadImage(bg, options);
				}
				return;
			} else {
				loadDefaultBackground();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadDefaultBackground();
	}

	/**
	 * Callback from the general manager. A missing manager, role or card, or either auth check
	 * returning true, shows the empty view instead. An empty role card list also shows the empty
	 * view, with the top bar forced opaque. A non-empty list clears the empty layer, reveals the
	 * content and binds every panel.
	 */
	@Override
	public void onBattleRecordData() {
		if (recordDataMgr == null
				|| recordDataMgr.getNowRole() == null
				|| recordDataMgr.getNowRoleCard() == null
				|| GameAuthChecker.isDataAuthorized()
				|| GameAuthChecker.checkRoleBoundQuietly()) {
			showEmptyView();
			return;
		}

		// Ends any pull-to-refresh in progress before either data branch.
		refreshLayout.finishRefresh();

		View emptyLayer = findViewById(R.id.battle_record_empty_layout);
		if (recordDataMgr.getRoleCardDataListCount() == 0) {
			refreshLayout.setVisibility(View.INVISIBLE);
			bkgLayer.setVisibility(View.INVISIBLE);
			// With no content to scroll, the top bar is drawn fully opaque.
			onScrollAnim(100);
			showEmptyView();
		} else {
			updateTopBarState();
			emptyLayer.setVisibility(View.GONE);
			((ViewGroup) emptyLayer).removeAllViews();
			refreshLayout.setVisibility(View.VISIBLE);
			bkgLayer.setVisibility(View.VISIBLE);
			updatePointCalMode();
			// roleId must be updated here, before setupSubwayAsset, updateSubwayMap and the list
			// rows read it; otherwise they would still use the role given at construction.
			roleId = recordDataMgr.getNowRole().f_roleId;
			if (roleStateView != null) {
				roleStateView.bindRole(userId, recordDataMgr.getNowRole());
			}
			updateDadProfession();
			setupSubwayAsset();
			updateWeaponData();
			updateSubwayMap();
			initTitle();
			// Builds the buttons only when needRoleCardRefresh is set, so repeated record
			// callbacks do not rebuild them.
			initFunctionButtons();
			refreshRoleCard();
			// These follow-up fetches report back through onBattleRecentRecordList and
			// onBattleHonorData. The line chart fetch runs 250 ms later and reports through
			// onBattleLineChartData.
			recordDataMgr.fetchRecentBattleRecordList();
			recordDataMgr.fetchHonorData();
			MainLooper.getInstance().postDelayed(new Runnable() {
				@Override
				public void run() {
					recordDataMgr.fetchLineChartData();
				}
			}, 250);

			if (!hasReportedExposure) {
				hasReportedExposure = true;
				DataReportManager.reportModuleLogData(104001, 500001, 5, 4, 27,
						ReportHelper.buildReportParams(roleCardView.isRecentSegment(), roleCardView.getNowRoleCardMode(), userId));
			}
		}
	}

	/**
	 * Re-initializes the subway asset window for the current user and role on every record
	 * callback and starts its request. When the window requests a list, the helper below
	 * re-evaluates visibility. The shop-window helper opens the assets screen. seasonID is added
	 * only when not -1, and tabId and userId only outside collection mode; roleId and isEdit are
	 * always added.
	 */
	private void setupSubwayAsset() {
		subwayAssetWindowView.initialize(userId, roleId, 1, false);
		subwayAssetWindowView.setSubwayAssetRequestDataHelper(new ISubwayAssetRequestDataHelper() {
			@Override
			public void requestDataList(boolean isFirst) {
				BattleRecordHomeFragmentV2.this.updateSubwayAssetVisibility();
			}
		});
		subwayAssetWindowView.requestData();
		subwayAssetWindowView.setSubwayAssetPageShopWindowHelper((tabId, isCol, appSeasonID, isEdit) -> {
			Intent intent = new Intent(getActivity(), SubwayAssetsActivity.class);
			if (appSeasonID != -1) {
				intent.putExtra("seasonID", appSeasonID);
			}
			if (!isCol) {
				intent.putExtra("tabId", tabId);
				intent.putExtra("userId", userId);
			}
			intent.putExtra("roleId", roleId);
			intent.putExtra("isEdit", isEdit);
			startActivity(intent);
		});
	}

	/**
	 * Shows the general manager's point calculation mode in the list header and makes tapping it
	 * open the mode picker.
	 */
	private void updatePointCalMode() {
		if (recordDataMgr == null) {
			return;
		}
		headerView.setPointCalMode(recordDataMgr.getPointCalMode());
		headerView.setPointCalModeViewOnClickListener(view -> {
			showPointCalModePicker();
		});
	}

	private void updateDadProfession() {
		if (dadProfessionView != null) {
			dadProfessionView.setRole(userId, recordDataMgr.getNowRole());
		}
	}

	/**
	 * Map queries use the subway manager's current season and the roleId just refreshed in
	 * onBattleRecordData.
	 */
	private void updateSubwayMap() {
		mapRepresentationView.setQueryParams(userId, subwayDataMgr.getNowSubwaySeasonId(), roleId);
		mapRepresentationView.requestPerformance();
	}

	/**
	 * Animates the app bar back to fully expanded, then triggers a refresh. This percent uses the
	 * full container height, unlike the listener's half. Offset -480 with height 1200 gives 40, so
	 * the animation runs from 40 to 0 over 40*300/100 = 120 ms. The app bar's behavior is expected
	 * to be an AppBarLayout.Behavior.
	 */
	private void resetScrollAnimation() {
		if (appBarLayout == null) {
			return;
		}
		final AppBarLayout.Behavior behavior = getAppBarBehavior();
		int percent = 0;
		if (mainScrollContainer != null && mainScrollContainer.getHeight() > 0) {
			percent = (Math.abs(behavior.getTopAndBottomOffset()) * 100) / mainScrollContainer.getHeight();
		}
		final int animPercent = percent;
		// Stops any fling and scrolls the inner data view to the top, so both scroll layers end in
		// their start position.
		dataScrollView.fling(0);
		dataScrollView.smoothScrollTo(0, 0);
		ValueAnimator animator = ValueAnimator.ofInt(animPercent, 0);
		animator.setDuration((long) ((percent * 300) / 100));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Each frame reapplies the top-bar styling and moves the app bar. At 0 it plays
				// the refresh header animation and reloads general data through updateData.
				Integer val = (Integer) valueAnimator.getAnimatedValue();
				onScrollAnim(val);
				setAppBarBehaviorOffset(0, val);
				if (val == 0) {
					if (refreshLayout != null) {
						refreshLayout.autoRefreshAnimationOnly();
					}
					if (recordDataMgr != null) {
						recordDataMgr.updateData();
					}
				}
			}

			private void setAppBarBehaviorOffset(int lastOffset, Integer val) {
				// lastOffset is always 0 here, so the offset is minus the container height scaled
				// by the frame's percentage: 40 with height 1200 sets -480.
				int offset = lastOffset - BattleRecordHomeFragmentV2.this.mainScrollContainer.getHeight();
				behavior.setTopAndBottomOffset(offset * val.intValue() / 100);
			}
		});
		animator.start();
	}

	/**
	 * Converts a percentage into top-bar styling. Values above 100 are capped, then mapped to
	 * alpha 0-255. 50 gives alpha 127, hex "7f", and a background of "#7f" followed by the
	 * Black_Bg RGB digits. A one-digit hex value such as 5 is padded to "05".
	 */
	private void onScrollAnim(int scrollPercent) {
		if (scrollPercent > 100) {
			scrollPercent = 100;
		}
		int alpha = (int) ((255 * scrollPercent) / 100.0f);
		String hexAlpha = Integer.toHexString(alpha);
		int len = hexAlpha.length();
		String alphaStr = "#" + (len == 1 ? "0" + hexAlpha : hexAlpha);
		// Masking with 0xFFFFFF drops the resource color's own alpha so only the computed alpha
		// applies; %06X keeps leading zeros.
		String color = String.format("%06X", getContext().getResources().getColor(R.color.Black_Bg) & 0xFFFFFF);
		String colorName = alphaStr + color;

		if (titleText != null) {
			// The title fades in proportionally with the collapse.
			titleText.setAlpha(scrollPercent / 100.0f);
		}
		if (floatBarContainer != null) {
			floatBarContainer.setBackgroundColor(Color.parseColor(colorName));
		}
		// Alpha above 0x14 outside dark mode switches the icons to their light variants and sets
		// the status bar mode to true. 8 percent gives alpha 20, which does not switch; 9 percent
		// gives 22, which does.
		boolean colorChange = alpha > 0x14 && !DarkModeUtils.isAppDarkMode(getContext());
		if (backButton != null) {
			backButton.setImageResource(colorChange ? R.drawable.cg_icon_back_light : R.drawable.cg_icon_back_dark);
		}
		if (shareButton != null) {
			shareButton.setImageResource(colorChange ? R.drawable.cg_icon_share_light : R.drawable.cg_icon_share_dark);
		}
		if (settingButton != null) {
			settingButton.setImageResource(colorChange ? R.drawable.cg_icon_setting_light : R.drawable.cg_icon_setting_dark);
		}
		StatusBarUtil.setStatusBarMode(getActivity(), colorChange);
	}

	/**
	 * Returns the app bar's behavior only when it is an AppBarLayout.Behavior, otherwise null. The
	 * layout params must be CoordinatorLayout.LayoutParams or the cast throws.
	 */
	private AppBarLayout.Behavior getAppBarBehavior() {
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
		CoordinatorLayout.Behavior behavior = params.getBehavior();
		if (behavior == null) {
			return null;
		}
		if (!(behavior instanceof AppBarLayout.Behavior)) {
			return null;
		}
		return (AppBarLayout.Behavior) behavior;
	}

	private void updateWeaponVisibility(int mode) {
		// The weapon panel is hidden for modes 5 and 6. When both visibility methods run,
		// updateMapVisibility gives the divider its final state.
		if (mode == 5 || 6 == mode) {
			weaponDataView.setVisibility(View.GONE);
			weaponMapDivider.setVisibility(mapRepresentationView.getVisibility());
		} else {
			weaponDataView.setVisibility(View.VISIBLE);
			weaponMapDivider.setVisibility(View.VISIBLE);
		}
	}

	private void initTitle() {
		if (titleText != null) {
			Role role = recordDataMgr.getNowRole();
			if (role != null) {
				titleText.setText(role.f_roleName);
			}
		}
	}

	/**
	 * The subway asset window and its bottom spacer appear only in mode 5. Even there they need
	 * loot items or the window's default state; otherwise both are gone.
	 */
	private void updateSubwayAssetVisibility() {
		int modeType = roleCardView.getNowRoleCardMode();
		ArrayList<EscapeLootItemShowData> escapeLootItemData = subwayAssetWindowView.getTakeList();
		boolean subwayAssetIsCollection = subwayAssetWindowView.isDefault();
		if (modeType == 5) {
			if (escapeLootItemData.isEmpty() && !subwayAssetIsCollection) {
				subwayAssetWindowView.setVisibility(View.GONE);
				subwayAssetBottomView.setVisibility(View.GONE);
			} else {
				subwayAssetWindowView.setVisibility(View.VISIBLE);
				subwayAssetBottomView.setVisibility(View.VISIBLE);
			}
		} else {
			subwayAssetWindowView.setVisibility(View.GONE);
			subwayAssetBottomView.setVisibility(View.GONE);
		}
	}

	/**
	 * Pushes the lock state, the recent display mode and the current card into the role card view.
	 * If the manager asks for default display, the view switches mode itself. Otherwise modes 1, 3
	 * and 4 are redrawn from the general card. Modes 5, 6, 2 and 7 fetch from their own manager,
	 * whose ready callback fills the card. Once both null checks pass, the mode segment is
	 * refreshed last.
	 */
	private void refreshRoleCard() {
		if (recordDataMgr == null) {
			return;
		}
		if (roleCardView == null) {
			return;
		}
		roleCardView.setIsMenuNeedLock(recordDataMgr.isNewBattleModeLocked());
		roleCardView.setMenuLockReason(recordDataMgr.getNewBattleModeLockReason());
		roleCardView.setRecentBattleCardMode(recordDataMgr.getRecentDisplayMode());
		BattleRecordDataMgr.RoleCardData roleCardData = recordDataMgr.getNowRoleCard();
		if (roleCardData != null) {
			roleCardView.setRoleCardData(roleCardData);
		}
		if (recordDataMgr.useDefaultDisplay()) {
			boolean recentDisplayType = recordDataMgr.isRecentDisplayType();
			int defDisplayMode = recordDataMgr.getDefaultDisplayMode();
			roleCardView.switchModeByDisplayType(recentDisplayType, defDisplayMode, false);
		} else {
			int nowRoleCardMode = roleCardView.getNowRoleCardMode();
			switch (nowRoleCardMode) {
				case 1:
				case 3:
				case 4:
					roleCardView.refreshRoleCard(roleCardData);
					break;
				case 5:
					if (subwayDataMgr != null) {
						subwayDataMgr.fetchSubwayData();
					}
					break;
				case 6:
					if (dadDataMgr != null) {
						dadDataMgr.fetchDADData();
					}
					break;
				case 2:
				case 7:
					if (vsTeamDataMgr != null) {
						vsTeamDataMgr.fetchVSTeamData();
					}
					break;
				default:
					break;
			}
		}
		roleCardView.refreshModeSegment();
	}

	/**
	 * The flag is cleared before the self check. For another user's records the button layer is
	 * hidden and the data container gets the rounded background. For one's own records every
	 * non-null function gets the same report source id before the group is updated.
	 */
	private void initFunctionButtons() {
		if (!needRoleCardRefresh) {
			return;
		}
		needRoleCardRefresh = false;
		boolean userSelf = userId == AccountMgr.getInstance().getMyselfUserId();
		if (!userSelf) {
			functionBtnLayer.setVisibility(View.GONE);
			scrollDataContainer.setBackgroundResource(R.drawable.round_top_corner_shape);
			return;
		}
		if (recordDataMgr == null) {
			return;
		}
		if (functionButtonGroup == null) {
			return;
		}
		ArrayList<HomePageFunction> functions = recordDataMgr.getButtonList();
		for (HomePageFunction func : functions) {
			if (func == null) {
				continue;
			}
			func.reportSourceId = Integer.toString(104001);
		}
		functionButtonGroup.updateView(functions);
	}

	/**
	 * Opens the two-level mode and game-type picker in a bottom dialog. Confirm reads two result
	 * columns, so the column count from the general manager must be at least 2. The lookup uses
	 * the current season, the chosen mode and game type, and the name of the current role card
	 * mode. No match, or a card equal to the current one, only closes the dialog. A new card
	 * becomes current, the card is redrawn and the line chart is refetched.
	 */
	private void showRoleCardPicker() {
		final WheelDataPickerView pickerView = createRoleCardPicker();
		final BottomDialog dialog = DialogUtil.showBottomPopupWindow(getContext(), pickerView);
		pickerView.setLeftTopBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dissmissDialog(true);
			}
		});

		pickerView.setRightTopBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String[] ret = pickerView.getResultArray();
				BattleRecordDataMgr.RoleCardData cardData = recordDataMgr.getNowRoleCard();
				if (cardData == null) {
					dialog.dissmissDialog(true);
					return;
				}
				BattleRecordDataMgr.RoleCardData newData = recordDataMgr.findRoleCardData(
						cardData.seasonName,
						ret[0],
						ret[1],
						recordDataMgr.getRoleCardModeName(recordDataMgr.getRoleCardMode()));
				if (newData == null || cardData.isSame(newData)) {
					dialog.dissmissDialog(true);
					return;
				}
				recordDataMgr.setNowRoleCard(newData);
				refreshRoleCard();
				recordDataMgr.fetchLineChartData();
				dialog.dissmissDialog(true);
			}
		});
	}

	/**
	 * Builds the mode and game-type picker over the general manager's data. At level 0 the default
	 * is the index of the current card's mode name. At level 1 it is the game type's index, but
	 * only while the first column still shows the current mode; otherwise the top item. A missing
	 * card or a name not in the list also gives 0.
	 */
	private WheelDataPickerView createRoleCardPicker() {
		WheelDataPickerView pickerView = new WheelDataPickerView(getContext());
		pickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
			@Override
			public int getColumnCount() {
				return recordDataMgr.getRoleCardSelectColumnCount();
			}

			@Override
			public int getDefaultPos(int whichLevel, String clickItem) {
				BattleRecordDataMgr.RoleCardData cardData = recordDataMgr.getNowRoleCard();
				if (cardData == null) {
					return 0;
				}
				if (whichLevel == 0) {
					ArrayList<String> firstItems = recordDataMgr.getRoleCardFirstSelectData();
					int pos = firstItems.indexOf(cardData.modeName);
					if (pos < 0) {
						return 0;
					}
					return pos;
				} else if (whichLevel == 1) {
					if (!clickItem.equals(cardData.modeName)) {
						return 0;
					}
					ArrayList<String> secondItems = recordDataMgr.getRoleCardSecondSelectData(cardData.modeName);
					int pos = secondItems.indexOf(cardData.gameTypeName);
					if (pos < 0) {
						return 0;
					}
					return pos;
				}
				return 0;
			}

			@Override
			public ArrayList<String> getFirstColumnData(int selectItemsIndex) {
				return recordDataMgr.getRoleCardFirstSelectData();
			}

			@Override
			public ArrayList<String> getOtherColumnData(int selectItemsIndex, String clickItem) {
				return recordDataMgr.getRoleCardSecondSelectData(clickItem);
			}
		});
		pickerView.setCenterTitle("模式");
		pickerView.setLeftTopText(getContext().getString(R.string.cancel));
		pickerView.setRightTopText(getContext().getString(R.string.ok));
		return pickerView;
	}

	/**
	 * Loads the bundled background through Glide as a bitmap, with the same options as the remote
	 * image, and hands it to bkgImageView when ready.
	 */
	private void loadDefaultBackground() {
		RequestOptions options = new RequestOptions();
		options.disallowHardwareConfig();
		options.skipMemoryCache(true);
		GlideUtil.with(getContext()).asBitmap().load(R.drawable.battle_record_bkg).apply(options).into(
				new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(@NonNull Bitmap image, @Nullable Transition<? super Bitmap> transition) {
						bkgImageView.setBitmap(image);
					}
				});
	}

	/**
	 * Replaces the empty layer's content with a new CommonEmptyView. Without network it shows a
	 * network error whose retry reloads all four managers. Otherwise it shows the data-auth prompt
	 * or the unbind text without refresh-button text, or a network tip with a refresh button where
	 * tapping the view reloads all four managers. In every case the title is hidden and the share
	 * button is hidden with its dark icon.
	 */
	private void showEmptyView() {
		FrameLayout emptyLayer = (FrameLayout) findViewById(R.id.battle_record_empty_layout);
		if (emptyLayer == null) {
			return;
		}
		emptyLayer.removeAllViews();
		emptyLayer.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		CommonEmptyView layer = new CommonEmptyView(getContext());
		layer.setOperation(() -> {
			// Retries do nothing while any manager is missing.
			if (recordDataMgr == null || subwayDataMgr == null || dadDataMgr == null || vsTeamDataMgr == null) {
				return;
			}
			recordDataMgr.fetchRecentRecordData();
			subwayDataMgr.fetchSubwayData();
			dadDataMgr.fetchDADData();
			vsTeamDataMgr.fetchVSTeamData();
		});
		// showNothing sets the base state; the network error or the texts below override it.
		layer.showNothing();

		if (!NetTools.getInstance().isConnected()) {
			layer.setOperation(() -> {
				if (recordDataMgr == null || subwayDataMgr == null || dadDataMgr == null || vsTeamDataMgr == null) {
					return;
				}
				recordDataMgr.fetchRecentRecordData();
				subwayDataMgr.fetchSubwayData();
				dadDataMgr.fetchDADData();
				vsTeamDataMgr.fetchVSTeamData();
			});
			layer.showNetError();
		} else {
			if (GameAuthChecker.isDataAuthorized()) {
				layer.setEmptyText(GameAuthChecker.buildAuthPrompt(getContext()));
				layer.setRefreshBtnText("");
			} else if (GameAuthChecker.checkRoleBoundQuietly()) {
				layer.setEmptyText(getContext().getString(R.string.unbind_empty));
				layer.setRefreshBtnText("");
			} else {
				layer.setEmptyText(getContext().getResources().getString(R.string.neterror_tip));
				layer.setRefreshBtnText(getContext().getResources().getString(R.string.refresh));
				layer.setOnClickListener(v -> {
					if (recordDataMgr == null || subwayDataMgr == null || dadDataMgr == null || vsTeamDataMgr == null) {
						return;
					}
					recordDataMgr.fetchRecentRecordData();
					subwayDataMgr.fetchSubwayData();
					dadDataMgr.fetchDADData();
					vsTeamDataMgr.fetchVSTeamData();
				});
			}
		}

		emptyLayer.addView(layer, params);

		if (titleText != null) {
			titleText.setAlpha(0);
		}
		if (shareButton != null) {
			shareButton.setVisibility(View.GONE);
			shareButton.setImageResource(R.drawable.cg_icon_share_dark);
		}
	}

	/**
	 * Adds a Lottie loading view to the empty layer without clearing it. It stays until
	 * onBattleRecordData or showEmptyView removes all children.
	 */
	private void showLoadingView() {
		FrameLayout emptyLayer = (FrameLayout) findViewById(R.id.battle_record_empty_layout);
		if (emptyLayer == null) {
			return;
		}
		emptyLayer.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		ExceptionLayout layer = new CommonEmptyView(getContext());
		layer.showLoading(ExceptionLayout.LoadingType.TYPE_LOTTIE);
		emptyLayer.addView(layer, params);

		if (titleText != null) {
			titleText.setAlpha(0);
		}
		if (shareButton != null) {
			shareButton.setVisibility(View.GONE);
			shareButton.setImageResource(R.drawable.cg_icon_share_dark);
		}
	}

	/**
	 * Modes 2, 7 and 6 hide the honor panel and show the bottom background layer instead; every
	 * other mode does the reverse.
	 */
	private void updateHonorVisibility(int mode) {
		boolean recentType = mode == 2 || mode == 7 || 6 == mode;
		myHonorView.setVisibility(recentType ? View.GONE : View.VISIBLE);
		bottomBkgLayer.setVisibility(recentType ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets the honor view's display type to the current card mode and picks the own or other-user
	 * tip by userId. It then binds the honor data from the general manager.
	 */
	@Override
	public void onBattleHonorData() {
		if (myHonorView == null) {
			return;
		}
		int nowRoleCardMode = roleCardView.getNowRoleCardMode();
		myHonorView.setDefaultDisplayType(nowRoleCardMode);
		boolean isSelf = userId == AccountMgr.getInstance().getMyselfUserId();
		if (isSelf) {
			myHonorView.setHonorTip("我的荣誉");
		} else {
			myHonorView.setHonorTip("TA的荣誉");
		}
		myHonorView.setHonorData(recordDataMgr.getBattleHonorData());
	}

	/**
	 * Line chart data arrives separately from the card, so the card view redraws with the
	 * manager's current card once it is ready.
	 */
	@Override
	public void onBattleLineChartData() {
		if (recordDataMgr == null) {
			return;
		}
		BattleRecordDataMgr.RoleCardData cardData = recordDataMgr.getNowRoleCard();
		if (roleCardView != null) {
			roleCardView.showRoleCardData(cardData);
		}
	}

	private void updateDadProfessionVisibility(int mode) {
		if (6 == mode) {
			dadProfessionView.setVisibility(View.VISIBLE);
		} else {
			dadProfessionView.setVisibility(View.GONE);
		}
	}

	private void updateMapVisibility(int mode) {
		if (5 != mode) {
			mapRepresentationView.setVisibility(View.GONE);
			weaponMapDivider.setVisibility(weaponDataView.getVisibility());
		} else {
			mapRepresentationView.setVisibility(View.VISIBLE);
			weaponMapDivider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The back button is shown only inside BattleRecordActivity and the share button only on one's
	 * own records; hidden ones stay INVISIBLE so the layout keeps its place. The stored scroll
	 * styling is then reapplied.
	 */
	private void updateTopBarState() {
		boolean isSelfHome = userId == AccountMgr.getInstance().getMyselfUserId();
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (backButton != null) {
			backButton.setVisibility(activity instanceof BattleRecordActivity ? View.VISIBLE : View.INVISIBLE);
		}
		if (shareButton != null) {
			shareButton.setVisibility(isSelfHome ? View.VISIBLE : View.INVISIBLE);
		}
		onScrollAnim(scrollPercent);
	}

	/**
	 * Rebuilds the recent-match list for a mode label from getBattleTypeNames. The header switches
	 * to the matching layout, and a new vertical layer gets one 56 dp row per record, using that
	 * mode's row class. A known label with a null or empty list clears the container and returns.
	 * A label that matches no branch still adds the empty layer, leaving an empty list.
	 */
	@Override
	public void onBattleRecentRecordList(String battleTypeMode) {
		if (recordDataMgr == null) {
			return;
		}
		headerView.setHeaderData(recordDataMgr.getRecentRecordListHeadData());
		LinearLayout layer = new LinearLayout(getContext());
		layer.setBackgroundColor(getContext().getResources().getColor(R.color.Black_Bg));
		layer.setOrientation(LinearLayout.VERTICAL);
		layer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		layer.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.divider_line_bg));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		if (TextUtils.equals(battleTypeMode, "全部")) {
			headerView.showRecentMode();
			List<BattleRecordDataMgr.AllTypeBattleData> recentBattleDataList = recordDataMgr.getRecentAllTypeDataList();
			if (recentBattleDataList == null || recentBattleDataList.isEmpty()) {
				recordListContainer.removeAllViews();
				return;
			}
			for (int i = 0; i < recentBattleDataList.size(); i++) {
				BattleRecordDataMgr.AllTypeBattleData data = recentBattleDataList.get(i);
				RecentBattleAllTypeRecordListItem item = new RecentBattleAllTypeRecordListItem(getContext());
				item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
				item.setDividerVisible(false);
				item.bindData(data);
				item.setUserId(userId);
				item.setRoleId(roleId);
				item.setBattleTypeMode(battleTypeMode);
				layer.addView(item);
			}
		} else if (TextUtils.equals(battleTypeMode, "计分模式")
				|| TextUtils.equals(battleTypeMode, "不计分模式")
				|| TextUtils.equals(battleTypeMode, "全民赛场")
				|| TextUtils.equals(battleTypeMode, "巅峰赛")) {
			headerView.showRecentMode();
			List<BattleRecordDataMgr.NormalBattleData> recentBattleDataList = recordDataMgr.getRecentBattleDataList();
			if (recentBattleDataList == null || recentBattleDataList.isEmpty()) {
				recordListContainer.removeAllViews();
				return;
			}
			for (int i = 0; i < recentBattleDataList.size(); i++) {
				BattleRecordDataMgr.NormalBattleData data = recentBattleDataList.get(i);
				// In "不计分模式", records flagged isBigWar get their own row type and skip the shared
				// setters below.
				if (TextUtils.equals(battleTypeMode, "不计分模式") && data.isBigWar) {
					RecentBattleBigWarRecordListItem bigWarItem = new RecentBattleBigWarRecordListItem(getContext());
					bigWarItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
					bigWarItem.setDividerVisible(false);
					bigWarItem.setRoleId(roleId);
					bigWarItem.bindNormalData(data);
					layer.addView(bigWarItem);
					continue;
				}
				RecentBattleRecordListItemV2 item;
				// Diamond rows in "计分模式" bind themselves from the data; only the regular rows go
				// through the setter sequence below.
				if (TextUtils.equals(battleTypeMode, "计分模式")
						&& data.isDiamondHung) {
					RecentBattleBiamondRecordListItem diamondItem = new RecentBattleBiamondRecordListItem(getContext());
					diamondItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
					diamondItem.setDividerVisible(false);
					diamondItem.bindNormalData(data);
					diamondItem.setUserId(userId);
					diamondItem.setRoleId(roleId);
					diamondItem.setBattleTypeMode(battleTypeMode);
					item = diamondItem;
				} else {
					if (TextUtils.equals(battleTypeMode, "全民赛场")) {
						item = new RecentBattleWholeArenaRecordListItem(getContext());
						item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
					} else {
						item = new RecentBattleRecordListItemV2(getContext());
						item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
					}
					item.setDividerVisible(false);
					item.setBadgeVisible(data.hasVideo);
					item.setRank(data.rank);
					item.setMapName(data.mapName);
					// "巅峰赛" rows hide the mode and type; every other label shows them.
					if (TextUtils.equals(battleTypeMode, "巅峰赛")) {
						item.setGameModeTypeVisible(false);
					} else {
						item.setGameModeTypeVisible(true);
						item.setGameMode(data.modeName);
						item.setGameType(data.typeImageUrl);
					}
					item.setKillCount(data.killCount);
					item.setDamageCount(data.damageCount);
					item.setPlayerPoint(data.point);
					item.setPlayerDeltaPoint(data.deltaPoint);

					// Runs after setPlayerPoint and setPlayerDeltaPoint, so for "不计分模式" a "-" and
					// an empty delta replace them.
					if (TextUtils.equals(battleTypeMode, "不计分模式")) {
						item.setPointAndDelta("-", "");
					}
					for (int j = 0; j < data.honorUrlList.size(); j++) {
						item.addHonorImage(data.honorUrlList.get(j));
					}
					item.showPromotionBadge(data.promotionData);
					item.setGameTime(data.playTime);
					item.setRoleId(roleId);
					item.setBattleIds(data.battleId, data.battleMode);
					item.setReportExtras(data.mode, data.subMode);
					item.setBattleTypeMode(battleTypeMode);
					item.setReviewStatus(data.reviewStatus);
					item.setReviewJumpFunction(data.jumpFunction);
				}
				layer.addView(item);
			}
		} else if (TextUtils.equals(battleTypeMode, "绿洲共创")) {
			headerView.showOasisMode();
			List<BattleRecordDataMgr.NormalBattleData> recentBattleDataList = recordDataMgr.getRecentBattleDataList();
			if (recentBattleDataList == null || recentBattleDataList.isEmpty()) {
				recordListContainer.removeAllViews();
				return;
			}
			for (int i = 0; i < recentBattleDataList.size(); i++) {
				BattleRecordDataMgr.NormalBattleData data = recentBattleDataList.get(i);
				RecentBattleOasisRecordListItem item = new RecentBattleOasisRecordListItem(getContext());
				item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
				item.setDividerVisible(false);
				item.setRoleId(roleId);
				item.bindNormalData(data);
				layer.addView(item);
			}
		} else if (TextUtils.equals(battleTypeMode, "团竞模式")) {
			headerView.showVsTeamMode();
			List<BattleRecordDataMgr.VSTeamBattleData> recentBattleDataList = recordDataMgr.getRecentVSTeamBattleDataList();
			if (recentBattleDataList == null || recentBattleDataList.isEmpty()) {
				recordListContainer.removeAllViews();
				return;
			}
			for (int i = 0; i < recentBattleDataList.size(); i++) {
				RecentBattleVSTeamRecordListItem item = new RecentBattleVSTeamRecordListItem(getContext());
				item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
				item.setDividerVisible(false);
				BattleRecordDataMgr.VSTeamBattleData data = recentBattleDataList.get(i);
				item.setBadgeVisible(data.hasVideo);
				// Hide-and-seek and tubian records show a rank parsed with DataUtil.optInt; all
				// other VS-team records show the result icon instead.
				if (data.isHideAndSeek) {
					item.setRank(DataUtil.optInt(data.hideAndSeekRank));
				} else if (data.isTuBian) {
					item.setRank(DataUtil.optInt(data.tubianRank));
				} else {
					item.setWinImage(data.resultIcon);
				}
				item.setKillCount(data.killCount);
				item.setMapName(data.mapName);
				item.setModeName(data.modeName);
				// Ranked matches show the point and its delta; unranked ones show zhansunScore
				// with the delta hidden.
				if (data.isRanking) {
					item.setPoint(String.valueOf(data.point));
					item.setDeltaPointVisible(true);
					item.setPlayerDeltaPoint(data.deltaPoint);
				} else {
					item.setDeltaPointVisible(false);
					item.setPoint(data.zhansunScore);
				}
				item.setAssistCount(data.assistCount);
				item.setGameTime(data.playTime);
				if (data.isMvp) {
					item.addGameHonor(data.mvpIcon);
				}
				item.setMultiKillHonor(data.multiKill);
				item.setRoleId(roleId);
				item.setUserId(userId);
				item.setOpenInfo(data.battleId, data.battleMode);
				item.setBattleTypeMode(battleTypeMode);
				item.setRanking(data.isRanking);
				layer.addView(item);
			}
		} else if (TextUtils.equals(battleTypeMode, "谁是内鬼")) {
			headerView.showMoleMode();
			List<BattleRecordDataMgr.MoleBattleData> recentMoleBattleDataList = recordDataMgr.getRecentMoleBattleDataList();
			if (recentMoleBattleDataList == null || recentMoleBattleDataList.isEmpty()) {
				recordListContainer.removeAllViews();
				return;
			}
			for (int i = 0; i < recentMoleBattleDataList.size(); i++) {
				RecentBattleMoleRecordListItem item = new RecentBattleMoleRecordListItem(getContext());
				item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
				item.setDividerVisible(false);
				BattleRecordDataMgr.MoleBattleData data = recentMoleBattleDataList.get(i);
				item.setData(data);
				item.setRoleId(roleId);
				item.setRecordParams(data.battleId, data.battleMode);
				item.setBattleTypeMode(battleTypeMode);
				layer.addView(item);
			}
		} else if (TextUtils.equals(battleTypeMode, "地铁逃生")) {
			headerView.showSubwayMode();
			List<BattleRecordDataMgr.SubwayEscapeData> recentSubwayEscapeDataList = recordDataMgr.getRecentSubwayEscapeDataList();
			if (recentSubwayEscapeDataList == null || recentSubwayEscapeDataList.isEmpty()) {
				recordListContainer.removeAllViews();
				return;
			}
			for (int i = 0; i < recentSubwayEscapeDataList.size(); i++) {
				RecentBattleSubwayEscapeListItem item = new RecentBattleSubwayEscapeListItem(getContext());
				item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
				item.setDividerVisible(false);
				BattleRecordDataMgr.SubwayEscapeData data = recentSubwayEscapeDataList.get(i);
				item.setData(data);
				item.setRoleId(roleId);
				item.setBattleIds(data.battleId, data.battleMode);
				item.setBattleTypeMode(battleTypeMode);
				item.setOwnerInfo(data.mode, data.subMode);
				item.setReviewStatus(data.reviewStatus);
				item.setReviewJumpFunction(data.jumpFunction);
				layer.addView(item);
			}
		} else if (TextUtils.equals(battleTypeMode, "古墓迷途")) {
			headerView.showDadMode();
			List<BattleRecordDataMgr.DADBattleData> recentDADBattleDataList = recordDataMgr.getRecentDADBattleDataList();
			if (recentDADBattleDataList == null || recentDADBattleDataList.isEmpty()) {
				recordListContainer.removeAllViews();
				return;
			}
			for (int i = 0; i < recentDADBattleDataList.size(); i++) {
				RecentBattleDADRecordListItem item = new RecentBattleDADRecordListItem(getContext());
				item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
				item.setDividerVisible(false);
				BattleRecordDataMgr.DADBattleData data = recentDADBattleDataList.get(i);
				item.setData(data);
				item.setRoleId(roleId);
				item.setUserId(userId);
				item.setExtraParams(data.battleId, data.battleMode);
				item.setBattleTypeMode(battleTypeMode);
				layer.addView(item);
			}
		}
		// The first list is added directly. When an old list exists, the new layer goes on top and
		// the first child is removed 100 ms later, so the old rows stay until the new ones are
		// attached. Each pending removal takes only child 0, and any failure is only logged.
		if (recordListContainer.getChildCount() == 0) {
			recordListContainer.addView(layer, params);
		} else if (recordListContainer.getChildCount() > 0) {
			recordListContainer.addView(layer, params);
			MainLooper.getInstance().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						View view = recordListContainer.getChildAt(0);
						if (view != null) {
							recordListContainer.removeViewAt(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 100);
		}
	}

	/**
	 * defaultPos is -1 when the current mode is not one of the labels, and it is passed on
	 * unchanged. Confirm stores the choice in the manager and the header and reports the 1-based
	 * position: "巅峰赛" at index 5 reports "6".
	 */
	private void showPointCalModePicker() {
		ArrayList<String> leftSelectItems = getBattleTypeNames();
		String mode = recordDataMgr.getPointCalMode();
		int defaultPos = leftSelectItems.indexOf(mode);
		final WheelDataPickerView pickerView = createListPicker(leftSelectItems, defaultPos);
		final BottomDialog dialog = DialogUtil.showBottomPopupWindow(getContext(), pickerView);
		pickerView.setLeftTopBtnOnClickListener(view -> {
			if (dialog != null) {
				dialog.dissmissDialog(true);
			}
		});

		pickerView.setRightTopBtnOnClickListener(view -> {
			String[] result = pickerView.getResultArray();
			int pos = leftSelectItems.indexOf(result[0]);
			recordDataMgr.changePointCalMode(result[0]);
			headerView.setPointCalMode(result[0]);
			headerView.setCalModePosition(pos);
			HashMap<String, String> ext = new HashMap<>();
			ext.put("type", String.valueOf(pos + 1));
			DataReportManager.reportModuleLogData(104001, 200148, 2, 4, 33, ext);
			if (dialog != null) {
				dialog.dissmissDialog(true);
			}
		});
	}

	/**
	 * Single-column picker over fixed items, which returns the same default position for every
	 * query.
	 */
	private WheelDataPickerView createListPicker(ArrayList<String> selectItems, int defaultIndex) {
		WheelDataPickerView rcpPickerView = new WheelDataPickerView(requireContext());
		rcpPickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {

			@Override
			public int getColumnCount() {
				return 1;
			}

			@Override
			public int getDefaultPos(int selectItemsIndex, String clickItem) {
				return defaultIndex;
			}

			@Override
			public ArrayList<String> getFirstColumnData(int selectItemsIndex) {
				return selectItems;
			}
		});
		rcpPickerView.setCenterTitle("模式");
		rcpPickerView.setLeftTopText(getResources().getString(R.string.cancel));
		rcpPickerView.setRightTopText(getResources().getString(R.string.confirm));
		return rcpPickerView;
	}

	/**
	 * Confirm routes by mode. Modes 5, 6 and 7 refetch their own manager for roleId and the chosen
	 * season. Every other mode, including 2, goes to the general manager's updateData(season). The
	 * report is sent after any branch.
	 */
	private void showSeasonPicker(final int mode) {
		final WheelDataPickerView pickerView = createSeasonPicker(mode);
		final BottomDialog dialog = DialogUtil.showBottomPopupWindow(getContext(), pickerView);
		pickerView.setLeftTopBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dissmissDialog(true);
			}
		});

		pickerView.setRightTopBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mode == 5) {
					String[] ret = pickerView.getResultArray();
					String season = ret[0];
					subwayDataMgr.fetchSubwayData(roleId, season);
					dialog.dissmissDialog(true);
				} else if (mode == 6) {
					String[] ret = pickerView.getResultArray();
					String season = ret[0];
					dadDataMgr.fetchDADData(roleId, season);
					dialog.dissmissDialog(true);
				} else if (mode == 7) {
					String[] ret = pickerView.getResultArray();
					String season = ret[0];
					vsTeamDataMgr.fetchVSTeamData(roleId, season);
					dialog.dissmissDialog(true);
				} else {
					String[] ret = pickerView.getResultArray();
					String season = ret[0];
					recordDataMgr.updateData(season);
					dialog.dissmissDialog(true);
				}
				ReportHelper.reportTypeEvent(mode, userId);
			}
		});
	}

	/**
	 * Each mode reads its season list from its own manager. The default position is the index of
	 * the season name in that manager's current data; missing data or a name not in the list gives
	 * 0.
	 */
	private WheelDataPickerView createSeasonPicker(final int mode) {
		WheelDataPickerView pickerView = new WheelDataPickerView(getContext());
		pickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
			@Override
			public int getDefaultPos(int whichLevel, String clickItem) {
				if (mode == 5) {
					BattleRecordSubwayDataMgr.BattleRecordSubwayData subwayData = subwayDataMgr.getSubwayRoleCardData();
					if (subwayData == null) {
						return 0;
					}
					String chooseText = subwayData.escapeSeasonName;
					ArrayList<String> seasonList = subwayDataMgr.getSeasonList();
					int pos = seasonList.indexOf(chooseText);
					if (pos < 0) {
						return 0;
					}
					return pos;
				} else if (mode == 6) {
					BattleRecordDADDataMgr.BattleRecordDADData dadData = dadDataMgr.getRoleCardData();
					if (dadData == null) {
						return 0;
					}
					String chooseText = dadData.losttombSeasonName;
					ArrayList<String> seasonList = dadDataMgr.getSeasonList();
					int pos = seasonList.indexOf(chooseText);
					if (pos < 0) {
						return 0;
					}
					return pos;
				} else if (mode == 7) {
					BattleRecordVSTeamDataMgr.BattleRecordVSTeamData vsTeamData = vsTeamDataMgr.getVSTeamData();
					if (vsTeamData == null) {
						return 0;
					}
					String chooseText = vsTeamData.vsteamSeasonName;
					ArrayList<String> seasonList = vsTeamDataMgr.getSeasonList();
					int pos = seasonList.indexOf(chooseText);
					if (pos < 0) {
						return 0;
					}
					return pos;
				} else {
					BattleRecordDataMgr.RoleCardData cardData = recordDataMgr.getNowRoleCard();
					if (cardData == null) {
						return 0;
					}
					String text = cardData.seasonName;
					int pos = recordDataMgr.getSeasonList().indexOf(text);
					if (pos < 0) {
						return 0;
					}
					return pos;
				}
			}

			@Override
			public ArrayList<String> getFirstColumnData(int selectItemsIndex) {
				if (mode == 5) {
					return subwayDataMgr.getSeasonList();
				} else if (mode == 6) {
					return dadDataMgr.getSeasonList();
				} else if (mode == 7) {
					return vsTeamDataMgr.getSeasonList();
				} else {
					return recordDataMgr.getSeasonList();
				}
			}

			@Override
			public int getColumnCount() {
				return 1;
			}
		});
		pickerView.setCenterTitle("赛季");
		pickerView.setLeftTopText(getContext().getString(R.string.cancel));
		pickerView.setRightTopText(getContext().getString(R.string.ok));
		return pickerView;
	}

	/**
	 * Ignored unless the card is in mode 5. Then it updates the card and points the map at the
	 * subway manager's current season before requesting it again.
	 */
	@Override
	public void onSubwayDataReady() {
		if (roleCardView == null) {
			return;
		}
		int mode = roleCardView.getNowRoleCardMode();
		if (mode == 5) {
			updateSubwayRoleCard(true);
			mapRepresentationView.setSeasonID(subwayDataMgr.getNowSubwaySeasonId());
			mapRepresentationView.requestPerformance();
		}
	}

	/**
	 * updateSubwayRoleCard acts only on success, so a failure leaves the card as it was.
	 */
	@Override
	public void onSubwayDataFailed() {
		updateSubwayRoleCard(false);
	}

	private void updateSubwayRoleCard(boolean isSuccess) {
		if (isSuccess) {
			if (recordDataMgr == null) {
				return;
			}
			if (subwayDataMgr == null) {
				return;
			}
			if (roleCardView == null) {
				return;
			}
			roleCardView.setIsMenuNeedLock(recordDataMgr.isNewBattleModeLocked());
			roleCardView.setMenuLockReason(recordDataMgr.getNewBattleModeLockReason());
			roleCardView.showSubwayData(subwayDataMgr.getSubwayRoleCardData());
		}
	}

	/**
	 * Updates the card only in mode 6, taking the lock state from the general manager and the card
	 * data from the DAD manager.
	 */
	@Override
	public void onDADDataReady() {
		if (dadDataMgr == null) {
			return;
		}
		if (recordDataMgr == null) {
			return;
		}
		if (roleCardView == null) {
			return;
		}
		int mode = roleCardView.getNowRoleCardMode();
		if (mode == 6) {
			roleCardView.setIsMenuNeedLock(recordDataMgr.isNewBattleModeLocked());
			roleCardView.setMenuLockReason(recordDataMgr.getNewBattleModeLockReason());
			roleCardView.showDadData(dadDataMgr.getRoleCardData());
		}
	}

	@Override
	public void onDADDataFailed() {
	}

	/**
	 * Updates the card only in modes 2 and 7, with the lock state from the general manager and the
	 * data from the VS-team manager.
	 */
	@Override
	public void onVSTeamDataReady() {
		if (vsTeamDataMgr == null) {
			return;
		}
		if (recordDataMgr == null) {
			return;
		}
		if (roleCardView == null) {
			return;
		}
		int mode = roleCardView.getNowRoleCardMode();
		if (mode == 2 || mode == 7) {
			roleCardView.setIsMenuNeedLock(recordDataMgr.isNewBattleModeLocked());
			roleCardView.setMenuLockReason(recordDataMgr.getNewBattleModeLockReason());
			roleCardView.showVsTeamData(vsTeamDataMgr.getVSTeamData());
		}
	}

	@Override
	public void onVSTeamDataFailed() {
	}

	/**
	 * Only inflates the layout; all binding happens in onViewCreated through initViews.
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_battlerecordhome_v2, container, false);
		return rootView;
	}

	/**
	 * initViews runs on each view creation and creates a fresh set of managers and an event
	 * registration.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	protected void onFragmentShow() {
		super.onFragmentShow();
		isFragmentShown = true;
	}

	@Override
	protected void onFragmentHide() {
		super.onFragmentHide();
		isFragmentShown = false;
	}

	@Override
	public void updateView() {

	}

	/**
	 * Red dots refresh only while the fragment is shown and the button layer is visible. onPause
	 * forces the status bar mode to true, so the stored scroll styling is reapplied here before
	 * the page reports are sent.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isFragmentShown && functionBtnLayer.getVisibility() == View.VISIBLE) {
			functionButtonGroup.updateRedPoint();
		}
		onScrollAnim(scrollPercent);
		DataReportManager.startReportModuleLogData(104001, 10401001, 1, 4, 1, null, null);
		DataReportManager.reportModuleLogData(104001, 500012, 5, 4, 1, null,
				DataReportManager.getExtParam(null, null, null, null, null, null, null, null, userId == AccountMgr.getInstance().getMyselfUserId() ? "1" : "2"));
		DataReportManager.reportModuleLogData(110001, 10400001, 2, 4, 33, null);
	}

	/**
	 * Resets this page's report state and forces the status bar mode to true; onResume restores it
	 * through onScrollAnim.
	 */
	@Override
	public void onPause() {
		super.onPause();
		DataReportManager.resetReport(104001);
		StatusBarUtil.setStatusBarMode(getActivity(), true);
	}

	/**
	 * Detaches the fragment from all four managers and the event bus so later callbacks no longer
	 * reach it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (recordDataMgr != null) {
			recordDataMgr.unRegisterListener(this);
		}
		if (subwayDataMgr != null) {
			subwayDataMgr.removeDataReadyListener();
		}
		if (dadDataMgr != null) {
			dadDataMgr.removeDataReadyListener();
		}
		if (vsTeamDataMgr != null) {
			vsTeamDataMgr.removeDataReadyListener();
		}
		if (eventRegProxy != null) {
			eventRegProxy.unRegAll();
			eventRegProxy = null;
		}
	}

	/**
	 * Animates only when the app bar and refresh layout are bound; resetScrollAnimation ends in a
	 * data reload.
	 */
	@Override
	public void onRemindedUpdateView() {
		super.onRemindedUpdateView();
		if (appBarLayout == null) {
			return;
		}
		if (refreshLayout == null) {
			return;
		}
		resetScrollAnimation();
	}
}
