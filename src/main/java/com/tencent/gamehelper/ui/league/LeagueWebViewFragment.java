/*
 * Shows one league menu's content in a com.tencent.smtt WebView, with a BgPageView switching
 * between the loading, content and error states. When the menu type is 2, its info string is read
 * as an information id. That id is fetched through InformationDetailSceneV2, and the response is
 * shown either as a redirect URL or as inline HTML. For any other type, info is loaded directly as
 * a URL. A JsCommonApi bridge bound to the activity and the current role is exposed to page
 * scripts, and onDestroyView stops, detaches and destroys the WebView.
 */
package com.tencent.gamehelper.ui.league;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.InformationDetailSceneV2;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.webview.JsCommonApi;
import com.tencent.gamehelper.webview.JsCommonWrapper;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tlog.a;

import org.json.JSONObject;

/**
 * TGT LeagueWebViewFragment
 * 
 */
public class LeagueWebViewFragment extends LeagueContentFragment {

	private WebView mWebView;

	private Activity mActivity;
	/**
	 * Shared app handler, used here to post the delayed URL load.
	 */
	private Handler mHandler = GameTools.getInstance().getHandler();
	BgPageView mBgPageView;
	
	private void initView(View root) {
		mActivity = getActivity();
		mWebView = (WebView) root.findViewById(R.id.league_webview);
		LinearLayout layout = (LinearLayout) root
				.findViewById(R.id.webview_tips_layout);
		int height = GameTools.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.league_main_content_height);
		layout.setPadding(0, 0, 0, height);
		mBgPageView = new BgPageView(mActivity, layout, mWebView);
		// Loading state is shown first; onPageFinished or an error callback replaces it.
		mBgPageView.showLoading();
		initWebView();
		
