package com.tencent.qapmsdk.base.listener

/**
 * The base listener of all listeners
 */
interface IBaseListener {

}
