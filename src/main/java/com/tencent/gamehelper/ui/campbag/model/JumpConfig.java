/*
 * Jump target for an item's use button: controller, URI, parameter and type.
 */
package com.tencent.gamehelper.ui.campbag.model;

public class JumpConfig {

    public String controller;
    public String uri;
    public String param;
    public int type;
}
