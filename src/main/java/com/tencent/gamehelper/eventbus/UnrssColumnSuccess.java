/*
 * Event payload holding the ColumnInfo reference passed to its constructor.
 */
package com.tencent.gamehelper.eventbus;

import com.tencent.gamehelper.model.ColumnInfo;

public class UnrssColumnSuccess {
    public ColumnInfo columnInfo;

    public UnrssColumnSuccess(ColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
    }
}
