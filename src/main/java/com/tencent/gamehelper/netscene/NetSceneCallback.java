package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

/**
 * Result callback of a scene queued with {@link NetSceneQueue}. It is an INetSceneCallback, so it
 * can be given to any scene's setCallback.
 */
public interface NetSceneCallback extends INetSceneCallback {
}
