/*
 * One hero row on a player card: name, icon, win rate, button.
 */
package com.tencent.gamehelper.ui.region.model;

import org.json.JSONObject;

public class HeroItem {
    public String heroName;
    public String heroIcon;
    public String heroWinRate;
    public JSONObject btnObj;//按钮信息
}
