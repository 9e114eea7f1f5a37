package com.tencent.gamehelper.ui.personhomepage.entity;

/**
 * The battle type chosen on a personal homepage: the key sent to the server and its display name.
 */
public class BattleTypeOptions {
    public int key;
    public String name;

    public BattleTypeOptions() {
    }

    public BattleTypeOptions(int key, String name) {
        this.key = key;
        this.name = name;
    }
}
