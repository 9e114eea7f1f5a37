/*
 * Shows the captcha in a dialog. The constructors only store the app id, the callback and the
 * check-info string, and the web view, layout and CaptchaCoder are built in onCreate. The coder
 * reports through an inner listener. That listener resizes the web view when told its size, and on
 * a result or an error passes a JSONObject to the caller's ResultCallback and closes the dialog.
 * Dismissing releases the coder and tears down the web view before the normal dismissal.
 */
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.gamehelper.ResourceIds;

import org.json.JSONObject;

public class TCaptchaDialog extends Dialog {

    private CaptchaCoder coder;

    private Context context;

    private RoundWebView webView;

    private String appid;

    private RelativeLayout indicatorContainer;

    private float density;

    private String json;

    private ResultCallback remoteListener;

    /**
     * These callbacks read webView, indicatorContainer and density, which are assigned only in
     * onCreate.
     */
    private CaptchaCoder.CaptchaCoderListener listener = new CaptchaCoder.CaptchaCoderListener() {

        @Override
        public void onResult(String result) {
            try {
                if (remoteListener != null) {
                    // If the result string is not valid JSON, the constructor throws, the
                    // exception is printed, and the dismiss below is skipped.
                    JSONObject jsObject = new JSONObject(result);
                    remoteListener.onResult(jsObject);
                }
                // The dialog closes even when no callback was supplied.
                dismiss();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onSizeChanged(int width, int height) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            // The reported size is multiplied by the screen density; for example, 300 x 200 at
            // density 2.0 becomes 600 x 400.
            params.width = (int) (width * density);
            params.height = (int) (height * density);
            webView.setLayoutParams(params);
            webView.setVisibility(View.VISIBLE);
            // The web view takes the place of the loading indicator once its size is known.
            indicatorContainer.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onError(int errorCode, String info) {
            // Dismissing first releases the coder and the web view before the error is reported,
            // even if building the JSON later fails.
            dismiss();
            try {
                if (remoteListener != null) {
                    JSONObject jsObject = new JSONObject();
                    // The error reaches the caller through the same onResult as a success, as an
                    // object with ret and info keys.
                    jsObject.put("ret", errorCode);
                    jsObject.put("info", info);
                    remoteListener.onResult(jsObject);
                    dismiss();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    public TCaptchaDialog(@NonNull Context context, int themeResId, String appId,
                          ResultCallback listener, String checkInfoMapStr) {
        super(context, themeResId);
        init(context, appId, listener, checkInfoMapStr);
    }

    public TCaptchaDialog(@NonNull Context context, String appId,
                          ResultCallback listener, String checkInfoMapStr) {
        super(context);
        init(context, appId, listener, checkInfoMapStr);
    }

    public TCaptchaDialog(@NonNull Context context, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener, String appId,
                          ResultCallback listener, String checkInfoMapStr) {
        super(context, cancelable, cancelListener);
        init(context, appId, listener, checkInfoMapStr);
    }

    private void init(@NonNull Context context, String appId,
                      ResultCallback listener, String checkInfoMapStr) {
        this.context = context;
        appid = appId;
        remoteListener = listener;
        json = checkInfoMapStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.layout.tcaptcha_popup);
        density = context.getResources().getDisplayMetrics().density;
        RelativeLayout container = (RelativeLayout) findViewById(ResourceIds.id.tcaptcha_container);
        webView = new RoundWebView(context);
        indicatorContainer = (RelativeLayout) findViewById(ResourceIds.id.tcaptcha_indicator_layout);
        // The helper arranges the window, container, indicator and web view, and returns a mode
        // value that is handed on to CaptchaCoder.
        int mode = CaptchaLayoutHelper.setup(context, getWindow(), container, indicatorContainer, webView);
        coder = new CaptchaCoder(context, listener, appid, webView, json, mode);
    }

    @Override
    public void dismiss() {
        try {
            // coder is null if dismiss runs before onCreate, and webView is also null after an
            // earlier dismiss, so both are checked.
            if (coder != null) {
                coder.release();
            }
            if (webView != null) {
                // The web view is detached from its parent before it is destroyed, and the field
                // is then cleared so that a later dismiss skips this block.
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // This runs even when teardown throws, so the dialog still closes.
        super.dismiss();
    }
}
