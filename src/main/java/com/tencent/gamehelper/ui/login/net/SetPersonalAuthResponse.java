/*
 * Reply to the set-authorization request; its auth field is package-private.
 */
package com.tencent.gamehelper.ui.login.net;

public class SetPersonalAuthResponse {
    int auth;
}
