package com.tencent.gamehelper.components.db;

/**
 * 环境管理器接口
 * Android客户端需要支持不同环境, 各环境之间数据必须隔离
 *
 */
public interface IEnviromentManager {
	/**
	 * 获取当前环境值
	 */
	public int getEnviroment();
}
