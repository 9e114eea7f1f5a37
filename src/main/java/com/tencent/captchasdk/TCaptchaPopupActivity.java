/*
 * Hosts the captcha in its own activity and returns the outcome through setResult. The app id and
 * the check data arrive as the intent extras appid and map, and onCreate builds the layout, the
 * web view and a CaptchaCoder from them. A result or an error finishes with RESULT_OK and a
 * retJson extra holding a JSON string, while the back key finishes with RESULT_CANCELED and no
 * data. onDestroy releases the coder and destroys the web view.
 */
package com.tencent.captchasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.gamehelper.ResourceIds;

import org.json.JSONObject;

public class TCaptchaPopupActivity extends Activity {

    private String appId;
    private String mapData;
    private CaptchaCoder coder;
    private float density;
    private RoundWebView webView;
    private RelativeLayout indicatorContainer;

    /**
     * The listener reads webView, indicatorContainer and density, all of which are set in
     * onCreate.
     */
    private CaptchaCoder.CaptchaCoderListener listener = new CaptchaCoder.CaptchaCoderListener() {

        @Override
        public void onResult(String json) {
            Intent res = new Intent();
            // The coder's result string is passed on unchanged under retJson.
            res.putExtra("retJson", json);
            setResult(RESULT_OK, res);
            finish();
        }

        @Override
        public void onSizeChanged(int width, int height) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            // The size is scaled by the screen density in the same way as in the dialog, so 300 x
            // 200 at density 2.0 becomes 600 x 400 pixels.
            params.width = (int) (width * density);
            params.height = (int) (height * density);
            webView.setLayoutParams(params);
            webView.setVisibility(View.VISIBLE);
            indicatorContainer.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onError(int errorCode, String info) {
            try {
                Intent res = new Intent();
                JSONObject object = new JSONObject();
                // Errors also return RESULT_OK, with ret and info packed into the retJson string,
                // so the result code alone does not separate an error from a result.
                object.put("ret", errorCode);
                object.put("info", info);
                res.putExtra("retJson", object.toString());
                setResult(RESULT_OK, res);
                finish();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Get params
        appId = getIntent().getStringExtra("appid");
        // Either extra is null if the starting intent omitted it, and both go to CaptchaCoder
        // without any check.
        mapData = getIntent().getStringExtra("map");

        setContentView(ResourceIds.layout.tcaptcha_popup);
        density = getResources().getDisplayMetrics().density;

        RelativeLayout container = (RelativeLayout) findViewById(ResourceIds.id.tcaptcha_container);
        webView = new RoundWebView(this);
        indicatorContainer = (RelativeLayout) findViewById(ResourceIds.id.tcaptcha_indicator_layout);
        // The helper returns a mode value that is passed straight to CaptchaCoder.
        int mode = CaptchaLayoutHelper.setup(this, getWindow(), container, indicatorContainer, webView);
        coder = new CaptchaCoder(this, listener, appId, webView, mapData, mode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check for back key to handle back navigation
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // The back key sets RESULT_CANCELED with no data intent before finishing, and the
                // key event is still passed to super afterwards.
                setResult(RESULT_CANCELED);
                finish();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs after super.onDestroy: it releases the coder, then detaches and destroys
        // the web view, and prints any failure instead of throwing it.
        try {
            if (coder != null) {
                coder.release();
            }
            if (webView != null) {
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
    }

}
