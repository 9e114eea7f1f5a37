package com.tencent.gamehelper.appWidget.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gamehelper.appWidget.contact.WidgetContact.ContactColumn;

/**
 * 小组件好友数据库: one table of the friends shown by the contact widget. The rows are a cache of
 * the server's list, so an upgrade rebuilds the table rather than migrating it.
 */
public class WidgetDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "app_widget_contact.db";
    private static final int DB_VERSION = 2;

    public WidgetDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(WidgetContact.getCreateTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ContactColumn.TABLE_NAME);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
