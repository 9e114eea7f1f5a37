/*
 * Named integer server error codes for an expired access token and an invalid platform account.
 */
package com.tencent.gamehelper.request;

public class TGTServerErrorCode
{
	public static final int CO_LOGIN_USRSVR_ACCESSTOKEN_EXPIRE = -31012;
    public static final int CO_LOGIN_PLATFORM_ACCOUNT_INVALID = -32005;
}
