/*
 * Runs a camera scan screen that signs in to a game with one of the user's linked accounts, chosen
 * in a pager. A decoded JSON text whose scheme is "tencentgamehelper" goes to the static
 * registered callbacks. Text with a 32-character key after "?k=" is base64-url decoded and
 * verified through WtloginHelper for the selected account. On success, mListener asks the shared
 * GameLogin for the flow type, and that callback opens ConfirmationActivity with the stored scan
 * data. A missing ticket or a verify return of 15 or 16 goes to LoginActivity, whose result may
 * resend the key or add the account through AddGameUinScene. Role storage events rebuild the
 * account list on the handler's thread.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.tencent.common.util.Logger;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.global.GlobalConstants;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.AddGameUinScene;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.adapter.AccountAdapter;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.ViewfinderView;
import com.tencent.gamehelper.zxing.decoding.BaseScannerActivity;

import gameloginsdk.CallbackAppidTypeStruct;
import gameloginsdk.GameLogin;
import gameloginsdk.GameLoginConst;
import gameloginsdk.IGameLoginCallback;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

/**
 * 管家扫描二维码界面
 *
 */
public class ScannerCodeActivity extends BaseScannerActivity implements EventListener{

	/**
	 * Looked up by game id in handlerIntent; its f_param JSON and f_gameId are read later, and
	 * onPageSelected tolerates it being null.
	 */
	private GameItem mGameInfo;

	private SurfaceView mSurfaceView;
	private ViewfinderView mViewfinderView;

	private EventRegProxy mEventRegProxy;
	private Handler mHandler;

	private String mAvatar;
	private String mNickname;

	private int gameId;

	private AccountAdapter mAccountAdapter;
	private ViewPager mViewPager;
	/**
	 * Replaced in handlerIntent by the RoleManager list, later cleared and refilled in place by
	 * eventProc.
	 */
	private List<Role> mAccounts = new ArrayList<Role>();
	/**
	 * Selected pager position; handleDecode uses it to pick which account's uin verifies the
	 * scanned key.
	 */
	private int mCurrentIndex = 0;

	/**
	 * Each request code tells onActivityResult which launched screen returned: confirmation, login
	 * for an account without a ticket or after verify return 15 or 16, or adding a secondary
	 * account.
	 */
	private int REQUEST_CODE = 100;
	private int REQUEST_CODE_NOADD = 1002;
	private int REQUEST_CODE_ADDTRUMPET = 200;

	/**
	 * Set by OnVerifyCode; the GameLogin callback opens confirmation only when both this and
	 * qrcodedata are non-null.
	 */
	private String qrcodeUserAccount;
	private List<byte[]> qrcodedata;

	private String qrcodeContent;
	private String scannerAppName;

	/**
	 * Decoded key saved by VerifyCode so it can be resent after a login returns and passed to
	 * confirmation; cleared once confirmation starts.
	 */
	private byte[] mCode;

	/**
	 * Taken from the scanned content with GetAppidFromUrl and passed to sendGetFlowType after a
	 * successful verify.
	 */
	private long appId;

	// 扫码回调
	public static List<com.tencent.common.util.Callback> mScanCallbacks = new ArrayList<com.tencent.common.util.Callback>();

	/**
	 * Role add, modify and delete events are registered before the intent is read. With no
	 * accounts for the game, it shows a toast and finishes without building views or GameLogin.
	 */
	@Override
	protected void onPgCreate(Bundle savedInstanceState) {
		super.onPgCreate(savedInstanceState);
		setContentView(AppResources.Layout.scanner_code_main);

		mEventRegProxy = new EventRegProxy();
		mEventRegProxy.register(EventId.ON_STG_ROLE_ADD, this);
		mEventRegProxy.register(EventId.ON_STG_ROLE_MOD, this);
		mEventRegProxy.register(EventId.ON_STG_ROLE_DEL, this);
		mHandler = new Handler();

		handlerIntent();

		if (mAccounts != null && mAccounts.size() > 0) {
			initView();
			initGameLogin();
		} else {
			showToast("该游戏没有添加QQ帐号，请先添加QQ帐号");
			finish();
		}
	}

