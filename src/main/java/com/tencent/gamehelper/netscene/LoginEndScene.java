package com.tencent.gamehelper.netscene;

/**
 * Reports the end of a login session (path of pages) for the user; same request as {@link
 * ReportAppStatusScene}.
 */
public class LoginEndScene extends ReportAppStatusScene {

    public LoginEndScene(String userId, int desktop, String reason) {
        super(userId, desktop, reason);
    }
}
