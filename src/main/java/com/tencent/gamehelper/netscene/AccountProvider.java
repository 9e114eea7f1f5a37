package com.tencent.gamehelper.netscene;

/**
 * Account of the signed-in user for the scenes' common parameters; read on every request.
 */
public interface AccountProvider {
    String getUserId();

    String getToken();

    /**
     * Ticket signature of the account, or null when there is none.
     */
    String getTicketSig();
}
