/*
 * Price and product id for one elite tier, plus a list of description lines, each with an icon.
 */
package com.tencent.gamehelper.ui.handbook.home.net.season;

import java.util.ArrayList;

public class Elite {
    public int djOrigPrice = 0; //原价
    public int djCurPrice = 0; //现价
    public String productID = "";
    public ArrayList<EliteDesc> eliteBuyDesc = new ArrayList<>();
}
