/*
 * Adapts one SQLite file for the d interface. The constructor opens the file read-write, and the
 * three methods give its title, close it and run raw queries on it.
 */
package com.tencent.raftkit.dbbrowser;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ashokvarma.sqlitemanager.d;

class DbBrowserSqliteHelper implements d {
    String dbName;

    SQLiteDatabase database;

    DbBrowserSqliteHelper(String dbName, String path) {
        this.dbName = dbName;
        // Opening happens in the constructor, so a file that cannot be opened throws
        // SQLiteException here and no helper is created.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        Log.d("HelperRetriever", "mSQLiteDatabase = " + database);
    }

    //用来定义一个标题
    @Override
    public String a() {
        return this.dbName;
    }

    //这个方法关闭数据库连接
    @Override
    public void b() {
        database.close();
    }

    //执行传入的sql语句，数据库未打开时返回null
    @Override
    public Cursor c(@NonNull String str, String[] args) {
        // After b() has closed the database, queries return null instead of throwing.
        if (database == null || !database.isOpen()) {
            Log.d("HelperRetriever", "rawQuery return null, sqLiteDatabase = " + database);
            return null;
        }
        return database.rawQuery(str, args);
    }
}
