/*
 * Handles the response to the ticket request sent by UserCenterUrls.refreshBindAccounts. On
 * success it stores the es value, the ticket as pct value and the current time as es refresh time,
 * all keyed by the account id it was created with.
 */
package netmonitor;

import pelmelix.common.wup.taf.jce.JceStruct;

final class BindAccountCallback implements ResponseCallback {
    final String accountId;
    final Runnable callback;

    BindAccountCallback(String accountId, Runnable callback) {
        this.accountId = accountId;
        this.callback = callback;
    }

    @Override
    public void onResponse(int lstatus, int status, int retCode, int flag, JceStruct response) {
        // Any other outcome leaves the cache untouched, so the refresh-time throttle in
        // refreshBindAccounts does not hold back the next try.
        if (retCode == 0 && response != null && (response instanceof TicketResponse)) {
            TicketResponse data = (TicketResponse) response;
            UserDataCache.getInstance().setEsValue(this.accountId, data.esValue);
            UserDataCache.getInstance().setPctValue(this.accountId, data.ticket);
            UserDataCache.getInstance().setEsRefreshTime(this.accountId, System.currentTimeMillis());
        }
        // Runs whether or not the response was usable, so the chained work continues.
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
