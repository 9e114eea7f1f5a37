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
        // enterPrepare runs init, resume, speech-to-text (message) mode and the message key request.
        GvoiceHelper.getInstance().enterPrepare(activity);
    }


    /**
     * This actually starts recording; the result says whether it started.
     */
    public boolean canStartRecord(){
        return GvoiceHelper.getInstance().startRecording();
    }


    /**
     * Stops the current recording and sends it, returning its length in seconds; the gain is
     * unused, possibly null.
     */
    public Float sendRecord(Float recordGain, GvoiceHelper.ResultCallback callback){
        return GvoiceHelper.getInstance().stopRecordingAndUpload(callback);
    }


    public void cancelRecord(){
        GvoiceHelper.getInstance().stopRecording();
    }
}
