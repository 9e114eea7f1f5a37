package com.tencent.g4p.chat.record;

import android.app.Activity;

import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gvoice.GvoiceHelper;

/**
 * Thin wrapper over the shared GvoiceHelper instance.
 */
public class AudioRecordManager {

    private static AudioRecordManager instance;

    /**
     * Created lazily on first use, then shared.
     */
    public static AudioRecordManager getInstance(){
        if (instance == null){
            synchronized (AudioRecordManager.class){
                if (instance == null){
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the application context plus the activity, then starts the engine in message mode and
     * prepares the recorder, in that order.
     */
    public void initEngine(Activity activity){
        GvoiceHelper.getInstance().init(ActivityUtils.getApplicationContext(), activity);
        GvoiceHelper.getInstance().startEngine();
        GvoiceHelper.getInstance().setMessageMode();
        GvoiceHelper.getInstance().prepareRecorder();
    }


    /**
     * This actually starts recording; the result says whether it started.
     */
    public boolean canStartRecord(){
        return GvoiceHelper.getInstance().startRecord();
    }


    /**
     * Stops the current recording and sends it; the gain is passed through as given, possibly
     * null.
     */
    public void sendRecord(Float recordGain, GvoiceHelper.RecordCallback callback){
        GvoiceHelper.getInstance().stopAndSendRecord(recordGain, callback);
    }


    public void cancelRecord(){
        GvoiceHelper.getInstance().cancelRecord();
    }
}
