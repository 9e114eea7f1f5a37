/*
 * Callback that receives PackageOprData describing an install or uninstall change.
 */
package com.tencent.xriversdk.accinterface.callbacks

import com.tencent.xriversdk.accinterface.model.PackageOprData

interface PackageIntasllAndUninstallCallback {
    fun onPkgChangeInfo(pkgOprData: PackageOprData)
}
