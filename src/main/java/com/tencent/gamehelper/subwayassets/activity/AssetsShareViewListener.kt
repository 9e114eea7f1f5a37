/*
 * Turns the activity's share view into an image and opens the share dialog for it. The bitmap is
 * merged from the view inside onReady, and the image file is prepared on a background thread. The
 * dialog is then shown back on the UI thread, and the progress indicator is hidden only after
 * that.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.view.View
import com.tencent.common.media.BitmapUtils
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.permission.PermissionData
import com.tencent.gamehelper.ui.share.ImageShareDialog2
import com.tencent.gamehelper.ui.share.ShareConfig
import com.tencent.gamehelper.ui.share.ShareUtil
import com.tencent.gamehelper.utils.interfaces.OnShareViewReadyListener

/**
 * @Description: 戰利品（收集）整體分享圖的監聽
 */
class AssetsShareViewListener(private val activity: SubwayAssetsActivity) : OnShareViewReadyListener {
    override fun onReady() {
        val listViews: ArrayList<View> = ArrayList()
        // The share view is asserted non-null, so a null view throws before any thread work
        // starts.
        listViews.add(activity.mAssetShareView!!)
        val bitmap = BitmapUtils.mergeViewsToBitmap(activity, null, listViews, null, true)
        ThreadPool.runOnNonUIThread(Runnable {
            val imagePath = ImageShareDialog2.preHandleBitmap(bitmap)
            ThreadPool.runUITask(Runnable {
                // The activity can be destroyed while the file is written; returning here skips
                // both the dialog and hiding the progress.
                if (activity.isDestroyed_()) return@Runnable
                val config = ShareConfig()
                config.reportArg = "地铁战利品"
                config.imagePath = imagePath
                // Saving from the dialog first requests storage permission, and each share target
                // click is logged with its id.
                ImageShareDialog2.showDialog(activity, bitmap, config, ShareUtil.ShareAction.SHARE_ACTION_ASSETS, "地铁战利品",
                    {
                        //  保存图片时，需要检查存储权限
                        activity.requestAccessExtStoragePermission(PermissionData.Storage.TYPE_SHARE_IMAGE)
                    },
                    object : ImageShareDialog2.IShareItemClickReporter {
                        override fun onClickReport(shareId: Int) {
                            //  埋点上报
                            activity.shareModuleLogData(shareId)
                        }
                    })
                activity.hideProgress()
            })
        })
    }
}
