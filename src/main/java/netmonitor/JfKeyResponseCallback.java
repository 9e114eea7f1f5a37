/*
 * Handles the reply to JfKeyRefreshTask's request. When the reply has a positive account id and a
 * non-empty login key, it stores an encrypted ticket built from both, plus the current time, under
 * the parent's res key. The parent's callback runs in every case.
 */
package netmonitor;

import android.text.TextUtils;

import pelmelix.common.wup.taf.jce.JceStruct;

class JfKeyResponseCallback implements ResponseCallback {
    final JfKeyRefreshTask parent;

    JfKeyResponseCallback(JfKeyRefreshTask parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(int lstatus, int status, int retCode, int flag, JceStruct response) {
        if (retCode == 0 && response != null && (response instanceof AccountInfoResponse)) {
            AccountInfoResponse data = (AccountInfoResponse) response;
            if (data.accountId > 0 && !TextUtils.isEmpty(data.loginKey)) {
                // The refresh time is written only on success, so a failed reply does not start
                // the throttle interval checked in refreshJfKey.
                UserDataCache.getInstance().setJfRefreshTime(this.parent.res, System.currentTimeMillis());
                UserDataCache.getInstance().setJfKey(this.parent.res, UserCenterUrls.encryptAccountTicket(data.accountId, data.loginKey));
            }
        }
        if (this.parent.callback != null) {
            this.parent.callback.run();
        }
    }
}
