package com.tencent.gamehelper.components.db;

/**
 * 登陆管理器
 * 数据库文件创建时使用账号ID信息，以使得每个账号数据信息之间隔离
 *
 */
public interface ILoginManager {
	/**
	 * 获取当前登陆用户ID
	 */
	public String getCurrentUserId();
}
