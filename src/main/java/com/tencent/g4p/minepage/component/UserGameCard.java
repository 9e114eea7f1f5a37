/*
 * Shows one game role's season summary as a card: a season and server header, a mode header, rank
 * icon and four stat figures, and a bottom row for the user's shared sensitive settings.
 * updateView drives a refresh. It checks whether battle data may be shown, binds the cached role
 * card parsed into a SeasonOverview, then fetches or reuses the sensitive-settings JSON to fill
 * the bottom row. updateVisibility runs last and again after the asynchronous fetch, hiding the
 * whole card when both the header and the bottom row are gone. setFromShare and setSensitiveData
 * are read during updateView, so they take effect only when called before it.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.common.log.TLog;
import com.tencent.common.ui.component.Selector;
import com.tencent.common.ui.component.Selector.Option;
import com.tencent.common.ui.component.Selector.OptionResultListener;
import com.tencent.common.util.DisplayUtil2;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.minepage.component.modepicker.TwoColumnSelector;
import com.tencent.g4p.sentivity.person.PersonSensitiveActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.netscene.BriefCustomSettingScene;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.BattleShareData.ShareInfo;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.BattleShareData.StatItem;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.RoleClickListener;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonOverview;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.RoleCardModel;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGameCard extends FrameLayout implements View.OnClickListener
{
	private View serverNameView;
	private TextView serverNameText;
	private ImageView serverNameArrow;
	
	private View typeView;
	private TextView typeText;
	private ImageView typeArrow;
	
	private View clickArea;
	
	private ImageView levelIcon;
	private TextView levelName;
	
	private TextView timesText;
	private TextView winTimesText;
	private TextView pre10Text;
	private TextView kdText;
	
	private View keyInfoArrow;
	private TextView keyInfoTimes;
	
	/**
	 * Values above zero make isBattleShowEnabled check the contact's permission and let
	 * requestSensitiveData go to the network.
	 */
	private long userId;
	private long roleId;
	/**
	 * Filled from the parsed share data and handed to the listener when the server header is
	 * clicked.
	 */
	private long seasonId;
	private boolean fromShare = false;
	private RoleClickListener listener;
	
	private Context context;
	/**
	 * Cache of the settings object. Once it is non-null, requestSensitiveData reuses it and never
	 * requests again.
	 */
	private JSONObject sensitiveData;
	
	/**
	 * Set by updateRoleCard. findMode reads it, so a mode pick before any role card is bound
	 * yields the no-data toast.
	 */
	private SeasonOverview seasonOverview;	
	private OptionResultListener optionListener = new OptionResultListener() {
		@Override
		public void onTwoOptionReuslt(int mode1Index, int mode2Index) {		
			// The mode lookup adds the two reported values and compares the sum with
			// ShareInfo.mode. For example, 100 and 3 make findMode look for mode 103.
			DataReportManager.reportEventWithExtras(105001, 200044, 2, 5, 33, null, MineStatParams.buildStatParams(fromShare, userId));
			
			ShareInfo info = findMode(mode1Index, mode2Index);
			if (info == null) {
				TGTToast.showToast("抱歉，没有数据！");				
			} else { 
				TLog.e("alder", "findMode mode = " + info.mode + " title = " + info.title);
				bindModeInfo(info);
			}
		}
		
		@Override
		public void onOneOptionResult(int modeIndex) {			
		}
	};
	
	/**
	 * Growing the parent's touch target makes a small child easier to hit. Each side of the
	 * child's hit rectangle grows by dipSize pixels, the caller converts dips first, and the
	 * parent is handed a TouchDelegate, replacing any delegate it already had.
	 */
	private void expandTouchArea(final View child, final int dipSize) {
		final View parentView = (View) child.getParent();
		// Posting defers the work until after layout, because getHitRect returns an empty
		// rectangle before the child has been laid out.
		parentView.post(new Runnable() {
			 @Override
		      public void run() {
				Rect bounds = new Rect();
		        child.getHitRect(bounds);
		        bounds.top -= dipSize;
		        bounds.bottom += dipSize;
		        bounds.left -= dipSize;
		        bounds.right += dipSize;
		        parentView.setTouchDelegate(new TouchDelegate(bounds, child));
			}			
		});
	}
	
	public UserGameCard(Context context) {
		this(context, null);
	}
		
	public UserGameCard(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	
	/**
	 * All constructors end here. Views are inflated and looked up at once, so every setter can be
	 * used straight after construction.
	 */
	public UserGameCard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		initViews();
	}
	
	private void initViews() {	
		// Inflating with this as the root attaches the layout to the card, which is what lets the
		// findViewById calls below and in the visibility helpers find the children.
		LayoutInflater.from(context).inflate(AppResources.Layout2.mine_middle_gamecard, this);
		
		//顶部服务器
		serverNameView = findViewById(AppResources.ViewIds.mine_gamecard_servername);		
		serverNameText = (TextView) findViewById(AppResources.ViewIds.mine_gamecard_servername_text);
		serverNameArrow = (ImageView) findViewById(AppResources.ViewIds.mine_gamecard_servername_arrow);
		serverNameView.setOnClickListener(this);
		
		//顶部类型
		typeView = findViewById(AppResources.ViewIds.mine_gamecard_type);
		typeText = (TextView) findViewById(AppResources.ViewIds.mine_gamecard_type_text);
		typeArrow = (ImageView) findViewById(AppResources.ViewIds.mine_gamecard_type_arrow);		
		typeView.setOnClickListener(this);
		
		//中部区域
		clickArea = findViewById(AppResources.ViewIds.click_area);
		clickArea.setOnClickListener(this);
		
		levelIcon = (ImageView)findViewById(AppResources.ViewIds.mine_roleinfo_levelicon);
		levelName = (TextView)findViewById(AppResources.ViewIds.mine_roleinfo_levelname);		
		timesText = (TextView)findViewById(AppResources.ViewIds.mine_roleinfo_times_times);
		winTimesText = (TextView)findViewById(AppResources.ViewIds.mine_roleinfo_wintimes_times);
		pre10Text = (TextView)findViewById(AppResources.ViewIds.mine_roleinfo_pre10_times);
		kdText = (TextView)findViewById(AppResources.ViewIds.mine_roleinfo_kd_num);
		
		//底部敏感信息
		keyInfoArrow = findViewById(AppResources.ViewIds.mine_gamecard_keyinfo_arrow);
		keyInfoArrow.setOnClickListener(this);
		keyInfoTimes = (TextView)findViewById(AppResources.ViewIds.mine_gamecard_keyinfo_times);
		keyInfoTimes.setOnClickListener(this);
		
		//增大敏感信息区域可点击区域
		expandTouchArea(keyInfoArrow, DisplayUtil2.dipToPx(getContext(), 16.0F));
	}
	
	/**
	 * A null argument is ignored, so it never clears data fetched earlier. A non-null object stops
	 * requestSensitiveData from querying the network.
	 */
	public void setSensitiveData(JSONObject obj) {
		TLog.e("alder", "setSensitiveData data = " + obj);
		
		if (obj != null) {
			this.sensitiveData = obj;
		}
	}
	
	/**
	 * Only ever hides the card. Making it visible again is left to updateView.
	 */
	public void setUserId(long id) {		
		this.userId = id;
		
		if (!isBattleShowEnabled()) { 
			setVisibility(View.GONE);
		}	
	}
	
	/**
	 * The order matters. updateRoleCard may make the card visible, updateKeyInfo may start an
	 * asynchronous request that later changes the bottom row, and updateVisibility makes the final
	 * decision from the current state.
	 */
	public void updateView(long userId, long roleId) {
		TLog.e("alder", "UserGameCard updateView");
		
		this.userId = userId;
		this.roleId = roleId;		
		
		if (!isBattleShowEnabled()) {
			setVisibility(View.GONE);
		} else {
			updateRoleCard();
			updateKeyInfo();		
			
			updateVisibility();
			
			TLog.e("alder", "UserGameCard updateView finish");
		}
	}
	
	/**
	 * The card stays visible if either the header, which is hidden when no role card exists, or
	 * the view-count text is shown. The stats in between do not count.
	 */
	private void updateVisibility() {
		if (serverNameView.getVisibility() == View.GONE && keyInfoTimes.getVisibility() == View.GONE) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Works by id instead of the fields, so it also covers the description labels and the role
	 * arrow that are not kept in fields.
	 */
	private void setInfoVisibility(int visibility) {
		//顶部服务器
		findViewById(AppResources.ViewIds.mine_gamecard_servername).setVisibility(visibility);
		
		//顶部类型
		findViewById(AppResources.ViewIds.mine_gamecard_type).setVisibility(visibility);
		
		//中部区域
		findViewById(AppResources.ViewIds.mine_roleinfo_levelicon).setVisibility(visibility);
		findViewById(AppResources.ViewIds.mine_roleinfo_levelname).setVisibility(visibility);	
		
		findViewById(AppResources.ViewIds.mine_roleinfo_times_times).setVisibility(visibility);
		findViewById(AppResources.ViewIds.mine_roleinfo_times_desc).setVisibility(visibility);
		
		findViewById(AppResources.ViewIds.mine_roleinfo_wintimes_times).setVisibility(visibility);
		findViewById(AppResources.ViewIds.mine_roleinfo_wintimes_desc).setVisibility(visibility);
		
		findViewById(AppResources.ViewIds.mine_roleinfo_pre10_times).setVisibility(visibility);
		findViewById(AppResources.ViewIds.mine_roleinfo_pre10_desc).setVisibility(visibility);
		
		findViewById(AppResources.ViewIds.mine_roleinfo_kd_num).setVisibility(visibility);
		findViewById(AppResources.ViewIds.mine_roleinfo_kd_desc).setVisibility(visibility);
		
		findViewById(AppResources.ViewIds.role_arrow).setVisibility(visibility);
		
		findViewById(AppResources.ViewIds.click_area).setVisibility(visibility);
	}
	
	private void setKeyInfoVisibility(int visibility) {
		//底部敏感信息
		findViewById(AppResources.ViewIds.mine_gamecard_cutline).setVisibility(visibility);
		findViewById(AppResources.ViewIds.mine_gamecard_keyinfo_icon).setVisibility(visibility);
		findViewById(AppResources.ViewIds.mine_gamecard_keyinfo_desc).setVisibility(visibility);
		findViewById(AppResources.ViewIds.mine_gamecard_keyinfo_times).setVisibility(visibility);
		findViewById(AppResources.ViewIds.mine_gamecard_keyinfo_arrow).setVisibility(visibility);
	}
	
	/**
	 * A positive userId first requires a known contact whose f_battleShow is 1, and returns false
	 * otherwise. A userId of zero or below skips the contact check. Either way the result then
	 * depends on RoleManager reporting a bound role for the id passed.
	 */
	private boolean isBattleShowEnabled() {
		boolean showEnabled = false;		

		if (userId > 0) {
			AppContactManager contactManager = AppContactManager.getInstance();
			
			AppContact contact = contactManager.getAppContact(userId);
			// another user's card is only shown when that user allows it
			if (contact == null || contact.f_battleShow != 1) {
				return showEnabled;
			}
		}
		
		showEnabled = RoleManager.getInstance().isGameBindRole(20004);
		
		return showEnabled;
	}
	
	/**
	 * Does the same as the serverLocked branch in updateRoleCard, so whichever of the two runs
	 * last decides the header's state.
	 */
	public void updateModeArrow(int modeCount) {
		if (modeCount > 1) {
			serverNameArrow.setVisibility(View.VISIBLE);
			serverNameView.setEnabled(true);
		} else {
			serverNameArrow.setVisibility(View.GONE);
			serverNameView.setEnabled(false);
		}
	}
	
	public void setFromShare(boolean fromShare) {
		this.fromShare = fromShare;
		// While fromShare is true, updateKeyInfo and requestSensitiveData do nothing, so the row
		// hidden here is not shown again by a later updateView.
		if (fromShare) {
			setKeyInfoVisibility(View.GONE);
		}
	}
	
	/**
	 * Does nothing for shared cards or a userId of zero or below. With no cached data it enqueues
	 * a network scene. With cached data it refreshes immediately on the calling thread.
	 */
	private void requestSensitiveData(final boolean refreshView) {
		if (!fromShare && userId > 0) {	
			//设置信息详情
			if (sensitiveData == null) {
				BriefCustomSettingScene scene = new BriefCustomSettingScene(userId);
				scene.setCallback(new NetEndListener() {
					@Override
					public void onNetEnd(int errorType, int errorCode, String errorMsg, final JSONObject responseJson, Object extData) {
						TLog.e("alder", "Sensitive data back");
						// After an error, sensitiveData stays null, so the next call requests
						// again and updateSensitivityView ignores the null.
						if ((errorType == 0) && (errorCode == 0)) {
						    sensitiveData = responseJson.optJSONObject("data");            			           			          	
						}						
						
						if (refreshView) {
							// View changes are posted to the main thread rather than made inside
							// the network callback.
							MainThreadHandler.getInstance().post(new Runnable() {
								@Override
								public void run() {
									updateSensitivityView(sensitiveData);
								}
							});
						}
					}
				});
				NetSceneQueue.getInstance().enqueue(scene);
				TLog.e("alder", "req Sensitive data");
			} else {
				if (refreshView) {
					updateSensitivityView(sensitiveData);
				}
			}			
		}
	}
	
	private void updateKeyInfo() {		
		// A roleId of 0 means there is no role to describe, so the bottom row is hidden without a
		// request.
		if (fromShare || roleId == 0) {
			setKeyInfoVisibility(View.GONE);
		} else {
			requestSensitiveData(true);
		}
	}
	
	/**
	 * The user's own card always shows the row with the text 查看. Another user's card shows the row
	 * only if keyPosShared or senstiveShared is true, and then shows the formatted totalView
	 * count. Each path ends in updateVisibility so the card can appear or disappear once the data
	 * arrives.
	 */
	private void updateSensitivityView(JSONObject dataJsonObj) {
		if (dataJsonObj != null) {
			TLog.e("alder", "updateSensitivityView data = " + dataJsonObj);
			
			boolean keyPosShared = dataJsonObj.optBoolean("keyPosShared");
			boolean senstiveShared = dataJsonObj.optBoolean("senstiveShared");
			dataJsonObj.optInt("keyPosShareTime");
			int keyPosShareCodeTime = dataJsonObj.optInt("keyPosSharecodeTime");
			
			long myUserId = AccountMgr.getInstance().getMyselfUserId();
			if (myUserId == userId) {				
				// The key contains a trailing space, so any reader must use exactly the same
				// string.
				AppPrefsCache.getInstance().putInt2("KEY_SHARE_CODE_TIME " , keyPosShareCodeTime);
			}
			
			int totalView = dataJsonObj.optInt("totalView");
			
			if (myUserId == userId) {
				AppPrefsCache.getInstance().getInt2("KEY_SHARE_CODE_TIME ");
			} else if (!keyPosShared && !senstiveShared) {				
				setKeyInfoVisibility(View.GONE);
				updateVisibility();
								
				return;
			}									
			
			setKeyInfoVisibility(View.VISIBLE);			
			if (myUserId == userId) { 
				keyInfoTimes.setText("查看");
			} else {
				keyInfoTimes.setText(TGTUtils.formatCount(totalView) + "人看过");
			}					
			
			updateVisibility();					
		}
	}
	
	private void updateRoleCard() {
		// The role card is read from the local model by roleId. When none is found, only the
		// header and stat views are hidden, so the card can still show the bottom row.
		RoleCard roleCard = RoleCardModel.Companion.get().getRoleCardByRoleId(roleId);	
		TLog.e("alder", "roleCard  = " + roleCard);
		
		if (roleCard == null) {
			setInfoVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			setInfoVisibility(View.VISIBLE);
			
			JSONObject json = null;
			try {
				// If parsing fails, json stays null and is passed on to SeasonOverview.parse
				// unchanged.
				json = new JSONObject(roleCard.f_jsonData);
				// optJSONObject returns null when the roleCard key is absent or is not an object.
				json = json.optJSONObject("roleCard");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			seasonOverview = SeasonOverview.parse(json);
			if (seasonOverview != null && seasonOverview.shareData != null) {
				seasonId = seasonOverview.shareData.seasonId;
				// Builds the header as title followed by the season name in parentheses. For
				// example, title T and season name S1 give T(S1).
				serverNameText.setText(seasonOverview.title + "(" + seasonOverview.shareData.seasonName + ")");		
				
				if (!seasonOverview.serverLocked) {
					serverNameArrow.setVisibility(View.VISIBLE);
					serverNameView.setEnabled(true);
				} else {
					serverNameArrow.setVisibility(View.GONE);
					serverNameView.setEnabled(false);
				}
				
				if (seasonOverview.shareData != null && seasonOverview.shareData.shareInfos != null) {
					// The first share entry is bound by default. The type picker is enabled only
					// when there is more than one entry to switch between.
					ShareInfo info = seasonOverview.shareData.shareInfos.size() > 0 ? seasonOverview.shareData.shareInfos.get(0) : null;
					if (info != null) {
						bindModeInfo(info);
					}
					
					if (seasonOverview.shareData.shareInfos.size() > 1) {
						typeArrow.setVisibility(View.VISIBLE);
					    typeView.setEnabled(true);
					} else {
						typeArrow.setVisibility(View.GONE);
						typeView.setEnabled(false);
					}										
				} 
			}						
		}		
	}
	
	/**
	 * Sets the mode title, rank name and icon, then fills the stat views by matching each item's
	 * key against four fixed labels. Keys that match no label are only logged, and a stat missing
	 * from this mode keeps the text of the mode bound before it.
	 */
	private void bindModeInfo(ShareInfo info) {
		if (info != null) {
			typeText.setText(info.title);
			levelName.setText(info.name);
			
			Glide.with(getContext())
			.load(info.iconUrl)
			.into(levelIcon);
			
			
			if (info.stats != null) {
				for (int i = 0; i < info.stats.size(); i++) {
					StatItem item = info.stats.get(i); 
					if (item != null) {
						if (item.key.equals("场次")) {
							timesText.setText(item.value);
						}
						
						if (item.key.equals("胜场")) {
							winTimesText.setText(item.value);
						}
						
						if (item.key.equals("前十")) {
							pre10Text.setText(item.value);
						}
						
						if (item.key.equals("K/D")) {
							kdText.setText(item.value);
						}
						
						TLog.e("alder", "k = " + item.key + "  value = " + item.value);						
					}
				}
			}
		}		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResources.ViewIds.mine_gamecard_servername) {		
		    DataReportManager.reportEventWithExtras(105001, 200041, 2, 5, 33, null, MineStatParams.buildStatParams(fromShare, userId));
		    
			// With no listener set, the header click is reported but does nothing else.
			if (listener != null) {
				listener.onRoleClick(null, roleId, seasonId);
			}			
		} else if (id == AppResources.ViewIds.mine_gamecard_type) {
			DataReportManager.reportEventWithExtras(105001, 200043, 2, 5, 33, null, MineStatParams.buildStatParams(fromShare, userId));
			showModeSelector();
		} else if (id == AppResources.ViewIds.mine_gamecard_keyinfo_times 
				   || id == AppResources.ViewIds.mine_gamecard_keyinfo_arrow) {
			DataReportManager.reportEventWithExtras(105001, 200045, 2, 5, 33, null, MineStatParams.buildStatParams(fromShare, userId));		
			
			Intent intent = new Intent(context, PersonSensitiveActivity.class);            			
			// Starting an activity from a Context that may not be an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            intent.putExtra("userId", userId);            			            			
            context.startActivity(intent);
		} else if (id == AppResources.ViewIds.click_area){
			Intent intent = new Intent(context, BattleRecordActivity.class);        			     			
			intent.putExtra("enter_from_minepage", true);			
			BattleRecordActivity.openBattleRecordWithIntent(context, intent, userId, roleId, "record");			
			
			DataReportManager.reportEventWithExtras(105001, 10505001, 2, 5, 5, null, MineStatParams.buildStatParams(fromShare, userId));
		}
	}

	public void setListener(RoleClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A new selector is built on each click. The first column holds the two perspective options
	 * with values 400 and 100, and the second holds the three team sizes with values 1, 2 and 3.
	 * The result comes back through optionListener.
	 */
	private void showModeSelector() {
		TwoColumnSelector selector = new TwoColumnSelector(getContext());
		List<Selector.OptionItem> mode1Options = new ArrayList<Selector.OptionItem>();
		
		Option person1 = new Option(400, "第一人称");
		Option person3 = new Option(100, "第三人称");	
		
		mode1Options.add(person1);
		mode1Options.add(person3);
		
		List<Selector.OptionItem> mode2Options = new ArrayList<Selector.OptionItem>();
		
		Option mode1 = new Option(1, "单排");
		Option mode2 = new Option(2, "双排");
		Option mode3 = new Option(3, "四排");		
				
		mode2Options.add(mode1);
		mode2Options.add(mode2);
		mode2Options.add(mode3);
		
		selector.setColumnItems(mode1Options, mode2Options, optionListener);
		selector.showSelector();
	}
	
	/**
	 * Returns the first entry whose mode equals the sum of the two arguments. It returns null when
	 * no overview or list has been parsed or when nothing matches. For example, 400 and 1 look for
	 * mode 401.
	 */
	private ShareInfo findMode(int mode1Index, int mode2Index) {
		if (seasonOverview == null || seasonOverview.shareData == null 
				|| seasonOverview.shareData.shareInfos == null) {
			return null;
		}
		
		int modeIndex = mode1Index + mode2Index;
		for (ShareInfo info : seasonOverview.shareData.shareInfos) {
			if (info.mode == modeIndex) {
				return info;
			}
		}
		
		return null;
	}

    /**
     * One entry of a role card's mainRecord: a mode (filter1) and sub mode (filter2) with the
     * division shown for it and its key values.
     */
    public static class ModeRecord {
        public String title;
        public String filter1;
        public String filter2;
        public String divName;
        public String divUrl;
        public String recordClass;
        public java.util.List<com.tencent.gamehelper.seasonoverview.SeasonData.KV> proList;
    }
}
