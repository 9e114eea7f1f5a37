/*
 * Long-running service that shows in-battle float windows. Battle starts arrive as intent extras
 * or as server pushes on the battleNotify channel, and both lead to requestBattleInfo. Its
 * callback decides from the response whether to retry later, show the small recommendation view,
 * or build a new FloatWindow holding a SmobaFloatView. The shared lastPushTime drops further
 * starts and pushes for one minute after a full battle view is shown. The close listener switches
 * between the full and small views when the user closes one by hand.
 */
package com.tencent.gamehelper.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.android.tpush.TCloudPushMgr;
import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.BattleStateDispatcher;
import com.tencent.game.pluginmanager.PluginManager;
import com.tencent.game.pluginmanager.event.GameEventDispatcher;
import com.tencent.game.pluginmanager.event.GameEventDispatcher.GameEventListener;
import com.tencent.game.pluginmanager.event.GameEventHandler;
import com.tencent.game.pluginmanager.event.GameEventHandlerV18;
import com.tencent.game.pluginmanager.event.GameEventHandlerV21;
import com.tencent.gamehelper.appstate.AppEnvInfo;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.netscene.BattleInfoNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.account.MainRoleData;
import com.tencent.gamehelper.ui.window.FloatView;
import com.tencent.gamehelper.ui.window.FloatWindow;
import com.tencent.gamehelper.ui.window.SmobaFloatView;
import com.tencent.gamehelper.ui.window.SmobaSmallFloatView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.honor_img.AuxiliarySettings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对局中提供浮窗服务的Service
 *
 */
public class HelperService extends Service {
	private Context context = null;
	private String gamePackageName = null;
	private long[] roleIds = null;
	private FloatWindow floatWindow = null;
	private SmobaFloatView battleFloatView = null;
	private SmobaSmallFloatView smallFloatView = null;
	/**
	 * Id of the last battle accepted from a response. A repeat response or push for the same
	 * battle is not acted on again.
	 */
	private String battleId = null;
	/**
	 * Read by the push listener and onStartCommand and written only when a full battle view is
	 * built. It is zero until then, so early requests always pass the one-minute check.
	 */
	private volatile long lastPushTime = 0;
	private JSONObject recommendInfo = null;
	private Handler handler = new Handler();
	private boolean pushPending = false;
	/**
	 * Becomes true once a start intent carries openId and gameId. From then on, orientation
	 * changes no longer touch the float window and rePullInfo requests are skipped.
	 */
	private boolean openIdReceived = false;
	private GameEventDispatcher eventHandler = null;
	/**
	 * Taken from the last accepted response and reused by rePullInfo.
	 */
	private String openId = null;
	/**
	 * Taken from the last server push and reused by rePullInfo.
	 */
	private int gameId = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		TLog.i("HelperService", "HelperService onCreate.");
		context = this;
		pushPending = false;
		openIdReceived = false;
		AppEnvInfo.getInstance().init(context);
		NetTools.getInstance().init(context);
		MainRoleData.InitRole();
		PluginManager.initForeground(1949, this, GameAssistantService.class);
		CloudPushManager.getInstance().register(this);

