/*
 * Holds the strategy home page's cards and list, both empty rather than null by default.
 */
package com.tencent.gamehelper.ui.strategy.net;

import java.util.ArrayList;

public class StrategyHomePageResponse {
    public ArrayList<StrategyCard> cards = new ArrayList<>();
    public ArrayList<StrategyList> list = new ArrayList<>();
}
