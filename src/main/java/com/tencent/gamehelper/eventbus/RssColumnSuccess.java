/*
 * Event payload holding the ColumnInfo reference passed to its constructor.
 */
package com.tencent.gamehelper.eventbus;

import com.tencent.gamehelper.model.ColumnInfo;

public class RssColumnSuccess {
    public ColumnInfo columnInfo;

    public RssColumnSuccess(ColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
    }
}
