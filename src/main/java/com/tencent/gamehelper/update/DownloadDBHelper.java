/*
 * SQLite store for multi-threaded update downloads. Progress rows are keyed by thread_id and url,
 * and marker rows with thread_id and download_size of -1 record finished packages. getInstance
 * lazily builds the single helper from the app context and opens the database once into the static
 * mDatabase. Every data method uses that field, so getInstance must run first. All data methods
 * are synchronized, so their reads and writes do not interleave.
 */
package com.tencent.gamehelper.update;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gamehelper.global.GameTools;

/**
 * 管理多线程下载更新
 */
public class DownloadDBHelper extends SQLiteOpenHelper{

	private final static String dbName = "appdownload.db";
	private static DownloadDBHelper instance;
	private static SQLiteDatabase mDatabase;
	private final static String tableName = "download_info";
	/**
	 * finished_tag defaults to 0, so progress rows from insertData never count as finished.
	 */
	private final String createSql = "create table if not exists "
			+ tableName
			+ "( _id integer primary key autoincrement , "
			+ "thread_id integer not null , "
			+ "download_size integer not null , "
			+ "url text not null , "//完成下载标志位字段
			+ "finished_tag integer default 0)";

	/**
	 * Schema version 1; onUpgrade does nothing, so any schema change needs code there.
	 */
	private DownloadDBHelper(Context context) {
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          int oldVersion, int newVersion) {
		// 数据库版本更新的时候才用
	}

	/**
	 * 获取单例
	 * @return DownloadDBHelper
	 */
	public synchronized static DownloadDBHelper getInstance() {
		// The outer method is already synchronized, so the inner double check adds no further
		// exclusion.
		if (instance == null) {
			synchronized (DownloadDBHelper.class) {
				if (instance == null) {
					instance = new DownloadDBHelper(GameTools.getInstance().getContext());
					// The database is opened only here; calling a data method before getInstance
					// dereferences a null mDatabase.
					mDatabase = instance.getReadableDatabase();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 根据线程ID和url获取下载进度
	 * @param threadId 线程ID
	 * @param url url
	 * @return 下载进度
	 */
	public synchronized int getDownloadPosition(int threadId, String url){
		Cursor cursor = null;
		// Returns 0 when no row matches; if duplicates exist, only the first row returned is read.
		int position = 0;
		try {
			cursor = mDatabase
					.rawQuery(
							"select download_size from download_info where thread_id=? and url=?",
							new String[] { threadId + "", url });
			if(cursor == null || cursor.getCount() == 0){
				return position;
			}
			if (cursor.moveToNext()) {
				position = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return position;
	}


	/**
	 * 插入数据
	 * @param threadId 线程ID
	 * @param position 下载的进度
	 * @param url url
	 */
	public synchronized void insertData(int threadId, int position, String url){
		// No existing-row check is made, so inserting twice for the same thread and url leaves
		// duplicate rows.
		mDatabase.execSQL(
				"insert into  download_info(thread_id ,download_size, url) values(?,?,?)",
				new Object[] { threadId, position, url });
		System.out.println("Thread " + threadId + "  insert pos = " + position);
	}

	/**
	 * 更新数据
	 * @param threadId 线程ID
	 * @param position 位置
	 * @param url url
	 */
	public synchronized void updateData(int threadId, int position, String url){
		// Changes every matching row and silently does nothing if none exist, so a row must be
		// inserted first.
		mDatabase
		.execSQL(
				"update download_info set download_size=? where thread_id=? and url=? ",
				new Object[] { position, threadId, url });
	}
	
	/**
	 * 删除下载
	 * @param url url
	 */
	public synchronized void deleteData(String url){
		//删除本地下载记录
		mDatabase.execSQL(
				"delete from download_info where url=? ",
				new Object[] { url });
		// By this point every row for the url is gone, both progress rows and finished markers.
		System.out.println("Thread   delete record data  by url " + url);
	}

	/**
	 * 插入已经下载的包的信息
	 * @param url url
	 * @param finishedTag 标志
	 */
	public synchronized void insertFinishedDownloadData(String url , int finishedTag){
		// The -1 values in thread_id and download_size set this marker apart from progress rows;
		// finishedTag is stored exactly as given.
		mDatabase.execSQL(
				"insert into  download_info(thread_id ,download_size, url , finished_tag) values(?,?,?,?)",
				new Object[] { -1, -1, url , finishedTag});
	}

	/**
	 * 检查旧包是否下载完成
	 * @param url 旧包的下载地址
	 * @return 是否已经下载完成
	 */
	public synchronized boolean isFinishedDownload(String url){
		Cursor cursor = null;
		try {
			cursor = mDatabase
					.rawQuery(
							"select finished_tag from download_info where url=?",
							new String[] { url });
			if(cursor == null || cursor.getCount() == 0){
				return false;
			}
			// Scans every row for the url and returns true on the first finished_tag of 1. For
			// example, a progress row (tag 0) plus a marker inserted with tag 1 gives true, while
			// markers with other tags give false.
			while (cursor.moveToNext()) {
				int finished = cursor.getInt(0);
				if(finished == 1){
					return true;
				}
			}
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
