/*
 * Mutable public-field holder for a repeated-hit gift display, with counters starting at zero and
 * hitId empty.
 */
package com.tencent.tga.liveplugin.live.support.bean;

public class MultiClickShowBean {
    public int begin_hit = 0;
    public int current_hit_cnt = 0;
    public String hitId = "";
    public boolean isFinish;
    public String team_id;
    public String team_name;
    public int money_type;
    public GiftConf.BaseGiftItem giftConf;



    public String match_id;
    public String roomid;
    public int balance;
}
