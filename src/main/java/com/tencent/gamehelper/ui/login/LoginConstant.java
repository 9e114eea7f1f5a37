/*
 * Holds the preference key string for the agreement checkbox state.
 */
package com.tencent.gamehelper.ui.login;

/**
 * 登录相关常量
 */
public class LoginConstant {
    public static final String KEY_AGREEMENT_CHECK_STATE = "KEY_AGREEMENT_CHECK_STATE";
}
