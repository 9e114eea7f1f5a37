/*
 * Server reply holding the personal authorization value as an int.
 */
package com.tencent.gamehelper.ui.login.net;

public class GetPersonalAuthResponse {
    public int auth;
}
