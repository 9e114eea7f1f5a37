/*
 * Mutable data holder with public fields and no logic of its own; flags start false, playTime
 * starts at 1, and every text field except effectId starts as an empty string rather than null.
 */
package com.tencent.tga.liveplugin.live.common.bean;

public class FullAnimBean {
    public String effectId;
    public boolean isPriority = false;
    public int playTime = 1;
    public boolean isSelf = false;//是否为自己发

    public String effect_banner_switch = "";
    public String nick_name_color = "";
    public String banner_text_color = "";
    public String effect_banner_time = "";
    public String effect_banner_id = "";
    public String userName = "";        //昵称
    public String avater = "";      //头像
    public String giftNum = "";         //礼物数量
    public String giftName = "";        //礼物名称

    public FullAnimBean() {
    }

}