	private GameLogin mGameLogin;
	/**
	 * Installs this screen's network callback on the GameLogin held by GameLoginUtil. Only
	 * dataType 0 is handled, and its data is cast to CallbackAppidTypeStruct.
	 */
	private void initGameLogin(){
		mGameLogin = GameLoginUtil.getInstance(GlobalContext.getInstance().getContext()).getmGameLogin();
		mGameLogin.setNetworkCallback(new IGameLoginCallback() {

			@Override
			public void onRespCallback(int errCode, int subErrCode, int dataType, Object data) {
				switch(dataType) {
					case 0: {
						CallbackAppidTypeStruct appidStruct = (CallbackAppidTypeStruct) data;
						if(errCode == 0){
							if (qrcodeUserAccount != null && qrcodedata != null) {
								Intent intent = new Intent(ScannerCodeActivity.this, ConfirmationActivity.class);
								intent.putExtra("appidType", appidStruct.appidType);
								intent.putExtra("gameId", gameId);
								intent.putExtra("qrcodeContent", qrcodeContent);
								intent.putExtra("scannerAppName", scannerAppName);
								intent.putExtra("scanner_code", mCode);
								intent.putExtra("account", qrcodeUserAccount);
								intent.putExtra("scanner_data", (Serializable) qrcodedata);

								startActivityForResult(intent, REQUEST_CODE);
								mCode = null;
							}
						} else {
							// The filtered code picks a toast for -8, -3, -4, -2, -10 and -9; any
							// other value shows nothing.
							switch (GameLoginConst.filterNormalCode(errCode)) {
								case -8: {
									TGTToast.showToast(GlobalContext.getInstance().getContext(), "服务器没回包", android.widget.Toast.LENGTH_SHORT);
								}
								break;
								case -3: {
									TGTToast.showToast(GlobalContext.getInstance().getContext(), "网络错误", android.widget.Toast.LENGTH_SHORT);
								}
								break;
								case -4: {
									TGTToast.showToast(GlobalContext.getInstance().getContext(), "网络超时", android.widget.Toast.LENGTH_SHORT);
								}
								break;
								case -2: {
									TGTToast.showToast(GlobalContext.getInstance().getContext(), "网络不可用", android.widget.Toast.LENGTH_SHORT);
								}
								break;
								case -10: {
									TGTToast.showToast(GlobalContext.getInstance().getContext(), "非法参数", android.widget.Toast.LENGTH_SHORT);
								}
								break;
								case -9: {
									TGTToast.showToast(GlobalContext.getInstance().getContext(), "shark错误", android.widget.Toast.LENGTH_SHORT);
								}
								break;
							}
						}
					}
					break;
				}
			}

			@Override
			public void onPush(int pushType, Object data) {
				Logger.info("scanner push");
			}
		});
	}

	@Override
	protected void onDestroy() {
		mEventRegProxy.unregisterAll();
		super.onDestroy();
	}

	/**
	 * Reads "game_ID" (default 0) and "account". The first account whose f_uin equals the extra
	 * becomes current; if none match, index 0 stays selected.
	 */
	private void handlerIntent() {
		Intent intent = getIntent();
		gameId = intent.getIntExtra("game_ID", 0);
		String account = intent.getStringExtra("account");

		mGameInfo = GameStorage.getInstance().getItemByGameId(gameId);

		mAccounts = RoleManager.getInstance().getAccountsByGameId(gameId);
		for (int i = 0; i < mAccounts.size(); i++) {
			if (TextUtils.equals(mAccounts.get(i).f_uin, account)) {
				mCurrentIndex = i;
				break;
			}
		}
	}

