/*
 * Starts a message box pull by fetching the activity-scoped LiveCommViewModel and calling its
 * pullMessageBox.
 */
package com.tencent.tga.liveplugin.live.common.messagebox

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.tencent.tga.liveplugin.base.aac.ViewModelFetcher
import com.tencent.tga.liveplugin.live.common.livecomm.LiveCommViewModel

/**
 * 消息盒子请求
 */
object MessageBoxHandler {

    fun reqMessageBox(context: Activity?) {
        // A null activity, or one that is not a FragmentActivity, is ignored without any request.
        if (context != null && context is FragmentActivity) {
            ViewModelFetcher.getActivityViewModel(context, LiveCommViewModel::class.java).pullMessageBox()
        }
    }

}
