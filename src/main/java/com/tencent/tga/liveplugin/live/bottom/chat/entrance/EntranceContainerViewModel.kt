/*
 * Keeps the registered entrances and passes container events on to each of them. registerEntrance
 * appends and initialises entrances in argument order. A "CHANNEL_CHANGE_FINISHED" bus event
 * updates all of them, orientation changes are forwarded, and release releases each one and then
 * empties the list.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.entrance

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.data.TGARepository

class EntranceContainerViewModel(application: Application, val repository: TGARepository) : CommViewModel<EntranceContainerModel>(application, repository) {
    val entranceList: MutableList<IEntrance> = ArrayList<IEntrance>()

    override fun initObservers(owner: LifecycleOwner) {
        // Tied to the owner's lifecycle, so updates stop once that owner is destroyed.
        LiveEventBus.get<Any>("CHANNEL_CHANGE_FINISHED").observe(owner, Observer<Any> {
            update()
        } as androidx.lifecycle.Observer<in Any>)
    }

    private fun update() {
        for (entrance : IEntrance in entranceList) {
            entrance.update()
        }
    }

    fun onConfigurationChanged(orientation: Int) {
        for (entrance : IEntrance in entranceList) {
            entrance.onConfigurationChanged(orientation)
        }
    }

    fun registerEntrance(vararg entrances: IEntrance) {
        for (entrance : IEntrance in entrances) {
            // Each entrance is in the list before its init runs, and entrances are initialised one
            // at a time in argument order.
            entranceList.add(entrance)
            entrance.init()
        }
    }

    fun release() {
        for (entrance : IEntrance in entranceList) {
            entrance.release()
        }
        // After clearing, later channel or orientation events reach no entrance until new ones are
        // registered.
        entranceList.clear()
    }
}
