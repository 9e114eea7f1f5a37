package com.tencent.bible.db.util;

import com.tencent.bible.db.EntityInfo;

public class EntityUtils {

    /**
     * Whether a newer version of the class may keep its table (columns are added in place): true
     * for declared entities (@Table or @DbTable) with columns; other tables are rebuilt.
     */
    public static boolean isUpgradable(Class<?> type) {
        if (type == null) {
            return false;
        }
        EntityInfo<?> info = EntityInfo.of(type);
        return info.declared && !info.columns.isEmpty();
    }
}
