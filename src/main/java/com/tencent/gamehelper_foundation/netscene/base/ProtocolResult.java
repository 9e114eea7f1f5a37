/*
 * Result-code constants: 0 for success, 1 for no network, and protocol errors offset from 100,
 * such as 107 for a decode error, the code ProtocolRequest sets when decoding yields nothing.
 */
package com.tencent.gamehelper_foundation.netscene.base;

/**
 * ProtocolResult
 * 协议返回定义类
 *
 */
public interface ProtocolResult {
    /**
     * 请求返回成功
     */
    int RESULT_CODE_SUCCESS = 0;

    /**
     * 网络错误
     */
    int RESULT_NO_NETWORK = 1;
    /**
     * 协议错误开始碼
     */
    int PROTOCOL_ERROR_START = 100;
    /**
     * 网络错误
     */
    int RESULT_ERROR_NETWORK = RESULT_NO_NETWORK;
    /**
     * 未知Host错误
     */
    int RESULT_UNKOWN_HOST = PROTOCOL_ERROR_START + 3;
    /**
     * 连接超时
     */
    int SOCKET_TIME_OUT = PROTOCOL_ERROR_START + 4;
    /**
     * 连接IO错误
     */
    int IO_EXCEPTION = PROTOCOL_ERROR_START + 5;
    /**
     * 解密错误
     */
    int RESULT_DECODE_ERROR = PROTOCOL_ERROR_START + 7;

    /**
     * 没有业务包体
     */
    int RESULT_NO_BIZ_BODY = PROTOCOL_ERROR_START + 6;

    /**
     * Value 108, next after the decode error 107 and separate from SOCKET_TIME_OUT, which is 104.
     */
    int CONNECTION_TIME_OUT = PROTOCOL_ERROR_START + 8;
    /**
     * 传输错误
     */
    int ENTITY_IO_EXCEPTION = PROTOCOL_ERROR_START + 9;

    /**
     * 空指针
     */
    int RESULT_NPE_EXCEPTION = PROTOCOL_ERROR_START + 100;


}