		String packageName = context.getPackageName();
		// Each of the two package names checked broadcasts a reject action meant for the other's
		// background service. Any other package broadcasts nothing.
		if (packageName.equals("com.tencent.gamehelper")) {
			Intent backgroundServiceReject = new Intent("com.tencent.gamehelper.smoba_background_service_reject");
			context.sendBroadcast(backgroundServiceReject);
		}
		else if (packageName.equals("com.tencent.gamehelper.smoba")) {
			Intent backgroundServiceReject = new Intent("com.tencent.gamehelper_background_service_reject");
			context.sendBroadcast(backgroundServiceReject);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String gamePackageName = intent.getStringExtra("gamePackageName");
			long[] rolesId = intent.getLongArrayExtra("rolesId");
			// Only intents carrying gamePackageName replace the role data and re-register the push
			// listener.
			if (gamePackageName != null) {
				this.gamePackageName = gamePackageName;
				this.roleIds = rolesId;
				if (this.roleIds != null && this.roleIds.length > 0) {
					// Builds a list with a trailing comma, so role ids {11, 22} are stored as
					// "11,22,".
					String myRoleIds = this.roleIds[0] + ",";
					for (int i = 1; i < this.roleIds.length; i++) {
						myRoleIds += this.roleIds[i] + ",";
					}
					GlobalConfig.getInstance().putString("battleRoleId", myRoleIds);
				}
				else {
					GlobalConfig.getInstance().putString("battleRoleId", null);
				}
				GlobalConfig.getInstance().putLong("startGameTime", System.currentTimeMillis());

				CloudPushManager.getInstance().reset();
				CloudPushManager.getInstance().addMessageListener("battleNotify", serverPushListener);

				TLog.i("HelperService", "onStartCommand, gamePackageName:" + this.gamePackageName + ", myRoleId:" + roleIds);
			}
			String openId = intent.getStringExtra("openId");
			int gameId = intent.getIntExtra("gameId", -1);
			// A gameId of -1 is the default used when the extra is absent.
			if (openId != null && gameId != -1) {
				// Inside the one-minute window the request is dropped, but the event handler below
				// is still installed.
				if (System.currentTimeMillis() - lastPushTime > 60 * 1000) {
					requestBattleInfo(gameId, null, openId, 0, false);
				} else {
					TLog.i("HelperService", "In TIME_INTERVAL, Discard sdk push!");
				}
				// API 21 and up uses GameEventHandlerV21, API 18 to 20 uses GameEventHandlerV18,
				// and older devices use the base handler.
				if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
					eventHandler = GameEventHandlerV21.getInstance();
				} else {
					if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
						eventHandler = GameEventHandlerV18.getInstance();
					} else {
						eventHandler = GameEventHandler.getInstance();
					}
				}
				eventHandler.setGameEventListener(gameEventListener);
				openIdReceived = true;

