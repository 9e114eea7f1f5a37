// Stand-in for the XRiver acceleration SDK's DeviceInfoHolder, which is not served: it holds the
// device facts the host app hands in.
package com.tencent.xriversdk.utils

import android.content.pm.PackageInfo

object DeviceInfoHolder {
    @Volatile
    var androidId = ""
        private set
    @Volatile
    var model = ""
        private set
    @Volatile
    var installPkgList: List<PackageInfo> = emptyList()
        private set

    @JvmStatic
    fun setAndroidId(androidId: String) {
        this.androidId = androidId
    }

    @JvmStatic
    fun setModel(model: String) {
        this.model = model
    }

    @JvmStatic
    fun setInstallPkgList(list: List<PackageInfo>) {
        installPkgList = list.toList()
    }
}
