/*
 * Integer codes 1 to 6 that choose how a web address is opened, from a plain address to the app's
 * own address with a signature, role, visitor, title or account parameters added.
 */
package com.tencent.gamehelper.webview;

public class WebConstants {
    /**
     * 打开普通还是打自己服务器的地址
     */
    public final static int OPEN_URL = 1;
    /**
     * 打开自己的地址并包含签名
     */
    public final static int OPEN_URL_WITH_SIG = 2;
    /**
     * 打开自己的地址并包含角色信息
     */
    public final static int OPEN_URL_WITH_ROLE = 3;
    /**
     * 打开自己的地址并包含用户身份信息
     */
    public final static int OPEN_URL_BY_VISITOR = 4;
    /**
     * 打开自己的地址并包含角色信息及标题栏参数
     */
    public final static int OPEN_URL_WITH_TITLE_ROLE = 5;
    /**
     * 打开自己的地址并包含用户账号信息(accountId,vTicket,AcctionType)
     */
    public final static int OPEN_URL_WITH_ACCOUNT_INFO = 6;
}
