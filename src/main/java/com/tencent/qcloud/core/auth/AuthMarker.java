package com.tencent.qcloud.core.auth;

/**
 * 标记接口。
 */
public interface AuthMarker {
}
