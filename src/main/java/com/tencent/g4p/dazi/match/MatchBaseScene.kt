/*
 * Base class for the match scenes: send passes this scene and its callback to SceneCenter's
 * instance, and request params default to an empty map.
 */
package com.tencent.g4p.dazi.match

import com.tencent.gamehelper.netscene.BaseNetScene
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter

abstract class MatchBaseScene : BaseNetScene() {
    fun send(callback: INetSceneCallback) {
        SceneCenter.getInstance().doScene(this, callback)
    }

    override fun getRequestParams(): HashMap<String, Any> = hashMapOf()
}
