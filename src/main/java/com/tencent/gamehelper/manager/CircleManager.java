/*
 * Looks up circle records in local storage: the circles linked to a user through the CircleShip
 * table, one circle by circle id or by group id, and the group type stored for a group id. The
 * class is a lazily created singleton held by a nested holder class. Queries go through
 * CircleStorage, except the group-type lookup, which reads the current database directly.
 * Single-record lookups return the first matching row, or null (0 for the group type) when nothing
 * matches.
 */
package com.tencent.gamehelper.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.base.foundationutil.CloseUtil;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.storage.CircleStorage;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.List;

public class CircleManager {

    /**
     * The JVM initializes this holder only on the first getInstance call, so the instance is
     * created once and lazily, with thread safety from class initialization.
     */
    private static class Instanciate {
        private static CircleManager instance = new CircleManager();
    }

    private CircleManager() {

    }

    public static CircleManager getInstance() {
        return Instanciate.instance;
    }

    public List<Circle> getCirclesByUserId(long userId) {
        // The subquery picks the circle ids the user belongs to, and the join returns the full
        // Circle rows for those ids.
        String sql = "SELECT C.* FROM ( SELECT f_circleId FROM CircleShip WHERE CircleShip.f_belongToUserId = ?)  CR INNER JOIN  Circle C ON CR.f_circleId = C.f_circleId";
        String[] args = new String[]{ userId + ""};
        return CircleStorage.getInstance().rawQueryItemList(sql, args);
    }

    public Circle getCirclesByCircleId(long f_circleId) {
        List<Circle> circles = CircleStorage.getInstance().getSelectItemList("f_circleId = ? ", new String[]{f_circleId + ""});
        if (circles != null && circles.size() > 0) {
            return circles.get(0);

        }
        return null;
    }

    public int getBelongGroupTypeByGroupId(long groupId) {
        SQLiteDatabase sqLiteDatabase = StorageManager.getInstance().getCurDb();
        Cursor cursor = null;
        // Stays 0 when the cursor is null or the query matches no row.
        int res = 0;
        try {
            cursor = sqLiteDatabase.query(Circle.dbInfo.tableName, new String[]{"f_groupType"}, "f_groupId = ? ", new String[]{groupId + ""}, null, null, null);
            if (cursor == null)
                return res;
            if (!cursor.moveToFirst())
                return res;
            res = cursor.getInt(0);
        } finally {
            // Runs on every exit path, including the two early returns above.
            CloseUtil.closeQuietly(cursor);
        }
        return res;
    }

    public Circle getCircleByItsGroupId(long groupId) {
        List<Circle> circles = CircleStorage.getInstance().getSelectItemList("f_groupId = ?", new String[]{groupId + ""});
        if (circles != null && circles.size() > 0) {
            return circles.get(0);
        } else {
            return null;
        }
    }
}