		final MenuInfo menuInfo = getMenuInfo();
		// Type 2 means info holds an information id to fetch; any other type means info is a URL.
		if (menuInfo.type == 2) {
			loadInformationData(menuInfo);
		} else {
			// The URL load is posted 100 ms later, so it runs after onCreateView has returned the
			// root view.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl(menuInfo.info);
				}
			}, 100);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Fires for every finished page, including the redirect and inline HTML loads, and
				// reveals the WebView.
				mBgPageView.showContent();
			}

			@Override
			public void onReceivedError(final WebView view, int errorCode,
					String description, final String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On retry, the failing URL is reloaded after a 200 ms delay, and the content
				// state is shown at once rather than waiting for onPageFinished.
				mBgPageView.showLoadException(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						view.loadUrl("");
						view.postDelayed(new Runnable() {
							@Override
							public void run() {
								mWebView.loadUrl(failingUrl);
								mBgPageView.showContent();
							}
						}, 200);
					}
				});
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap bmp) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every clicked link in place.
				return false;
			}
		});
		// Downloads are not handled in the page; the URL goes to whichever app handles
		// ACTION_VIEW, and ActivityNotFoundException is caught when no such app exists.
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					a.a("TGT", "default browser is uninstalled!");
				}
			}
		});
		// On API 11 and later, removes these three named JavaScript interfaces from the WebView
		// before the app's own bridge is added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			mWebView.removeJavascriptInterface("accessibility");
			mWebView.removeJavascriptInterface("accessibilityTraversal");
		}
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
		webSettings.setJavaScriptEnabled(true);// 设置支持脚本语言
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setBuiltInZoomControls(true);// 设置缩放工具
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false); // 隐藏缩放···
		}

		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
		webSettings.setAppCacheEnabled(true); // 打开缓存开关
		webSettings.setDatabaseEnabled(true);// 设置数据库的开关
		webSettings.setDomStorageEnabled(true); // 设置DOM的开关
		webSettings.setGeolocationEnabled(true);
		// The app cache, database and geolocation stores live in app-private directories obtained
		// from getDir with mode 0.
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setAppCachePath(mActivity.getDir("appcache", 0).getPath());
		webSettings.setDatabasePath(mActivity.getDir("databases", 0).getPath());
		webSettings.setGeolocationDatabasePath(mActivity.getDir("geolocation",
				0).getPath());

		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND); // 插件设置 ,按需加载介质。
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 设置渲染的优先级
		// Queries the browser core version only when the extension object is present.
		if (null != mWebView.getX5WebViewExtension()) {
			a.a("TGT",
					"CoreVersion_FromSDK::"
							+ mWebView.getX5WebViewExtension()
									.getQQBrowserVersion());
		} else {
			a.a("TGT", "CoreVersion");
		}

		// 同步cookie
		try {
			// createInstance must come before getInstance; any exception here is printed, and
			// cookie sync is then skipped.
			CookieSyncManager.createInstance(mActivity);
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		JsCommonWrapper wrapper = new JsCommonWrapper();
		wrapper.activity = mActivity;
		wrapper.role = AccountMgr.getInstance().getCurrentRole();
		JsCommonApi api = new JsCommonApi(mWebView);
		api.initWrapper(wrapper);
		// Registered under the name JsCommonApi, so page scripts reach the bridge through that
		// global.
		mWebView.addJavascriptInterface(api, "JsCommonApi");
	}
	
	/**
	 * Issues the detail request for the id in info.info. The callback may arrive off the UI
	 * thread, so its result is posted back to that thread and dropped when the fragment has no
	 * activity.
	 */
	final void loadInformationData(final MenuInfo info) {
		final long infoId = DataUtil.optLong(info.info);
		BaseNetScene netScene = new InformationDetailSceneV2(infoId, info.gameId, 0,
				InfoUtil.initDetailImgWidthParams(), 0);
		netScene.setCallback(new INetSceneCallback() {
			@Override
			public void onNetEnd(final int errCode, final int errorType,
					final String errorMsg, final JSONObject responseJson,
					Object extra) {
				// v2版本接口
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Success needs both errCode and errorType to be 0; otherwise the
							// retry button shows loading again and reissues this same request.
							if (errCode == 0 && errorType == 0) {
								showInformationContent(responseJson);
							} else {
								mBgPageView.showLoadException(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mBgPageView.showLoading();
										loadInformationData(info);
									}
								});
							}
						}
					});
				}
			}
		});
		SceneCenter.getInstance().doScene(netScene);
	}
	
	final void showInformationContent(JSONObject responseJson) {
		// A null response or a missing data object shows a toast and returns, leaving the loading
		// view in place.
		if (responseJson == null) {
			showToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
			return;
		}
		JSONObject json = responseJson.optJSONObject("data");
		if (json == null) {
			showToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
			return;
		}
		int isRedirect = json.optInt("sIsRedirect");
		// When sIsRedirect is 1, sRedirectAddress is loaded as a page; any other value renders
		// sContent inline.
		if (isRedirect == 1) {
			// 外链
			String redirectUrl = json.optString("sRedirectAddress");
			mWebView.loadUrl(redirectUrl);
		} else {
			// Passes the whole response because showWebviewContent reads the data object itself.
			showWebviewContent(responseJson);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private void showWebviewContent(JSONObject json) {
		// The response can arrive after the fragment has been removed, in which case nothing is
		// loaded.
		if (json == null || !isAdded()) {
			return;
		}
		JSONObject data = json.optJSONObject("data");
		if (data == null)
			return;
		String content = data.optString("sContent");
		try {
			mWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
		} catch (Exception e) {
			// If the first load throws, one more attempt uses a base URL made unique by the
			// current time; a second failure is only printed.
			try {
				String baseUrl = "innnerHtml.html#" + System.currentTimeMillis();
				mWebView.loadDataWithBaseURL(baseUrl, content, "text/html",
						"utf-8", null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	@Override
	public View findScrollableView() {
		// Null until onCreateView has run initView.
		return mWebView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_league_webview,
				container, false);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Stops the WebView and detaches it from its parent before destroy, so it no longer
		// belongs to a view hierarchy when its resources are released; super runs last.
		if (mWebView != null) {
			mWebView.stopLoading();
			ViewGroup parent = (ViewGroup) mWebView.getParent();
			if (parent != null) {
				parent.removeView(mWebView);
			}
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroyView();
	}

}
