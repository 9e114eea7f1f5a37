/*
 * Holds one parsed name and value pair; icon stays null unless it is set after construction.
 */
package com.tencent.g4p.battlerecordv2.data;

public class BattleRecordKVData {
    public String name;
    public String value;
    public String icon;

    public BattleRecordKVData(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
