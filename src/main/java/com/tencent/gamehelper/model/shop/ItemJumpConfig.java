package com.tencent.gamehelper.model.shop;

/**
 * type is an int code from the list below. controller, uri and param are plain strings.
 */
public class ItemJumpConfig {
    /**
     * 跳转的方式<br>
     * 1 - 跳转到H5<br>
     * 2 - 直接调用存在的控制器<br>
     * 3 - 直接使用使用方式
     */
    public int type;
    /**
     * 控制器名字
     */
    public String controller;
    /**
     * scheme://
     */
    public String uri;
    /**
     * 外带参数，第一个界面的参数
     */
    public String param;
}
