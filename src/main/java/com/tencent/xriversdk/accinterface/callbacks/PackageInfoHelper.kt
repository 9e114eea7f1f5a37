/*
 * Abstraction for querying installed packages and single package info by flags.
 */
package com.tencent.xriversdk.accinterface.callbacks

import android.content.pm.PackageInfo

interface PackageInfoHelper {
    fun getInstalledPackages(flags: Int): List<PackageInfo>
    fun getPackageInfo(packageName: String, flags: Int): PackageInfo
}
