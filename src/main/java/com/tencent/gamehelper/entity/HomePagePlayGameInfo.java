/*
 * Carries a title, a sort index and a pinned flag as a DBItem; title starts as an empty string
 * rather than null, and pinned starts false.
 */
package com.tencent.gamehelper.entity;

import com.tencent.gamehelper.model.DBItem;

public class HomePagePlayGameInfo extends DBItem {
    public String title = "";
    public int sortIndex;
    public boolean pinned = false;

    @Override
    public DBInfo getDBInfo() {
        return null;
    }

    @Override
    public void setRowId(long rowId) {

    }

    @Override
    public long getRowId() {
        return 0;
    }
}
