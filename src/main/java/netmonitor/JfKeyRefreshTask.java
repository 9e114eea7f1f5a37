/*
 * Sends a request built from the cached es and pct values of an account and hands the reply to
 * JfKeyResponseCallback. It runs as the callback of refreshBindAccounts, so it reads values that
 * call may just have stored. account is the decrypted id used for those cache reads; res is the
 * original id under which the reply is stored.
 */
package netmonitor;

final class JfKeyRefreshTask implements Runnable {
    final String account;
    final Runnable callback;
    final String res;

    JfKeyRefreshTask(String account, String res, Runnable callback) {
        this.account = account;
        this.res = res;
        this.callback = callback;
    }

    @Override
    public void run() {
        KcLog.i("uctool", "refreshJFKey shark start:");
        String esVal = UserDataCache.getInstance().getEsValue(this.account);
        long pctVal = UserDataCache.getInstance().getPctValue(this.account);
        JfKeyPayload payload = new JfKeyPayload();
        payload.account = this.account;
        // A missing pct value reads as 0 and is sent as "0"; a missing es value is sent as null.
        payload.pctValue = String.valueOf(pctVal);
        payload.esValue = esVal;
        SharkRequest request = new SharkRequest();
        request.appId = "76";
        request.scene = 24;
        request.payload = JceCodec.encode(payload);
        try {
            SharkClient.sendShark(3515, request, new AccountInfoResponse(), 0, new JfKeyResponseCallback(this));
        } catch (Throwable th) {
            // So the caller's callback still runs when the request could not be sent.
            if (this.callback != null) {
                this.callback.run();
            }
        }
    }
}
