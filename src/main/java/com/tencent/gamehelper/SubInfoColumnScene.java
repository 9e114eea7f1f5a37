package com.tencent.gamehelper;

import com.tencent.gamehelper.model.ColumnInfo;

/**
 * Turns a column's subscription (push) on (1) or off (0); the request of
 * {@link com.tencent.gamehelper.netscene.SubInfoColumnScene}, taking the column itself.
 */
public class SubInfoColumnScene extends com.tencent.gamehelper.netscene.SubInfoColumnScene {

    public SubInfoColumnScene(ColumnInfo columnInfo, int subFlag) {
        super(columnInfo == null ? 0L : columnInfo.f_columnId, subFlag);
    }
}