				TLog.i("HelperService", "onStartCommand, openId:" + openId + ", gameId:" + gameId);
			}
			if (intent.hasExtra("rePullInfo")) {
				// Re-pulls only when no openId start was received and both gameId (from a push)
				// and openId (from a response) are known. fromUser is true, so a failure shows a
				// toast.
				if (!openIdReceived && (this.gameId != 0) && (this.openId != null)) {
					requestBattleInfo(this.gameId, null, this.openId, 0, true);
				}
				TLog.i("HelperService", "onStartCommand, rePullInfo!");
			}
		}

		// With START_STICKY the system may restart the service with a null intent, which is why
		// the intent is null-checked above.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Skipped once an openId start was received. Portrait closes the window as a non-manual
		// close, and landscape reshows it only when the against_skill setting is on.
		if (!openIdReceived) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (floatWindow != null) {
					boolean manual = false;
					floatWindow.close(manual);
				}
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (AuxiliarySettings.getBoolean(context, "against_skill", false) && floatWindow != null) {
					floatWindow.reShow();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		TLog.i("HelperService", "HelperService onDestroy.");
		// Drops pending retry runnables so no request starts after the service is gone.
		handler.removeCallbacksAndMessages(null);
		if (floatWindow != null) {
			boolean manual = false;
			floatWindow.close(manual);
		}
		NetTools.getInstance().release();
		CloudPushManager.getInstance().unregister(this);
		super.onDestroy();
	}

	private void requestBattleInfo(final int gameId, final String battleId, final String openId, final int retryCount, final boolean fromUser) {
		// At least one of battleId or openId is needed to identify the battle.
		if (TextUtils.isEmpty(battleId) && TextUtils.isEmpty(openId)) {
			return;
		}

		final BattleInfoNetScene battleInfoNetScene = new BattleInfoNetScene(context, gameId, battleId, openId, retryCount, fromUser);
		battleInfoNetScene.setCallback(new NetSceneCallback() {
			@Override
			public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object extraData) {
				TLog.i("HelperService", "/play/getsmobabattleinfo, result:" + flag + ", returnCode:" + errCode + ", returnMsg:" + errMsg);
				// A non-zero flag or errCode counts as failure. Only user-triggered requests tell
				// the user about it.
				if (flag != 0 || errCode != 0) {
					if (fromUser) {
						TGTToast.showToast("数据加载异常,请返回助手APP,从辅助界面再次启动游戏");
					}
					return;
				}
				
				if (responseData == null) {
					return;
				}
				try {
					// The do-while(false) loop lets each break skip all remaining steps.
					do {
						JSONObject jsonData = responseData.getJSONObject("data");
						TLog.i("HelperService", "jsonData:" + jsonData);
						String newBattleId = jsonData.optString("battleId");
						// The same battle as the one already handled, so the response is ignored,
						// unless it answers a retry.
						if (retryCount == 0 && !TextUtils.isEmpty(HelperService.this.battleId) && HelperService.this.battleId.equals(newBattleId)) {
							break;
						}
						HelperService.this.battleId = newBattleId;

						int getBtType = jsonData.optInt("getBtType");
						GlobalConfig.getInstance().putInt("getInfoType", getBtType);
						GlobalConfig.getInstance().putLong("startGameTime", System.currentTimeMillis());
						int retryTime = jsonData.optInt("retryTime");
						// A positive retryTime schedules the same request again after that many
						// milliseconds with retryCount + 1. The retry passes the original battleId
						// argument, and since its retryCount is above zero it skips the duplicate
						// check.
						if (retryTime > 0) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									requestBattleInfo(gameId, battleId, openId, retryCount + 1, fromUser);
								}
							}, retryTime);
							break;
						}

						// Clearing both views makes showSmallFloat build a fresh small view from
						// the new recommendInfo.
						battleFloatView = null;
						smallFloatView = null;
						HelperService.this.openId = jsonData.optString("openid");

						recommendInfo = jsonData.optJSONObject("recommendInfo");
						JSONArray camp1 = jsonData.optJSONArray("camp1");
						JSONArray camp2 = jsonData.optJSONArray("camp2");
						// Without both camps, a response with recommendInfo replaces any window
						// with the small view. Without recommendInfo, only a user-triggered
						// request closes the current window.
						if (camp1 == null || camp2 == null) {
							if (recommendInfo != null) {
								if (floatWindow != null) {
									boolean manual = false;
									floatWindow.close(manual);
								}
								showSmallFloat();
							} else {
								if (fromUser && floatWindow != null) {
									boolean manual = false;
									floatWindow.close(manual);
								}
							}
							break;
						}

						// Starts the one-minute window that drops further sdk starts and server
						// pushes.
						lastPushTime = System.currentTimeMillis();
						if (floatWindow != null) {
							boolean manual = false;
							floatWindow.close(manual);
						}

						// Any previous window was closed above, so each full battle view gets its
						// own new FloatWindow.
						floatWindow = new FloatWindow(context);
						battleFloatView = new SmobaFloatView(context);
						floatWindow.setView(battleFloatView);
						floatWindow.setWindowCloseListener(windowCloseListener);
						floatWindow.openHomeKeyListener(true);
						floatWindow.setWindowFlags(40);
						floatWindow.setSystemUiVisibility(4);

						battleFloatView.setRoleId(roleIds);
						battleFloatView.setGamePackageName(gamePackageName);
						battleFloatView.getData(jsonData);
					} while (false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		NetSceneQueue.getInstance().add(battleInfoNetScene);
	}

	private void handleServerPush(JSONObject content) {
		gameId = content.optInt("gameId");
		JSONArray params = content.optJSONArray("param");
		String battleId = null;
		int battleState = 0;
		if (params != null) {
			// Stops at the first entry with a non-empty battleId. If no entry has one, battleState
			// comes from the last entry. For example, [{battleId:"", battleState:0},
			// {battleId:"b7", battleState:1}] yields "b7" and 1.
			for (int i = 0; i < params.length(); i++) {
				JSONObject param = params.optJSONObject(i);
				battleId = param.optString("battleId");
				battleState = param.optInt("battleState");
				if (!TextUtils.isEmpty(battleId)) {
					break;
				}
			}
		}
		// State 1 requests battle info only when either overlay setting is on and the battle is
		// new. State 2 closes the window.
		if (battleState == 1) {
			if ((AuxiliarySettings.getBoolean(this, "game_player_info", false) || AuxiliarySettings.getBoolean(this, "against_skill", false)) &&
					(TextUtils.isEmpty(this.battleId) || !this.battleId.equals(battleId))) {
				requestBattleInfo(gameId, battleId, null, 0, false);
			}
		} else if (battleState == 2) {
			if (floatWindow != null) {
				boolean manual = false;
				floatWindow.close(manual);
			}
		}
		// Listeners hear about every push, whatever its state and whether or not a request was
		// made.
		BattleStateDispatcher.getInstance().notifyBattleState(battleId, battleState);
	}

	private void showSmallFloat() {
		// Unlike the full view, this window does not turn on the home key listener.
		floatWindow = new FloatWindow(context);
		floatWindow.setWindowCloseListener(windowCloseListener);
		floatWindow.setWindowFlags(40);
		floatWindow.setSystemUiVisibility(4);
		// A new small view loads recommendInfo. An existing one is only shown again, keeping its
		// loaded data.
		if (smallFloatView == null) {
			smallFloatView = new SmobaSmallFloatView(context);
			if (battleFloatView != null) {
				smallFloatView.setBattleInfoView(battleFloatView.getView());
			}
			floatWindow.setView(smallFloatView);
			smallFloatView.getData(recommendInfo);
		} else {
			floatWindow.setView(smallFloatView);
			smallFloatView.show();
		}
	}

	private void showBattleFloat() {
		// Does nothing until a response has built a battle view.
		if (battleFloatView != null) {
			floatWindow = new FloatWindow(context);
			floatWindow.setView(battleFloatView);
			floatWindow.setWindowCloseListener(windowCloseListener);
			floatWindow.openHomeKeyListener(true);
			floatWindow.setWindowFlags(40);
			floatWindow.setSystemUiVisibility(4);
			battleFloatView.show();
		}
	}

	private FloatWindow.WindowCloseListener windowCloseListener = new FloatWindow.WindowCloseListener() {
		@Override
		public void onWindowClose(FloatView floatView, boolean manual) {
			// A manual close of the full view opens the small view if against_skill is on. Closing
			// the small view always dismisses its popup, and only a manual close reopens the full
			// view.
			if (floatView instanceof SmobaFloatView) {
				if (manual && AuxiliarySettings.getBoolean(context, "against_skill", false)) {
					showSmallFloat();
				}
			} else if (floatView instanceof SmobaSmallFloatView) {
				((SmobaSmallFloatView)floatView).closePopupWindow();
				if (manual) {
					showBattleFloat();
				}
			}
		}
	};
	
	private TCloudPushMgr.MessageListener serverPushListener = new TCloudPushMgr.MessageListener() {
		@Override
		public void onGetMessage(String jsonString) {
			// Applies the same one-minute window as onStartCommand. Parse or handling errors are
			// dropped without logging.
			if (System.currentTimeMillis() - lastPushTime > 60 * 1000) {
				try {
					TLog.i("HelperService", "receive server push:" + jsonString);
					JSONObject json = new JSONObject(jsonString);
					handleServerPush(json);
				} catch (Exception e) {

				}
			} else {
				TLog.i("HelperService", "In TIME_INTERVAL, Discard server push!");
			}
		}

		@Override
		public void onEvent(int eventId, int status, String description) {
			TLog.i("HelperService","eventId:"+eventId+" ,code:"+status+", msg:"+description);
		}
	};

	private GameEventListener gameEventListener = new GameEventListener() {
	};

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		TLog.i("HelperService", "onLowMemory!");
	}

}
