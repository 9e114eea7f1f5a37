package com.tencent.gamehelper.entity;

/**
 * A bottom menu tab: the button id (tab) and the fragment tag it shows.
 */
public class MenuButton {
    public int tab;
    public String tag;

    public MenuButton(int tab, String tag) {
        this.tab = tab;
        this.tag = tag;
    }
}
