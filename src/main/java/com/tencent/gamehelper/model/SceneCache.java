/*
 * Row type for a logic-layer cache looked up by f_key. It stores a raw byte body, and f_Id is
 * filled from the database row id.
 */
package com.tencent.gamehelper.model;

import com.google.gson.Gson;

/**
 * 用于逻辑层缓存
 */
public class SceneCache extends DBItem{
	
	@DBFieldAnnotation(primaryKey=1,defValue="")
	public long f_Id=-1; //主键
	public String f_key;
	public int f_zipBody;//网络包是否打包
	public byte[] f_sceneCache;
	
	public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(SceneCache.class);
	/**
	 * Declared after dbInfo because static fields initialize in text order. If it moved above
	 * dbInfo, getCreateSql would receive null.
	 */
	public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
	
	@Override
	public DBItem.DBInfo getDBInfo() {
		return dbInfo;
	}

	@Override
	public void setRowId(long rowId) {
		this.f_Id = rowId;
		
	}

	@Override
	public long getRowId() {		
		return this.f_Id;
	}

	/**
	 * key 为where条件
	 */
	@Override
	public String[] getWhereArgs() {
		return new String[]{"f_key"};
	}

	@Override
	public String toString() {
		return "" + new Gson().toJson(this);
	}


}
