/*
 * User center web view that loads the value of ConfigManager.getSessionKey as its URL and exposes
 * itself through WebViewProvider.
 */
package netmonitor;

import android.content.Context;
import android.webkit.WebView;

import dualsim.common.WebViewProvider;

public class WebUserCenterView extends BaseWebView implements WebViewProvider {
    public WebUserCenterView(Context context) {
        super(context);
    }

    @Override
    public String buildUrl() {
        try {
            // Any throwable yields null, so loadUrlAsync posts nothing.
            return ConfigManager.getSessionKey();
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public WebView asWebView() {
        return this;
    }
}
