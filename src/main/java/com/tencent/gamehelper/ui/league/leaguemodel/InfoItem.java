/*
 * An id paired with a name, both set by its constructor.
 */
package com.tencent.gamehelper.ui.league.leaguemodel;

public class InfoItem {

    public long id;
    public String name;

    public InfoItem(long id,String name)
    {
        this.id = id;
        this.name = name;
    }
}
