/*
 * A callback that takes a scene's command string and the scene; one variant also carries a
 * first-login flag.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.netscene.base.NetScene;

public interface SceneCallback {
    void onSceneResultWithFlag(String sceneCmd, NetScene netSceneProtocol, boolean isFirstTimeLogin);
    void onSceneResult(String sceneCmd, NetScene netSceneProtocol);
}
