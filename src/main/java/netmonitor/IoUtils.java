package netmonitor;

import java.io.Closeable;

/**
 * Closing without exceptions.
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    public static void closeQuietly(android.database.Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void closeQuietly(android.database.sqlite.SQLiteDatabase database) {
        if (database != null) {
            try {
                database.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
