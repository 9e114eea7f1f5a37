package com.tencent.gvoice;

import android.app.Activity;

import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;

/**
 * Owns the GCloud voice engine of the app and initialises it once.
 */
public class VoiceEngineManager {

    private static final VoiceEngineManager INSTANCE = new VoiceEngineManager();

    private volatile boolean inited;
    private String appId;

    public static VoiceEngineManager getInstance() {
        return INSTANCE;
    }

    public GCloudVoiceEngine getEngine() {
        return GCloudVoiceEngine.getInstance();
    }

    public boolean isInited() {
        return inited;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Binds the engine to the activity and initialises it; 0 on success (also when already
     * initialised), else the engine's error code.
     */
    public synchronized int init(String appId, Activity activity) {
        if (inited) {
            return 0;
        }
        this.appId = appId;
        GCloudVoiceEngine engine = getEngine();
        int ret = engine.init(activity.getApplicationContext(), activity);
        if (ret == 0) {
            ret = engine.Init();
        }
        inited = ret == 0;
        return ret;
    }
}
