package com.tencent.gamehelper.transfer;

/**
 * Scheme action codes. 20004 is not assigned here, and each value must stay distinct from the
 * others.
 */
public class SchemeConstants {

    /**
     * 打开应用
     */
    public static final int SCHEME_OPEN_APP = 20000;

    /**
     * 打开资讯频道
     */
    public static final int SCHEME_OPEN_INFORMATION = 20001;

    /**
     * 打开web页面
     */
    public static final int SCHEME_OPEN_WEB_PAGE = 20002;

    /**
     * 用于按钮点击事件的跳转
     */
    public static final int SCHEME_OPEN_BUTTON = 20003;

    /**
     * 打开资讯详情页
     */
    public static final int SCHEME_OPEN_INFODETAIL = 20005;

    /**
     * 跳转到分享页
     */
    public static final int SCHEME_OPEN_SHARE = 20006;

    /**
     * 基于 router:// 的 scheme 跳转
     */
    public static final int SCHEME_OPEN_AROUTER = 20007;

}
