/*
 * Opens the game from the app. If the game's package is installed, it builds an ACTION_VIEW intent
 * from a fixed deep-link scheme and starts it with the given context; otherwise it shows a "not
 * installed" toast.
 */
package com.tencent.gamehelper.ui.handbook.home.other

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.view.TGTToast
import java.util.Locale

object HandbookUtil {

    //跳转和平精英
    fun gotoGame(context: Context?) {
        val iSGameInstalled = Util.isAppIntalled("com.tencent.tmgp.pubgmhd")
        if (iSGameInstalled) {// 应用已安装
            val baseScheme: String =
                "pubgmhd1106467070://?exdata:method=jump_url,module=1004600,source=101"
            // The scheme has no format specifiers, so String.format returns it unchanged.
            val scheme = String.format(Locale.getDefault(), baseScheme)
            val uri = Uri.parse(scheme)
            val launcherIntent = Intent(Intent.ACTION_VIEW, uri)
            try {
                // A null context skips the launch without any toast. A failing start shows the
                // launch-failure toast instead.
                context?.startActivity(launcherIntent)
            } catch (e: Exception) {
                TGTToast.showToast("和平营地：拉起游戏失败")
            }
        } else {
            TGTToast.showToast("和平营地：游戏未安装")
        }
    }
}
