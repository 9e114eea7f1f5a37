package com.tencent.xriversdk.core

/**
 * 安装包 packageName 扫描的 封装类型
 */
enum class PkgScope {
    // 对外App需要识别 main pkg 和 extra 中的 main pkg
    E_MAIN_PKG,

    // 对外App不需要识别 main pkg 和 extra 中的 main pkg, 只需要拿到 用户选择的 extra pkg
    E_EXTRA_PKG,

    // 自己使用的 packageName
    E_SELF_PKG
}
