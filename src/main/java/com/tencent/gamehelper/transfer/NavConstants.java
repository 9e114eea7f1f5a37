/*
 * Integer type codes, numbered 1000 to 1006, that NavHandler.createFragment switches on; it has no
 * case for 1006, so that code currently yields an EmptyFragment.
 */
package com.tencent.gamehelper.transfer;

public class NavConstants {

    /**
     * 打开url
     */
    public static final int OPEN_URL = 1000;

    /**
     * 打开url 附带sig动态码
     */
    public static final int OPEN_URL_WITH_SIG = 1001;

    /**
     * 打开url 附带角色信息
     */
    public static final int OPEN_URL_WITH_ROLE = 1002;

    /**
     * 打开url 不需要登录
     */
    public static final int OPEN_URL_BY_VISITOR = 1003;

    /**
     * 打开资讯列表
     */
    public static final int INFO = 1004;

    /**
     * 打开资讯视频列表
     */
    public static final int INFO_VIDEO = 1005;

    /**
     * 打开url 附带角色信息，并自动展开侧边栏菜单
     */
    public static final int OPEN_URL_WITH_ROLE_SLIDE_BY_MENU = 1006;

}
