/*
 * Keeps the process-wide gang-up team state: the current team, the team mode configuration, label
 * switches, the hall list and each speaker's voice status. The private constructor subscribes to
 * long-connection state, seven push protocol codes and four app events, and sends the first data
 * requests. Pushes enter through onReceivePGAccessMessage, and every team change passes through
 * updateTeamData. That method leaves the voice room when the team ends or changes, then posts
 * change events. Voice methods wrap GvoiceHelper and mirror its mic and speaker state in local
 * flags, while the config getters return null until setTeamModeCfg supplies a model.
 */
package com.tencent.g4p.gangup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.model.BaseMsgUserInfo;
import com.tencent.g4p.gangup.model.DivCfgInfo;
import com.tencent.g4p.gangup.model.FppCfgInfo;
import com.tencent.g4p.gangup.model.GangUpGameMember;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.gangup.model.GangUpTeamMember;
import com.tencent.g4p.gangup.model.HallInfo;
import com.tencent.g4p.gangup.model.LabelCfgInfo;
import com.tencent.g4p.gangup.model.LabelSwitchInfo;
import com.tencent.g4p.gangup.model.MapCfgInfo;
import com.tencent.g4p.gangup.model.ModeCfgInfo;
import com.tencent.g4p.gangup.model.TeamModeCfgModel;
import com.tencent.g4p.gangup.model.TeamModeCfgModel.ITextCfgInfo;
import com.tencent.g4p.gangup.model.TeamModeInfo;
import com.tencent.g4p.gangup.model.TeamSizeCfgInfo;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gvoice.GvoiceHelper;
import com.tencent.gvoice.GvoiceHelper.SpeakStatus;
import com.tencent.pgconnect.access.ChannelStateReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance receives connection state changes, protocol pushes and app events, all
 * registered in the private constructor.
 */
public class GangUpManager implements ChannelStateReceiver, PGLongConnectionHelper.PGAccessInterface, IEventHandler {
	/**
	 * Called from onTeamUpdate when a known member's microphone value changes, and from the
	 * speak-status listener installed by startVoiceChannel; the status passed is always computed
	 * by getVoiceStatus.
	 */
	public interface VoiceStatusListener {
		void onVoiceStatusChanged(long userId, RealtimeVoiceStatus realtimeVoiceStatus);
	}

	/**
	 * Receives the outcome of one queryHallList request, along with whatever hallList holds after
	 * the reply was handled.
	 */
	public interface HallListCallback {
		void onHallListResult(boolean success, List<HallInfo> hallList);
	}

	/**
	 * Speaking comes from the voice engine's live report; Open and Close come from the member's
	 * microphone value.
	 */
	public static enum RealtimeVoiceStatus {
		Speaking, Open, Close,
	}

	private static final String TAG = GangUpManager.class.getSimpleName();

	/**
	 * Null until setTeamModeCfg is called, and null again after clearState; isModeCfgReady tests
	 * exactly this.
	 */
	private TeamModeCfgModel teamModeCfg;
	private List<LabelSwitchInfo> labelSwitches;
	/**
	 * Assigned only inside updateTeamData, which posts change events and leaves the voice room as
	 * needed.
	 */
	private GangUpTeamData teamData;
	/**
	 * Replaced by a new list on each successful hall reply that carries a Channels array, and
	 * emptied by clearState.
	 */
	private List<HallInfo> hallList = new ArrayList<HallInfo>();
	/**
	 * Keyed by voice identity widened to long. A new map is created when startVoiceChannel joins a
	 * room, and the field is set to null when the room is left or state is cleared, so every
	 * reader checks for null.
	 */
	private Map<Long, SpeakStatus> speakStatusMap = new HashMap<Long, GvoiceHelper.SpeakStatus>();
	private VoiceStatusListener voiceStatusListener;
	/**
	 * Bound to the main looper so eventProc applies state changes on the main thread, whatever
	 * thread delivered the event.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean micEnabled = false;
	private boolean speakerEnabled = false;
	/**
	 * -1 means no hall is selected; getSelectedHall then returns null.
	 */
	private long selectedHallId = -1;
	private EventRegProxy eventRegProxy;

	/**
	 * The instance is built when getInstance first touches this holder, and the JVM's class
	 * initialization makes that construction happen once.
	 */
	private static class InstanceHolder {
		private static GangUpManager instance = new GangUpManager();
	}

	/**
	 * Runs from the constructor and again on every AuthorizeSuccess. It sends three requests: team
	 * info, team mode config and label switch list.
	 */
	private void initOnAuthorize() {
		startChannelTask();
		resetChannelTask();
		startGameChannel();
	}

	private void startChannelTask() {
		GangUpRequests.requestTeamInfo();
	}

	private void resetChannelTask() {
		GangUpRequests.requestTeamModeCfg(null);
	}

