/*
 * Cursor factory for SQLiteDatabase that builds plain SQLiteCursor objects and can log each
 * query's text.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

public class SQLiteCursorFactory implements SQLiteDatabase.CursorFactory {
	private boolean debugQueries = false;  
	  
    public SQLiteCursorFactory() {  
    }  
      
    public SQLiteCursorFactory(boolean debugQueries) {  
        this.debugQueries = debugQueries;  
    }  
      
    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {  
        // Logging happens only when the flag was set to true in the constructor; the default
        // constructor leaves it off.
        if (debugQueries) {  
            Log.d("SQL", query.toString());  
        }  
        return new SQLiteCursor(masterQuery, editTable, query);  
    } 

}
