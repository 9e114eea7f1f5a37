/*
 * Supplies the environment number appended to database names when debuggable.
 */
package com.tencent.gamehelper_foundation.netscene.components.db;

/**使用数据库时进行环境隔离
 */
public interface IEnviromentManager {
    public int getEnviroment();
}
