package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.netscene.base.NetScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;

/**
 * Sends scenes to the server. JSON scenes (BaseNetScene, {@link com.tencent.gamehelper.netscene.NetScene})
 * go through SceneCenter: a form POST to their URL, the JSON response (or the error) reaching
 * onNetEnd and the callback. Raw HTTP scenes (base.NetScene) go through the configured
 * SceneCallback, by default {@link HttpSceneSender}. The add/send/push... names are the same call.
 */
public class NetSceneQueue {
    private static volatile NetSceneQueue sInstance;

    private SceneCallback defaultSender;

    public static NetSceneQueue getInstance() {
        if (sInstance == null) {
            synchronized (NetSceneQueue.class) {
                if (sInstance == null) {
                    sInstance = new NetSceneQueue();
                }
            }
        }
        return sInstance;
    }

    public static NetSceneQueue a() {
        return getInstance();
    }

    public void add(ProtocolRequest scene) {
        if (scene != null) {
            SceneCenter.getInstance().doScene(scene);
        }
    }

    public void addScene(ProtocolRequest scene) {
        add(scene);
    }

    public void addNetScene(ProtocolRequest scene) {
        add(scene);
    }

    public void send(ProtocolRequest scene) {
        add(scene);
    }

    public void enqueue(ProtocolRequest scene) {
        add(scene);
    }

    public void doScene(ProtocolRequest scene) {
        add(scene);
    }

    public void push(ProtocolRequest scene) {
        add(scene);
    }

    public void submit(ProtocolRequest scene) {
        add(scene);
    }

    public void a(ProtocolRequest scene) {
        add(scene);
    }

    /**
     * The app's API takes form POSTs only, so both methods post.
     */
    public void enqueuePost(ProtocolRequest scene) {
        add(scene);
    }

    public void enqueueGet(ProtocolRequest scene) {
        add(scene);
    }

    public void enqueue(NetScene<?, ?> scene) {
        if (scene == null) {
            return;
        }
        getSender().onSceneResultWithFlag(scene.getCmd(), scene, false);
    }

    private synchronized SceneCallback getSender() {
        SceneCallback sender = NetSceneConfig.getSceneCallback();
        if (sender != null) {
            return sender;
        }
        if (defaultSender == null) {
            defaultSender = new HttpSceneSender();
        }
        return defaultSender;
    }
}
