/*
 * A text-and-icon pair; Elite keeps a list of these.
 */
package com.tencent.gamehelper.ui.handbook.home.net.season;

public class EliteDesc {
    public String desc = ""; //精英版说明
    public String icon = ""; //精英版说明小图标
}
