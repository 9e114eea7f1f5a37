/*
 * Base for the cached models, adding a clear hook that PGStorageModelManager calls on each
 * registered model.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import androidx.lifecycle.ViewModel

abstract class DefaultViewModel: ViewModel() {

    /**
     * 清理数据
     */
    abstract fun clear()
}
