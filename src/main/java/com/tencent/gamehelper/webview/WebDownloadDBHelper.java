/*
 * Records offline-package download progress in a SQLite table so interrupted downloads can resume
 * and finished ones can be recognised. Each download thread keeps one row per thread id and url,
 * whose download_size is the next byte offset to fetch. A finished package gets its own row with
 * finished_tag set. getInstance must run first because it opens the shared static database that
 * every query and write uses. All data methods are synchronized on the single instance, so calls
 * from several download threads run one at a time.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gamehelper.global.GameTools;

/**
 * Desc : 提供离线包下载的数据库接口类
 */
public class WebDownloadDBHelper extends SQLiteOpenHelper {

    private final static String dbName = "webdownload.db";
    private static final String tableName = "webdownload_info";
    /**
     * finished_tag defaults to 0, so per-thread progress rows never count as finished; only
     * insertFinishedDownloadData sets it.
     */
    private final String createSql = "create table if not exists " + tableName + "( " + "_id integer primary key autoincrement , " + "thread_id integer not null , " + "download_size integer not null , " + "url text not null , " + "finished_tag integer default 0" + ")";
    // 单例模式
    private static WebDownloadDBHelper instance = null;

    /**
     * Opened once in getInstance and shared by all data methods; it stays null until getInstance
     * has run.
     */
    private static SQLiteDatabase mDatabase = null;

    private WebDownloadDBHelper(Context context) {
        super(context, dbName, null, 1);
    }

    /**
     * The method is already synchronized, so the inner class lock and second null check only
     * repeat that guard; the first call builds the helper from the app context and opens the
     * database.
     */
    public static synchronized WebDownloadDBHelper getInstance() {
        if (instance == null) {
            synchronized (WebDownloadDBHelper.class) {
                if (instance == null) {
                    instance = new WebDownloadDBHelper(GameTools.getInstance().getContext());
                    // Android normally returns the same writable database here unless it can only
                    // be opened read-only, and the execSQL writes below depend on that.
                    mDatabase = instance.getReadableDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public synchronized void deleteData(String url) {
        // Removes every row for the url at once: all threads' positions and any finished marker,
        // so the next download of that url starts from zero.
        mDatabase.execSQL("delete from " + tableName + " where url=? ", new Object[] { url });
        System.out.println("Thread   delete record data  by url " + url);
    }

    /**
     * Returns 0 when no row matches, for example for a thread that has never saved progress, so
     * the caller falls back to its own start offset; if several rows match, only the first one is
     * read.
     */
    public synchronized int getDownloadPosition(int threadId, String url) {
        Cursor cursor = null;
        int ret = 0;
        try {
            cursor = mDatabase.rawQuery("select download_size from " + tableName + " where thread_id=? and url=?", new String[] { "" + threadId, url });
            if (cursor == null || cursor.getCount() == 0) {
                ret = 0;
            } else {
                if (cursor.moveToNext()) {
                    ret = cursor.getInt(0);
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Adds a new row every time and does not replace an existing one, so calling it twice for the
     * same thread and url leaves duplicate rows.
     */
    public synchronized void insertData(int threadId, int pos, String url) {
        mDatabase.execSQL("insert into  " + tableName + "(thread_id ,download_size, url) values(?,?,?)", new Object[] { threadId, pos, url });
        System.out.println("Thread " + threadId + "  insert pos = " + pos);
    }

    /*
     * 插入下载完成的离线包URL在数据库中
     * 
     * 线程id和下载的文件大小用-1填充，finished_tag记录完成标志，
     * 以后根据url查询finished_tag是否为1，即可判断该url文件是否已下载完成。
     */
    public synchronized void insertFinishedDownloadData(String url, int finished) {
        // Thread id and size are -1, so this marker row sits apart from the per-thread progress
        // rows for the same url.
        mDatabase.execSQL("insert into  " + tableName + "(thread_id ,download_size, url , finished_tag) values(?,?,?,?)", new Object[] { -1, -1, url, finished });
    }

    public synchronized void updateData(int threadId, int pos, String url) {
        // Only changes rows that already exist; if no row was inserted for this thread id and url,
        // the update affects nothing and getDownloadPosition keeps returning 0.
        mDatabase.execSQL("update " + tableName + " set download_size=? where thread_id=? and url=? ", new Object[] { pos, threadId, url });
    }

    /*
     * 判断一个URL对应的下载文件是否已下载完成
     */
    public synchronized boolean isFinishedDownload(String url) {
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery("select finished_tag from " + tableName + " where url=?", new String[] { url });
            if (cursor == null || cursor.getCount() == 0) {
                return false;
            } else {
                // A url can have several rows (progress rows with tag 0 plus a marker), so all of
                // them are scanned and any row with tag 1 counts as finished.
                while (cursor.moveToNext()) {
                    int finished_tag = cursor.getInt(0);
                    if (finished_tag == 1)
                        return true;
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