	/**
	 * The payload is JSON with a "leader" member object and an "agree" flag. Any parse failure,
	 * including a missing key, is printed and no toast is shown.
	 */
	private void onJoinRequestReply(byte[] buff) {
		try {
			JSONObject json = new JSONObject(new String(buff));
			String leader = json.getString("leader");
			GangUpTeamMember member = JsonUtils.fromJson(leader, GangUpTeamMember.class);
			boolean agree = json.getBoolean("agree");
			if (agree) {
				TGTToast.showToast(member.name + "同意了你的加入房间申请");
			} else {
				TGTToast.showToast(member.name + "拒绝了你的加入房间申请");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismiss, kick and change all share one sequence: updateTeamData(null) leaves the voice room
	 * and posts ON_GANGUP_TEAM_CHANGE, team chat is cleared, then the specific event is posted.
	 */
	private void onTeamDismissed() {
		updateTeamData(null);
		ChatUtils.clearTeamChat();
		EventCenter.getInstance().postEvent(EventId.ON_GANGUP_TEAM_DISMISS, null);
	}

	/**
	 * Same shape as onJoinRequestReply, but the member object is read from the "user" key.
	 */
	private void onInviteReply(byte[] buff) {
		try {
			JSONObject json = new JSONObject(new String(buff));
			String user = json.getString("user");
			GangUpTeamMember member = JsonUtils.fromJson(user, GangUpTeamMember.class);
			boolean agree = json.getBoolean("agree");
			if (agree) {
				TGTToast.showToast(member.name + "同意了你的加入房间邀请");
			} else {
				TGTToast.showToast(member.name + "拒绝了你的加入房间邀请");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onTeamKicked() {
		updateTeamData(null);
		ChatUtils.clearTeamChat();
		EventCenter.getInstance().postEvent(EventId.ON_GANGUP_TEAM_KICK, null);
	}

	/**
	 * Listeners of ON_GANGUP_TEAM_CHANGE receive it twice here, both times with null data: once
	 * from updateTeamData and once from the post below.
	 */
	private void onTeamChanged() {
		updateTeamData(null);
		ChatUtils.clearTeamChat();
		EventCenter.getInstance().postEvent(EventId.ON_GANGUP_TEAM_CHANGE, null);
	}

	/**
	 * The payload is ignored; only the event is posted.
	 */
	private void onGameStartNotify(byte[] buff) {
		EventCenter.getInstance().postEvent(EventId.ON_GANGUP_TEAM_NOTIFY_START_GAME, null);
	}

	/**
	 * A payload that is not valid JSON is printed and dropped. A missing retCode counts as 0, so
	 * the update is applied.
	 */
	private void onTeamUpdate(byte[] buff) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(new String(buff));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObject == null) {
			return;
		}
		int retCode = jsonObject.optInt("retCode", 0);
		if (retCode == 0) {
			GangUpTeamData newTeamData = new GangUpTeamData(jsonObject.optJSONObject("team"));
			// The old list is captured before updateTeamData replaces teamData, because the
			// microphone comparison below needs the previous values.
			List<GangUpTeamMember> oldList = teamData != null ? teamData.playerList : new ArrayList<GangUpTeamMember>();
			List<GangUpTeamMember> newList = newTeamData.playerList;
			updateTeamData(newTeamData);
			// teamData now refers to the newly applied team.
			String lastAction = teamData.gameTeamInfo != null ? teamData.gameTeamInfo.gameLastAction : null;
			if (lastAction != null && lastAction.equals("create")) {
				EventCenter.getInstance().postEvent(EventId.ON_GANGUP_GAME_TEAM_CREATE, getTeamData());
			}		
			// Only members present in both lists are compared, matched by userId. Joiners and
			// leavers trigger no voice callback. Example: old microphone 0 and new 1 reports Open,
			// or Speaking if the engine last reported anything other than StopSpeak.
			for (GangUpTeamMember m : newList) {
				for (GangUpTeamMember old : oldList) {
					if (m.userId == old.userId) {
						if (m.microphone != old.microphone && voiceStatusListener != null) {
							voiceStatusListener.onVoiceStatusChanged(m.userId, getVoiceStatus(m.userId));
						}
						break;
					}
				}
			}
		} else {
			jsonObject.optString("retMsg");
		}
	}

	/**
	 * 清除内部状态
	 */
	private void clearState() {
		// Reached through eventProc on logout or game-team clear. speakStatusMap is nulled before
		// updateTeamData(null), which then leaves the voice room if a team with an id above 0 was
		// held and posts a change event.
		labelSwitches = null;
		speakStatusMap = null;
		updateTeamData(null);
		selectedHallId = -1;
		hallList.clear();
		teamModeCfg = null;
		micEnabled = false;
		speakerEnabled = false;
		ChatUtils.clearAllChat();
	}

	private void startGameChannel() {
		GangUpRequests.requestLabelSwitchList();
	}

	public static GangUpManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Keeps the entries of mMapCfg whose id is in the mode's map types, in mMapCfg order. Example:
	 * types {1,3} with config ids [1,2,3] gives [1,3]. Returns null if the config, the mode or
	 * either collection is missing, and an empty list if nothing matches.
	 */
	public List<ITextCfgInfo> getMapCfgsByMode(int teamMode) {
		if (!isModeCfgReady() || teamModeCfg.mTeamModeMap == null) {
			return null;
		}

		if (!teamModeCfg.mTeamModeMap.containsKey(teamMode)) {
			return null;
		}

		TeamModeInfo modeInfo = teamModeCfg.mTeamModeMap.get(teamMode);
		HashSet<Integer> mapTypes = modeInfo.getMapTypes();
		if (mapTypes == null || teamModeCfg.mMapCfg == null) {
			return null;
		}

		List<ITextCfgInfo> mapCfgList = new ArrayList<ITextCfgInfo>();

		for (int i = 0; i < teamModeCfg.mMapCfg.size(); i++) {
			ITextCfgInfo mapCfgInfo = teamModeCfg.mMapCfg.get(i);
			if (mapTypes.contains(mapCfgInfo.getId())) {
				mapCfgList.add(mapCfgInfo);
			}
		}

		return mapCfgList;
	}

	/**
	 * Plain map lookup with a cast; returns null before the config arrives or when the id is
	 * unknown.
	 */
	public ModeCfgInfo getModeCfg(int id) {
		if (!isModeCfgReady()) {
			return null;
		}

		if (!teamModeCfg.mModeCfgMap.containsKey(id)) {
			return null;
		}

		return (ModeCfgInfo) teamModeCfg.mModeCfgMap.get(id);
	}

	public GangUpTeamData getTeamData() {
		return teamData;
	}
	
	/**
	 * Returns false without sending anything when offline (after a toast) or when callback is
	 * null. Otherwise it returns true at once, and the result arrives later in onRecvMsg.
	 */
	public boolean queryHallList(final HallListCallback callback) {
		if (!NetworkUtil.isConnected(GameTools.getInstance().getContext())) {
			TGTToast.showToast("网络不可用，请检查网络");
			return false;
		}
		
		if (callback == null) {
			return false;
		}
		PGSimpleAccess req = new PGSimpleAccess(2001) {
			@Override
			public void onRecvMsg(int state, String errMsg, JSONObject jsonMsg) {
				boolean bSuccess = false;
				// State 0 counts as success even without a Channels array; in that case the
				// previous hallList is kept and passed back. Non-object array entries are skipped.
				if (state == 0) {
					JSONArray array = jsonMsg.optJSONArray("Channels");
					if (array != null) {
						hallList = new ArrayList<HallInfo>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.optJSONObject(i);
							if (item != null) {
								hallList.add(new HallInfo(item));
							}
						}
					}
					bSuccess = true;
				} else {
					TGTToast.showToast(errMsg);
				}
				
				callback.onHallListResult(bSuccess, hallList);
			}
		};		
		req.sendMsg();
		return true;
	}

	/**
	 * Linear scan that returns the first member with this userId, or null when there is no team or
	 * no match.
	 */
	public GangUpTeamMember getMemberByUserId(long userId) {
		if (teamData != null && teamData.playerList.size() > 0) {
			for (GangUpTeamMember member : teamData.playerList) {
				if (userId == member.userId) {
					return member;
				}
			}
		}
		return null;
	}

	/**
	 * Voice identities from the engine arrive as int and are widened to long for this comparison.
	 */
	public GangUpTeamMember getMemberByVoiceId(long voiceIdentity) {
		if (teamData != null && teamData.playerList.size() > 0) {
			for (GangUpTeamMember member : teamData.playerList) {
				if (voiceIdentity == member.voiceIdentity) {
					return member;
				}
			}
		}
		return null;
	}

	/**
	 * Close when the member is unknown or no voice room map exists. Any recorded status other than
	 * StopSpeak gives Speaking. Otherwise microphone above 0 gives Open, else Close. Example:
	 * recorded StopSpeak with microphone 1 gives Open.
	 */
	public RealtimeVoiceStatus getVoiceStatus(long userId) {
		GangUpTeamMember member = getMemberByUserId(userId);
		if (member == null || speakStatusMap == null) {
			return RealtimeVoiceStatus.Close;
		}

		if (speakStatusMap.containsKey(member.voiceIdentity)) {
			SpeakStatus status = speakStatusMap.get(member.voiceIdentity);
			if (status == SpeakStatus.StopSpeak) {
				if (member.microphone > 0) {
					return RealtimeVoiceStatus.Open;
				} else {
					return RealtimeVoiceStatus.Close;
				}
			} else {
				return RealtimeVoiceStatus.Speaking;
			}
		} else {
			if (member.microphone > 0) {
				return RealtimeVoiceStatus.Open;
			} else {
				return RealtimeVoiceStatus.Close;
			}
		}
	}

	public TeamModeCfgModel getTeamModeCfg() {
		return teamModeCfg;
	}

	/**
	 * Lookup in mTeamSizeCfgMap; null before the config arrives or for an unknown id.
	 */
	public TeamSizeCfgInfo getTeamSizeCfg(int id) {
		if (!isModeCfgReady()) {
			return null;
		}

		if (!teamModeCfg.mTeamSizeCfgMap.containsKey(id)) {
			return null;
		}

		return (TeamSizeCfgInfo) teamModeCfg.mTeamSizeCfgMap.get(id);
	}

	/**
	 * Same filtering as getMapCfgsByMode, applied to mTeamSizeCfg using the mode's team size
	 * types.
	 */
	public List<ITextCfgInfo> getTeamSizeCfgList(int teamMode) {
		if (!isModeCfgReady() || teamModeCfg.mTeamModeMap == null) {
			return null;
		}

		if (!teamModeCfg.mTeamModeMap.containsKey(teamMode)) {
			return null;
		}

		TeamModeInfo modeInfo = teamModeCfg.mTeamModeMap.get(teamMode);
		HashSet<Integer> sizes = modeInfo.getTeamSizeTypes();
		if (sizes == null || teamModeCfg.mTeamSizeCfg == null) {
			return null;
		}

		List<ITextCfgInfo> sizeCfgList = new ArrayList<ITextCfgInfo>();

		for (int i = 0; i < teamModeCfg.mTeamSizeCfg.size(); i++) {
			ITextCfgInfo sizeCfgInfo = teamModeCfg.mTeamSizeCfg.get(i);
			if (sizes.contains(sizeCfgInfo.getId())) {
				sizeCfgList.add(sizeCfgInfo);
			}
		}

		return sizeCfgList;
	}

	/**
	 * id 为 1 的标签开关是否开启
	 */
	public boolean isLabelSwitchOn() {
		// False when no switches have been set or no entry has id 1; otherwise the first id-1
		// entry decides, true when its value is above 0.
		if (labelSwitches == null) {
			return false;
		} else {
			for (LabelSwitchInfo info : labelSwitches) {
				if (info.id == 1) {
					return info.value > 0 ? true : false;
				}
			}
			return false;
		}
	}

	/**
	 * A team object whose teamID is 0 counts as not being in a team.
	 */
	public boolean isInTeam() {
		return getTeamData() != null && getTeamData().teamID > 0;
	}

	public boolean isModeCfgReady() {
		return teamModeCfg != null;
	}

	/**
	 * True only if the member is found with status exactly 1.
	 */
	public boolean isMemberReady(long userId) {
		if (teamData == null) {
			return false;
		}
		for (GangUpTeamMember member : teamData.playerList) {
			if (member.userId == userId && member.status == 1) {
				return true;
			}
		}
		return false;
	}

	public boolean isMicEnabled() {
		return micEnabled;
	}

	/**
	 * Compares the string form of leaderUserID with the account's userId string.
	 */
	public boolean isLeader() {
		return teamData != null && String.valueOf(teamData.leaderUserID).equals(AccountMgr.getInstance().getPlatformAccountInfo().userId);
	}

	public boolean isSpeakerEnabled() {
		return speakerEnabled;
	}

	/**
	 * 启动游戏
	 */
	public void launchGame(Context context) {
		// Chooses a role id first: the leader's game role, falling back to the first game
		// member's. A result of 0 or less means no usable player, and a toast is shown.
		try {
			if (!Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
                // 如果游戏没有安装，转到游戏的下载页面
                Uri uri = Uri.parse("https://download.example/d/sns.html");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(it);
            } else {
                long roleId = getLeaderRoleId();
                if (roleId <= 0) {
                    roleId = getFirstGameRoleId();
                }

                if (roleId > 0) {
                    // Builds a join link carrying the game team id, the role id and plat, which is
                    // 2 when loginType is 1 and 1 for any other login type.
                    AccountMgr.PlatformAccountInfo platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
                    GangUpTeamData _teamData = getTeamData();
                    if (!(platformAccount != null && (_teamData != null & _teamData.gameTeamInfo != null))) {
                        return;
                    }

                    //进入游戏
                    DataReportManager.reportModuleLogData(106017, 11111001, 2, 6, 11, null);
                    int curPlatType = platformAccount.loginType == 1 ? 2 : 1;
                    Uri uri = Uri.parse(String.format(java.util.Locale.US, "pubgmhdAPP_ID_PLACEHOLDER://?exdata:method=join_team,teamid=%s,roleid=%s,plat=%d", _teamData.gameTeamInfo.gameTeamId, String.valueOf(roleId), curPlatType));
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                } else {
                    TGTToast.showToast("游戏队伍没有玩家，无法加入游戏");
                }
            }
		} catch (Exception e) {
			// Any exception, such as no activity handling the link, ends in this toast and a
			// warning log.
			Toast.makeText(context, R.string.need_install_game, Toast.LENGTH_LONG).show();
			Log.w(TAG, "Launch game has exception: " + e.getMessage());
		}
	}

	/**
	 * Drops the cached texts so the next getDivTexts call rebuilds them, possibly for a different
	 * standardType.
	 */
	public void clearDivTexts() {
		teamModeCfg.mDivTexts = null;
	}

	/**
	 * The server is told microphone 1 only after the engine has opened the mic. micEnabled becomes
	 * true without waiting for the reply, and a failed reply only shows a toast. Returns false
	 * with no state change when the engine refuses.
	 */
	public boolean openMicrophone() {
		if (GvoiceHelper.getInstance().openMic()) {
			PGSimpleAccess openMicAccess = new PGSimpleAccess(3023) {
				@Override
				public void onRecvMsg(int state, String errMsg, JSONObject jsonMsg) {
					if (state != 0) {
						TGTToast.showToast(errMsg);
					}
				}
			};
			JSONObject jsonMsg = new JSONObject();
			try {
				jsonMsg.put("microphone", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			openMicAccess.sendMsg(jsonMsg);
			micEnabled = true;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Local engine only; no server message is sent, and the flag changes only when the engine
	 * succeeds.
	 */
	public boolean openSpeaker() {
		boolean bResult = GvoiceHelper.getInstance().openSpeaker();
		if (bResult) {
			speakerEnabled = true;
		}
		return bResult;
	}

	/**
	 * Needs a current team with an id above 0, which is why updateTeamData calls it before
	 * replacing teamData. When quitRoom fails, the flags and the status map are left unchanged.
	 */
	public boolean exitVoiceChannel() {
		if (teamData == null || teamData.teamID <= 0) {
			return false;
		}

		if (GvoiceHelper.getInstance().quitRoom()) {
			speakStatusMap = null;
			micEnabled = false;
			speakerEnabled = false;
		} else {
			return false;
		}
		return true;
	}
	
    @Override
    public void eventProc(final EventId eventId, final Object event) {
    	// Every case runs later on the main thread, so state changes never race the main-thread
    	// readers.
    	mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				switch (eventId) {
				case ON_PLATFORM_ACCOUNT_LOGOUT:
				case ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY:
				case ON_GANGUP_GAME_TEAM_CLEAR:
					clearState();
					break;
				case APP_TURN_INTO_BACKGROUND:
					// 退到后台时通知语音模块
					GvoiceHelper.getInstance().pauseEngine();
					break;
				case APP_TURN_INTO_FOREGROUND:
					// 回到前台时恢复语音模块
					if (micEnabled || speakerEnabled) {
						GvoiceHelper.getInstance().resumeEngine();
					}
					break;
				}
			}
		});
    }

	public void setVoiceStatusListener(VoiceStatusListener listener) {
		voiceStatusListener = listener;
	}

	/**
	 * The leader is skipped. Any other member with status 0 makes the result false, so a team
	 * holding only the leader, or no players at all, counts as ready.
	 */
	public boolean isAllMembersReady() {
		if (teamData == null) {
			return false;
		}
		for (GangUpTeamMember member : teamData.playerList) {
			if (member.userId == teamData.leaderUserID) {
				continue;
			}
			if (member.status == 0) {
				return false;
			}
		}
		return true;
	}

	public void setSelectedHallId(long selectedHallId) {
		this.selectedHallId = selectedHallId;
	}

	// 当前所在聊天频道，-1 表示不在频道中
	private long currentChannelId = -1;

	public long getCurrentChannelId() {
		return currentChannelId;
	}

	public void setCurrentChannelId(long channelId) {
		this.currentChannelId = channelId;
	}

	/**
	 * Active requires a game team id that is not empty and not "0", at least one game member, and
	 * a state other than 0 or 2. Example: id "12" with one member and state 1 gives true.
	 */
	public boolean isGameTeamActive() {
		if (teamData != null && teamData.gameTeamInfo != null &&
				!TextUtils.isEmpty(teamData.gameTeamInfo.gameTeamId) && !teamData.gameTeamInfo.gameTeamId.equals("0") &&
				teamData.gameTeamInfo.gameMembers != null && teamData.gameTeamInfo.gameMembers.size() != 0) {
			if (teamData.gameTeamInfo.gameTeamState == 0 || teamData.gameTeamInfo.gameTeamState == 2) {
				return false;
			}
			return true;
		}
		return false;
	}

	public void setLabelSwitches(List<LabelSwitchInfo> labelSwitches) {
		this.labelSwitches = labelSwitches;
	}

	/**
	 * Mirrors openMicrophone but sends microphone 0 and ignores the reply.
	 */
	public boolean closeMicrophone() {
		if (GvoiceHelper.getInstance().closeMic()) {
			PGSimpleAccess closeMicAccess = new PGSimpleAccess(3023) {
				@Override
				public void onRecvMsg(int state, String errMsg, JSONObject jsonMsg) {

				}
			};
			JSONObject jsonMsg = new JSONObject();
			try {
				jsonMsg.put("microphone", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			closeMicAccess.sendMsg(jsonMsg);
			micEnabled = false;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Takes a snapshot of the current team before replacing it, because exitVoiceChannel checks
	 * this.teamData and would return early once it held the new value.
	 */
	public void updateTeamData(GangUpTeamData teamData) {
		boolean bExistOldTeam = this.teamData != null && this.teamData.teamID > 0;
		long oldTeamId = bExistOldTeam ? this.teamData.teamID : 0;

		// The voice room is left when an old team with an id above 0 is replaced by null, by id 0,
		// or by a different id. The same id keeps the room. Example: old 5 and new 7 leaves the
		// room.
		if (bExistOldTeam) {
			if (teamData == null) {
				exitVoiceChannel();
			} else if (teamData.teamID == 0 || (teamData != null && teamData.teamID != oldTeamId)) {
				exitVoiceChannel();
			}
		}

		// INIT fires only when there was no team object before, so replacing one team object with
		// another posts only CHANGE.
		boolean bJoinedNewTeam = this.teamData == null && teamData != null;
		this.teamData = teamData;

		if (bJoinedNewTeam) {
			EventCenter.getInstance().postEvent(EventId.ON_GANGUP_TEAM_INIT, this.teamData);
		}

		EventCenter.getInstance().postEvent(EventId.ON_GANGUP_TEAM_CHANGE, this.teamData);
	}

	public boolean closeSpeaker() {
		boolean bResult = GvoiceHelper.getInstance().closeSpeaker();
		if (bResult) {
			speakerEnabled = false;
		}
		return bResult;
	}

	/**
	 * Replaces the whole model, so later getters see the new maps and lists, and listeners get the
	 * new model in the event.
	 */
	public void setTeamModeCfg(TeamModeCfgModel model) {
		teamModeCfg = model;
		EventCenter.getInstance().postEvent(EventId.ON_GANGUP_TEAM_MODE_CFG_CHANGE, teamModeCfg);
	}

	/**
	 * 创建组队进入游戏
	 */
	public void launchCreateTeamGame(Context context) {
		try {
			if (!Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
				// 如果游戏没有安装，转到游戏的下载页面
				Uri uri = Uri.parse("https://download.example/d/sns.html");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			} else {
				//进入游戏
				AccountMgr.PlatformAccountInfo platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
				if (platformAccount != null) {
					DataReportManager.reportModuleLogData(106017, 11111001, 2, 6, 11, null);
					int curPlatType = platformAccount.loginType == 1 ? 2 : 1;
					Uri uri = Uri.parse(String.format("pubgmhdAPP_ID_PLACEHOLDER://?exdata:method=create_team,plat=%d,src_type=4", curPlatType));
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(it);
				}
			}
		} catch (Exception e) {
			Toast.makeText(context, R.string.need_install_game, Toast.LENGTH_LONG).show();
			Log.w(TAG, "Launch game has exception: " + e.getMessage());
		}
	}

	/**
	 * Needs a team with an id above 0. The engine is resumed first in case a background event
	 * paused it. The room name comes from the team id; for example team 42 gives PGTeam_42.
	 */
	public boolean startVoiceChannel() {
		if (teamData == null || teamData.teamID <= 0) {
			return false;
		}

		GvoiceHelper.getInstance().resumeEngine();
		boolean bResult = GvoiceHelper.getInstance().joinTeamRoom(String.format("PGTeam_%d", teamData.teamID),
				new GvoiceHelper.JoinRoomCallback() {
					@Override
					public void onJoinRoomResult(boolean bResult, int voiceIdentity) {
						// Once the join completes, this member's voice identity is sent to the
						// server. After the reply both mic and speaker are closed, so the member
						// starts muted, and closeMicrophone also reports microphone 0.
						PGSimpleAccess accessSyncVoice = new PGSimpleAccess(3021) {
							@Override
							public void onRecvMsg(int state, String errMsg, JSONObject jsonMsg) {
								if (state != 0) {
									TGTToast.showToast(errMsg);
								}
								closeMicrophone();
								closeSpeaker();
							}
						};

						JSONObject jsonMyVoiceId = new JSONObject();
						try {
							jsonMyVoiceId.put("voiceIdentity", voiceIdentity);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						accessSyncVoice.sendMsg(jsonMyVoiceId);
					}
				});

		// The map and listener are set up only when joinTeamRoom returns true. The listener's null
		// check drops statuses that arrive after the room has been left.
		if (bResult) {
			speakStatusMap = new HashMap<Long, GvoiceHelper.SpeakStatus>();
			GvoiceHelper.getInstance().setSpeakStatusListener(new GvoiceHelper.SpeakStatusListener() {
				@Override
				public void onSpeakStatusChanged(int voiceIdentity, SpeakStatus status) {
					if (speakStatusMap == null) {
						return;
					}
					speakStatusMap.put((long) voiceIdentity, status);
					if (voiceStatusListener == null) {
						return;
					}
					BaseMsgUserInfo member = getMemberByVoiceId(voiceIdentity);
					if (member != null) {
						voiceStatusListener.onVoiceStatusChanged(member.userId, getVoiceStatus(member.userId));
					}
				}
			});
		}

		return bResult;
	}

	public void clearVoiceStatusListener() {
		voiceStatusListener = null;
	}

	public long getSelectedHallId() {
		return selectedHallId;
	}

	/**
	 * Returns null when nothing is selected, or when the selected id is missing from the current
	 * list, for example after a refresh removed it.
	 */
	public HallInfo getSelectedHall() {
		HallInfo hall = null;
		if (selectedHallId != -1 && hallList != null) {
			for (HallInfo item : hallList) {
				if (item.getId() == selectedHallId) {
					hall = item;
					break;
				}
			}
		}
		return hall;
	}

	/**
	 * Used by launchGame when the leader has no game role; returns 0 when there are no game
	 * members.
	 */
	public long getFirstGameRoleId() {
		if (teamData == null || teamData.gameTeamInfo == null || teamData.gameTeamInfo.gameMembers == null || teamData.gameTeamInfo.gameMembers.size() == 0) {
			return 0;
		}
		return teamData.gameTeamInfo.gameMembers.get(0).originalRoleId;
	}

	@Override
	public void onReceivePGAccessMessage(int protocol, int result, byte[] data) {
		switch (protocol) {
		case 3015: {
			try {
				onTeamUpdate(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 3013: {
			try {
				onTeamKicked();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 3014: {
			try {
				onTeamChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 3007: {
			try {
				onInviteReply(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 3011: {
			try {
				onJoinRequestReply(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 3022: {
			try {
				onGameStartNotify(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 3024: {
			try {
				onTeamDismissed();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onStateMessage(State state) {
		switch (state) {
		case AuthorizeSuccess: {
			initOnAuthorize();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Lookup in mDivListMap; null before the config arrives or for an unknown id.
	 */
	public DivCfgInfo getDivCfg(int divId) {
		if (!isModeCfgReady()) {
			return null;
		}

		if (!teamModeCfg.mDivListMap.containsKey(divId)) {
			return null;
		}

		return (DivCfgInfo) teamModeCfg.mDivListMap.get(divId);
	}

	/**
	 * Built once and cached on the model, so standardType matters only on the first call after a
	 * new model or after clearDivTexts. Entries with a null name are skipped, and the cached list
	 * itself is returned to the caller.
	 */
	public List<String> getDivTexts(String standardType) {
		if (!isModeCfgReady()) {
			return null;
		}

		if (teamModeCfg.mDivTexts == null) {
			teamModeCfg.mDivTexts = new ArrayList<String>();
			if (teamModeCfg.mDivList != null) {
				for (int i = 0; i < teamModeCfg.mDivList.size(); i++) {
					DivCfgInfo divCfgInfo = (DivCfgInfo) teamModeCfg.mDivList.get(i);
					String divText = divCfgInfo.getNameWithType(standardType);
					if (divText != null) {
						teamModeCfg.mDivTexts.add(divText);
					}
				}
			}
		}

		return teamModeCfg.mDivTexts;
	}

	/**
	 * Returns the mode's div type, or null when the config, the mode map or the mode is missing.
	 */
	public String getDivType2(int teamMode) {
		if (!isModeCfgReady() || teamModeCfg.mTeamModeMap == null) {
			return null;
		}

		if (!teamModeCfg.mTeamModeMap.containsKey(teamMode)) {
			return null;
		}

		return teamModeCfg.mTeamModeMap.get(teamMode).getDivType();
	}

	/**
	 * Lookup in mFppCfgMap; null before the config arrives or for an unknown id.
	 */
	public FppCfgInfo getFppCfg(int id) {
		if (!isModeCfgReady()) {
			return null;
		}

		if (!teamModeCfg.mFppCfgMap.containsKey(id)) {
			return null;
		}

		return (FppCfgInfo) teamModeCfg.mFppCfgMap.get(id);
	}

	/**
	 * Same filtering as getMapCfgsByMode, applied to mFppCfg using the mode's fpp types.
	 */
	public List<ITextCfgInfo> getFppCfgList(int teamMode) {
		if (!isModeCfgReady() || teamModeCfg.mTeamModeMap == null) {
			return null;
		}

		if (!teamModeCfg.mTeamModeMap.containsKey(teamMode)) {
			return null;
		}

		TeamModeInfo modeInfo = teamModeCfg.mTeamModeMap.get(teamMode);
		HashSet<Integer> labels = modeInfo.getFppTypes();
		if (labels == null || teamModeCfg.mFppCfg == null) {
			return null;
		}

		List<ITextCfgInfo> cfgList = new ArrayList<ITextCfgInfo>();

		for (int i = 0; i < teamModeCfg.mFppCfg.size(); i++) {
			ITextCfgInfo cfgInfo = teamModeCfg.mFppCfg.get(i);
			if (labels.contains(cfgInfo.getId())) {
				cfgList.add(cfgInfo);
			}
		}

		return cfgList;
	}

	public List<HallInfo> getHallList() {
		return hallList;
	}

	/**
	 * Lookup in mLabelCfgMap; null before the config arrives or for an unknown id.
	 */
	public LabelCfgInfo getLabelCfg(int id) {
		if (!isModeCfgReady()) {
			return null;
		}

		if (!teamModeCfg.mLabelCfgMap.containsKey(id)) {
			return null;
		}

		return (LabelCfgInfo) teamModeCfg.mLabelCfgMap.get(id);
	}

	/**
	 * Same filtering as getMapCfgsByMode, applied to mLabelCfg using the mode's labels.
	 */
	public List<ITextCfgInfo> getLabelCfgList(int teamMode) {
		if (teamModeCfg == null || teamModeCfg.mTeamModeMap == null) {
			return null;
		}

		if (!teamModeCfg.mTeamModeMap.containsKey(teamMode)) {
			return null;
		}

		TeamModeInfo modeInfo = teamModeCfg.mTeamModeMap.get(teamMode);
		HashSet<Integer> labels = modeInfo.getLabels();
		if (labels == null || teamModeCfg.mLabelCfg == null) {
			return null;
		}

		List<ITextCfgInfo> labelCfgList = new ArrayList<ITextCfgInfo>();

		for (int i = 0; i < teamModeCfg.mLabelCfg.size(); i++) {
			ITextCfgInfo labelCfgInfo = teamModeCfg.mLabelCfg.get(i);
			if (labels.contains(labelCfgInfo.getId())) {
				labelCfgList.add(labelCfgInfo);
			}
		}

		return labelCfgList;
	}

	/**
	 * Returns the original role id of the first game member whose userId equals the leader's, or 0
	 * when there is none; launchGame treats 0 as missing.
	 */
	public long getLeaderRoleId() {
		if (teamData == null || teamData.gameTeamInfo == null || teamData.gameTeamInfo.gameMembers == null) {
			return 0;
		}

		for (GangUpGameMember member : teamData.gameTeamInfo.gameMembers) {
			if (member.userId == teamData.leaderUserID) {
				return member.originalRoleId;
			}
		}
		return 0;
	}

	/**
	 * Lookup in mMapCfgMap; null before the config arrives or for an unknown id.
	 */
	public MapCfgInfo getMapCfg(int id) {
		if (!isModeCfgReady()) {
			return null;
		}

		if (!teamModeCfg.mMapCfgMap.containsKey(id)) {
			return null;
		}

		return (MapCfgInfo) teamModeCfg.mMapCfgMap.get(id);
	}

	/**
	 * Runs once, through InstanceHolder. It registers the connection state receiver and the seven
	 * protocol codes, subscribes four app events, then sends the first requests without waiting
	 * for an authorization callback.
	 */
	private GangUpManager() {
		PGLongConnectionHelper.getInstance().registerStateReceiverListener(this);
		PGLongConnectionHelper.getInstance().registerPGAccessListener(3015, this);
		PGLongConnectionHelper.getInstance().registerPGAccessListener(3013, this);
		PGLongConnectionHelper.getInstance().registerPGAccessListener(3014, this);
		PGLongConnectionHelper.getInstance().registerPGAccessListener(3007, this);
		PGLongConnectionHelper.getInstance().registerPGAccessListener(3011, this);
		PGLongConnectionHelper.getInstance().registerPGAccessListener(3022, this);
		PGLongConnectionHelper.getInstance().registerPGAccessListener(3024, this);

        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, this);
        eventRegProxy.reg(EventId.ON_GANGUP_GAME_TEAM_CLEAR, this);
        eventRegProxy.reg(EventId.APP_TURN_INTO_BACKGROUND, this);
        eventRegProxy.reg(EventId.APP_TURN_INTO_FOREGROUND, this);

		initOnAuthorize();
	}
}
