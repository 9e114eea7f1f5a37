package com.tencent.netlib.common

/**
 * 后台返回结果
 * @property result Int 业务执行结果
 * @property returnCode Int 服务返回码
 * @property returnMsg String 服务返回信息
 * @property data T 业务数据
 * @property popup Int
 * @property tips Any?
 * @property origin String
 */
class Result<T>(
    var result: Int,
    var returnCode: Int,
    var returnMsg: String,
    var data: T,
    var popup: Int = 0,
    var tips: Any? = null,
    var origin: String = ""
)
