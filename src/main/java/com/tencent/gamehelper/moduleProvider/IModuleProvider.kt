/*
 * Declares a module contract with a single creation callback, onCreate.
 */
package com.tencent.gamehelper.moduleProvider

/**
 * Description : 模块抽象
 */
interface IModuleProvider {
    fun onCreate()
}
