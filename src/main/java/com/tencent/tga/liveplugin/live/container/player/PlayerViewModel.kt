/*
 * Fragment-scoped view model for the player container, built on CommViewModel with LiveModel; its
 * initObservers, called from PlayerContainer.onViewCreated, registers nothing.
 */
package com.tencent.tga.liveplugin.live.container.player

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.live.container.LiveModel

class PlayerViewModel(application: Application, repository: TGARepository): CommViewModel<LiveModel>(application, repository) {
    companion object {
        const val TAG = "PlayerViewModel"
    }
    override fun initObservers(lifecycleOwner: LifecycleOwner) {

    }

}
