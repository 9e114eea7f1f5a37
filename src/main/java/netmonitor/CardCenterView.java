/*
 * Web view whose URL is the personal center URL with autoJump true; any failure while building it
 * gives null, so nothing is loaded.
 */
package netmonitor;

public class CardCenterView extends BaseWebView {
    protected CardCenterView() {
        super(null);
    }

    @Override
    public String buildUrl() {
        try {
            return UserCenterUrls.buildPersonalCenterUrl(true);
        } catch (Throwable th) {
            return null;
        }
    }
}
