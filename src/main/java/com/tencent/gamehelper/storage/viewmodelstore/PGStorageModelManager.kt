/*
 * Holds one process-wide ViewModelStore behind a private owner and hands out one model instance
 * per class from it, so every caller of a model's get() shares one cache. Its constructor
 * registers for the platform logout event, which then calls clear on each model added through
 * registerModel. Models never registered are not cleared. Methods that touch the provider or the
 * registered set are synchronized on the manager.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.IEventHandler
import java.util.HashSet

/**
 * @title Store模型管理
 * @describe 利用lifeCycle ViewModel 作为内存仓库
 */
class PGStorageModelManager: IEventHandler {

    /**
     * A HashSet, so registering the same model twice keeps one entry.
     */
    private val mModelSet = HashSet<DefaultViewModel>()

    private var mModelProvider: ViewModelProvider? = null

    companion object {
        /**
         * The getter builds the manager on first read, so get() does not return null.
         */
        private var instance: PGStorageModelManager? = null
            get() {
                if (field == null) {
                    field = PGStorageModelManager()
                }
                return field


            }
            private set

        fun get() = instance!!

    }

    init {
        val owner = PGStoreOwner()
        // NewInstanceFactory builds each model with its no-argument constructor on first request;
        // later requests for the same class return that instance from the store.
        mModelProvider = ViewModelProvider(owner.viewModelStore, ViewModelProvider.NewInstanceFactory())
        EventCenter.getInstance().regEventProc(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, this)
    }

    @Synchronized
    fun clearStorage() {
        // Each model's clear decides what it drops; the base model empties only the current
        // account's map.
        val iterator = mModelSet.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            model.clear()
        }
    }

    override fun eventProc(eventId: EventId?, obj: Any?) {
        when(eventId) {
            EventId.ON_PLATFORM_ACCOUNT_LOGOUT -> clearStorage()
            else -> {}
        }
    }

    private class PGStoreOwner: ViewModelStoreOwner {

        /**
         * Created on first access and kept; nothing here clears the store, so its models live as
         * long as the manager.
         */
        private var mViewModelStore: ViewModelStore? = null

        override val viewModelStore: ViewModelStore get() {
            if (mViewModelStore == null) mViewModelStore = ViewModelStore()
            return mViewModelStore!!
        }
    }

    @Synchronized
    fun <T: ViewModel> get(modelClass: Class<T>): T? {
        // Returns null only if the provider is null, which the init block prevents.
        return mModelProvider?.get(modelClass)
    }

    @Synchronized
    fun registerModel(model: DefaultViewModel) {
        mModelSet.add(model)
    }
}
