/*
 * Package name plus operation kind; defaults to an empty name and NONE.
 */
package com.tencent.xriversdk.accinterface.model

data class PackageOprData(val pkgName: String? = "", val pkgOpr: PackageOpr = PackageOpr.NONE) {

    enum class PackageOpr {
        NONE, INSTALL, UNINSTALL,REPLACE,
    }
}
