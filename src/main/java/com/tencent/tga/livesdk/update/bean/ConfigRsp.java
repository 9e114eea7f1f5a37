/*
 * Holds a parsed config reply, which UpdateProxy fills in; toString shows only result and
 * tv_switch, not the plugin fields.
 */
package com.tencent.tga.livesdk.update.bean;

public class ConfigRsp {
    public int result;
    public String tv_switch;
    public String plugin_ver = "";
    public String plugin_url = "";
    public String plugin_md5 = "";



    @Override
    public String toString() {
        return "result: " + result +
                "\ntv_switch: " + tv_switch + "\n";
    }
}
