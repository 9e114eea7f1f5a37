// Stand-in for the unserved Huawei HMS Agent (com.huawei.android.hms.agent): only the members this app calls.
package com.huawei.android.hms.agent.push.handler;

/** Told the result code of a token request; the token itself arrives in PushReceiver.onToken. */
public interface GetTokenHandler {
    void onResult(int rtnCode);
}
