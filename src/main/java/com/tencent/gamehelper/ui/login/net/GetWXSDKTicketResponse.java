/*
 * Server reply carrying a single signature string.
 */
package com.tencent.gamehelper.ui.login.net;

public class GetWXSDKTicketResponse {
    public String signature;
}
