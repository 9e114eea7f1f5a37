/*
 * Supplies the current user id used as the per-user database name.
 */
package com.tencent.gamehelper_foundation.netscene.components.db;

/**
 * 对于涉及用户隐私的缓存数据，这里对当前登录账号进行隔离管理
 */
public interface ILoginManager {
    public String getCurrentUserId();
}
