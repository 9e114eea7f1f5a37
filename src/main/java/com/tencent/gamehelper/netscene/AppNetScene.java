package com.tencent.gamehelper.netscene;

/**
 * Base of the paged list requests of the app's own API (square, subscribe lists); sent with
 * SceneCenter or {@link NetSceneQueue} like any {@link NetScene}.
 */
public abstract class AppNetScene extends NetScene {
}
