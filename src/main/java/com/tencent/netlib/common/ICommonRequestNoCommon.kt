package com.tencent.netlib.common

/**
 * 该接口标记需要返回原始的数据
 *
 */
interface ICommonRequestNoCommon