	/**
	 * Adding is refused when the account count has reached the "max_small_uin_num" config value,
	 * e.g. 5 accounts against a maximum of 5.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == AppResources.Id.tgt_id_scanner_add_account) {
				GlobalConfig g = GlobalConfig.getInstance();
				int max = g.getInt("max_small_uin_num");
				if (mAccounts.size() >= max) {
					showToast("小号已达最大数量");
				} else {
					// 添加号码
					Intent intent = new Intent();
					intent.putExtra("REQUEST_TYPE", 7);
					intent.putExtra("game_ID", gameId);
					intent.setClass(ScannerCodeActivity.this, LoginActivity.class);
					startActivityForResult(intent, REQUEST_CODE_ADDTRUMPET);
				}
			}
		}
	};

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Saves the selection per game only when it changes, e.g. game 1001 moving to page 2
			// stores account_index_1001 = 2.
			if (mGameInfo != null) {
				if (mCurrentIndex != position) {
					String index = "account_index_" + mGameInfo.f_gameId;
					GlobalConfig g = GlobalConfig.getInstance();
					g.putInt(index, position);
				}
			}
			mCurrentIndex = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};

	private void initView() {
		setTitle("扫码安全登录");
		mSurfaceView = (SurfaceView) findViewById(AppResources.Id.tgt_id_sv_preview_view);
		mViewfinderView = (ViewfinderView) findViewById(AppResources.Id.tgt_id_vv_viewfinder_view);

		// Viewfinder scanning defaults to on; only a parsed "hasScan" other than 1 turns it off,
		// and any JSON failure or missing key keeps it on.
		boolean hasScan = true;
		try {
			JSONObject json = new JSONObject(mGameInfo.f_param);
			int scan = json.getInt("hasScan");
			hasScan = (scan == 1);
		} catch (Exception e) {

		}
		mViewfinderView.setAppScan(hasScan);

		View addAccount = findViewById(AppResources.Id.tgt_id_scanner_add_account);

		mViewPager = (ViewPager) findViewById(AppResources.Id.tgt_id_scanner_account_viewpager);
		setViewPager();
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);

		addAccount.setOnClickListener(mOnClickListener);
	}

	/**
	 * Builds a new adapter on every call. The saved index is restored only while still in range,
	 * so after a list shrinks from 3 to 2 with index 2 the pager keeps its default page.
	 */
	private void setViewPager() {
		if (mAccounts != null) {
			mAccountAdapter = new AccountAdapter(this, mAccounts);
			mAccountAdapter.setTextColor(ContextCompat.getColor(this, AppResources.ColorResources.c3));
			mViewPager.setAdapter(mAccountAdapter);
			if (mCurrentIndex < mAccounts.size()) {
				mViewPager.setCurrentItem(mCurrentIndex);
			}
		}
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume every time, including when reStartScanner calls onResume
		// directly.
		initResource();
		super.onResume();
	}

