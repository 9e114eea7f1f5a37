/*
 * Full-screen captcha screen that hosts a RoundWebView driven by CaptchaCoder and reports the
 * outcome. start stores the map in pendingMap and launches the activity with appid and map extras.
 * onCreate reads those extras, lays out the web view and builds the CaptchaCoder with
 * captchaListener. The listener returns the raw result, validates the ticket through
 * CaptchaManager and re-issues its pending request, or reports an error, and every path finishes
 * the activity. onDestroy releases the coder and tears down the web view.
 */
package com.tencent.gamehelper.captcha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.tencent.captchasdk.RoundWebView;
import com.tencent.captchasdk.CaptchaCoder;
import com.tencent.captchasdk.CaptchaLayoutHelper;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import org.json.JSONObject;

public class VerifyFullScreenActivity extends Activity {

	private String appId;
	private String mapJson;
	private float density;

	private RelativeLayout indicatorLayout;

	private RoundWebView webView;
	private CaptchaCoder captchaController = null;

	private static String pendingMap; // 验证码参数
	
	/**
	 * Callbacks from CaptchaCoder; each result and error path ends in finish().
	 */
	private CaptchaCoder.CaptchaCoderListener captchaListener = new CaptchaCoder.CaptchaCoderListener() {

		@Override
		public void onResult(String retJson) {
			TLog.e("VerifyFullScreenActivity", "retJson:" + retJson);
			String ticket = "";
			String randstr = "";
			try {
				JSONObject jsonObject = new JSONObject(retJson);
				ticket = jsonObject.optString("ticket");
				randstr = jsonObject.optString("randstr");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A missing ticket or randstr, including when retJson fails to parse, returns the raw
			// JSON with RESULT_OK instead of validating it.
			if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(randstr)) {
				Intent intent = new Intent();
				intent.putExtra("retJson", retJson);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				CaptchaManager.getInstance().validToken(ticket, randstr, new INetSceneCallback() {
					@Override
					public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject jsonObject, Object tag) {
						// Only a zero result together with a zero return code re-issues the
						// pending request. Any failure shows the server message if one came back,
						// and the screen closes either way.
						if (result == 0 && returnCode == 0) {
							CaptchaManager.getInstance().issuePendingRequest();
						} else {
							TLog.e("VerifyFullScreenActivity", "returnMsg:" + returnMsg);
							if (!TextUtils.isEmpty(returnMsg)) {
								TGTToast.showToast(returnMsg);
							}
						}
						finish();
					}
				});
			}
		}

		@Override
		public void onSizeChanged(int width, int height) {
			// Sizes are multiplied by screen density to get pixels, so a width of 300 at density
			// 2.0 gives 600 px. The web view is then shown and the loading indicator hidden.
			ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
			layoutParams.width = (int) (width * density);
			layoutParams.height = (int) (height * density);
			webView.setLayoutParams(layoutParams);
			webView.setVisibility(View.VISIBLE);
			indicatorLayout.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onError(int ret, String info) {
			// Packs ret and info into a JSON string under retJson and returns RESULT_CANCELED.
			try {
				Intent intent = new Intent();
				JSONObject json = new JSONObject();
				json.put("ret", ret);
				json.put("info", info);

				intent.putExtra("retJson", json.toString());
				setResult(RESULT_CANCELED, intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

    public static void start(Context context, String map, int requestCode) {
    	try {
			// A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start
			// an activity from outside a task. Launch failures are logged, not thrown.
			pendingMap = map;
            Intent intent = new Intent(context, VerifyFullScreenActivity.class);
            intent.putExtra("appid", "2000100027");
            intent.putExtra("map", map);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
    	} catch (Exception e) {
			TLog.e("VerifyFullScreenActivity", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 无标题栏
		 requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 初始化参数
		appId = getIntent().getStringExtra("appid");
		mapJson = getIntent().getStringExtra("map");

		// The layout is set after requestWindowFeature because window features must be requested
		// before content is added.
		setContentView(R.layout.tcaptcha_popup);
		density = getResources().getDisplayMetrics().density;

		RelativeLayout container = (RelativeLayout) findViewById(R.id.tcaptcha_container);
		webView = new RoundWebView(this);
		indicatorLayout = (RelativeLayout) findViewById(R.id.tcaptcha_indicator_layout);

		// The value returned by setup is passed straight to CaptchaCoder, so setup must run before
		// the coder is built.
		int result = CaptchaLayoutHelper.setup(this, getWindow(), container, indicatorLayout, webView);
		captchaController = new CaptchaCoder(this, captchaListener, appId, webView, mapJson, result);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the captcha with RESULT_CANCELED; super still receives the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				setResult(RESULT_CANCELED);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			if (captchaController != null) {
				captchaController.release();
			}
			if (webView != null) {
				// The web view is detached from its parent before removeAllViews and destroy are
				// called.
				if (webView.getParent() != null) {
					((ViewGroup) webView.getParent()).removeView(webView);
				}

				webView.removeAllViews();
				webView.destroy();
				webView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