	@Override
	protected SurfaceView getSurfaceView() {
		return mSurfaceView;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return mViewfinderView;
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		qrcodeContent = rawResult.getText().toString();

		boolean isSyntony = false;
		try {
			// Non-JSON text throws here and leaves isSyntony false, so URL handling is tried next.
			isSyntony = "tencentgamehelper".equals(new JSONObject(qrcodeContent).optString("scheme"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isSyntony) {
			for (com.tencent.common.util.Callback callback : mScanCallbacks) {
				callback.callback(qrcodeContent);
			}
		} else if (!TextUtils.isEmpty(rawResult.getText())) {
			// indexOf returns -1 when "?k=" is absent, giving 2, hence the check. For "a?k=" plus
			// 32 characters, indexOf is 1, urlKindex is 4 and the text must be at least 36 long.
			int urlKindex = rawResult.getText().indexOf("?k=") + 3;
			if (urlKindex != 2 && rawResult.getText().length() >= urlKindex + 32) {
				// 游戏扫码登录的url目前的格式，k以？k=开头，后面跟32个字符
				if (mAccounts != null && mAccounts.size() > mCurrentIndex) {
					Role userc = mAccounts.get(mCurrentIndex);
					int splicIndex = urlKindex + 32;
					String string1 = rawResult.getText().substring(urlKindex, splicIndex);
					byte[] endcode = util.base64_decode_url(string1.getBytes(),
							string1.length());
					VerifyCode("" + userc.f_uin, endcode);
				}
			} else {
				showToastCenter("暂不支持的二维码");
				reStartScanner();
			}
		} else {
			showToastCenter("无法识别的二维码");
			reStartScanner();
		}
		// The base class is called on every path; only the callback path then closes the screen.
		super.handleDecode(rawResult, barcode);

		if (isSyntony) {
			finish();
		}
	}

	private WtloginListener mListener = new WtloginListener() {

		@Override
		public void OnVerifyCode(String userAccount, byte[] appName, long time,
				List<byte[]> itemList, WUserSigInfo oInfo, byte[] errorMsg, int ret) {
			// Account, item list and app name are stored before branching, because the GameLogin
			// callback reads them when opening confirmation.
			qrcodeUserAccount = userAccount;
			qrcodedata = itemList;

			System.out.println("userAccount:" + userAccount );
			System.out.println("appName:" + new String(appName));
			System.out.println("time:" + time);
			System.out.println("errMsg:" + new String(errorMsg));
			System.out.println("ret:" + ret);
			scannerAppName = new String(appName);
			// A return of 0 asks for the flow type; 15 and 16 send the account to LoginActivity;
			// any other value shows errorMsg. The scanner restarts on every path.
			if (ret == 0) {
				// 跳入确认页面
				if (mGameLogin != null) {
					mGameLogin.sendGetFlowType(appId);
				}
			}else {
				switch (ret) {
					case 15:
					case 16:
						// 跳入添加大号界面
						Intent in = new Intent(ScannerCodeActivity.this, LoginActivity.class);
						in.putExtra("REQUEST_TYPE", 7);
						in.putExtra("login_account", userAccount);
						startActivityForResult(in, REQUEST_CODE_NOADD);
						break;
					default:
						showToastCenter(""+new String(errorMsg));
						break;
				}
			}
			reStartScanner();
			super.OnVerifyCode(userAccount, appName, time, itemList, oInfo, errorMsg, ret);
		}
	};

	/**
	 * Encodes the bitmap as PNG into memory; PNG is lossless, so the quality argument has no
	 * effect.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	// 用扫码得到的code进行校验，本地无票据时先去登录
	private void VerifyCode(String userAccount, byte[] code) {
		// Stored before either branch so that onActivityResult can resend the same key after the
		// login screen returns.
		mCode = code;

		WtloginHelper wtHelper = new WtloginHelper(getApplicationContext());
		appId = wtHelper.GetAppidFromUrl(qrcodeContent);

		Ticket localSt = GlobalConfig.getInstance().getTicket(userAccount,
				64);
		// With no stored ticket of type 64 for the account, login runs first and verification is
		// deferred to onActivityResult.
		if (localSt == null) {
			// 跳转手机添加大号登录
			Intent in = new Intent(this, LoginActivity.class);
			in.putExtra("REQUEST_TYPE", 7);
			in.putExtra("login_account", userAccount);
			startActivityForResult(in, REQUEST_CODE_NOADD);
		} else {
			wtHelper.SetListener(mListener);
			wtHelper.VerifyCode(userAccount,
					GlobalConstants.WT_APP_ID, true, code, new int[] {
							3, 5 },
					1, null);
		}
	}

	/**
	 * Calls onPause then onResume directly to restart scanning. It is skipped while finishing, and
	 * an IllegalStateException from either call is ignored.
	 */
	private void reStartScanner() {
		if (!isFinishing()){
			try {
				onPause();
				onResume();
			}catch (IllegalStateException ignored){

			}
		}
	}

	/**
	 * The three request codes are checked independently, and only an OK confirmation result closes
	 * the screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			finish();
		}

		// A returned account already linked to the game is verified again with the saved mCode; an
		// unlinked one is added to the game, subject to the same maximum as the add button.
		if (requestCode == REQUEST_CODE_NOADD && resultCode == Activity.RESULT_OK){
			String account = data.getStringExtra("account_name");
			if(mAccounts != null && !mAccounts.isEmpty()){
				boolean f = false;
				for(Role user : mAccounts){
					if(TextUtils.equals(user.f_uin,account)){
						f = true; // 已经添加过
						WtloginHelper wtHelper = new WtloginHelper(getApplicationContext());
						wtHelper.SetListener(mListener);
						wtHelper.VerifyCode(""+account,
								GlobalConstants.WT_APP_ID, true, mCode, new int[] {
										3, 5 },
								1, null);

						break;
					}
				}
				if(!f){
					System.out.println("需要添加的帐号："+account);
					GlobalConfig g = GlobalConfig.getInstance();
					int max = g.getInt("max_small_uin_num");
					if (mAccounts.size() >= max) {
						showToast("小号已达最大数量");
						return;
					}else{
						Ticket localSt = GlobalConfig.getInstance().getTicket(""+account, 64);
						Ticket P_St = GlobalConfig.getInstance().getTicket(""+account, 4096);

						AddGameUinScene addUinScene = new AddGameUinScene(mGameInfo.f_gameId, account,
								localSt == null ? "" : util.buf_to_string(localSt._sig),
								P_St == null ? "" : new String(P_St._sig),
								false, 1);
						addUinScene.setCallback(mUserAddGameUinSceneCallback);
						NetSceneQueue.getInstance().send(addUinScene);
					}
				}
			}
		}

		// -1 equals Activity.RESULT_OK. The uin is the last login info whose mAccount matches; if
		// none match, the account string is used.
		if(requestCode == REQUEST_CODE_ADDTRUMPET){
			if (resultCode == -1 && data != null) {
				String account = data.getStringExtra("account_name");
				System.out.println("需要添加的帐号："+account);
				Ticket localSt = GlobalConfig.getInstance().getTicket(""+account, 64);
				Ticket P_St = GlobalConfig.getInstance().getTicket(""+account, 4096);
				String uin = "";
				WtloginHelper wtLogin = new WtloginHelper(getApplicationContext());
				List<WloginLoginInfo> list = wtLogin.GetAllLoginInfo();
				if(list != null){
					for(WloginLoginInfo item:list){
						if(account.equals(item.mAccount)){
							uin = ""+item.mUin;
						}
					}
				}
				if (TextUtils.isEmpty(uin)) {
					uin = account;
				}

				AddGameUinScene addUinScene = new AddGameUinScene(mGameInfo.f_gameId, uin,
						localSt == null ? "" : util.buf_to_string(localSt._sig),
						P_St == null ? "" : new String(P_St._sig),
						false, 1);
				addUinScene.setCallback(mUserAddGameUinSceneCallback);
				NetSceneQueue.getInstance().send(addUinScene);
			}else {
				// Any other result, including a missing data intent, shows the failure toast.
				showToast("添加帐号失败");
			}
		}
	}

	NetSceneCallback mUserAddGameUinSceneCallback = new NetSceneCallback() {

		@Override
		public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
			// Success requires both flag and errCode to be 0; otherwise the server message is
			// shown.
			if (flag == 0 && errCode == 0) {
				showToast("添加帐号成功");
			} else {
				showToast("" + errMsg);
			}
		}
	};

	@Override
	public void eventProc(EventId event, Object args) {
		switch (event) {
			case ON_STG_ROLE_ADD:
			case ON_STG_ROLE_MOD:
			case ON_STG_ROLE_DEL: {
				// Posted to the handler created in onPgCreate so that the list and pager change on
				// that thread; the list object is refilled, not replaced.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						List<Role> accounts = RoleManager.getInstance().getAccountsByGameId(mGameInfo.f_gameId);
						mAccounts.clear();
						mAccounts.addAll(accounts);
						setViewPager();
					}
				});
				break;
			}
		}
	}

	/**
	 * The list is static and shared by every instance, and adding the same callback twice makes it
	 * run twice per scan.
	 */
	public static boolean registerCallback(com.tencent.common.util.Callback callback) {
		return mScanCallbacks.add(callback);
	}

	/**
	 * Removes one occurrence. A callback that is never removed stays on the static list after the
	 * screen closes.
	 */
	public static boolean unregisterCallback(com.tencent.common.util.Callback callback) {
		return mScanCallbacks.remove(callback);
	}
}
