/*
 * Forwards JavaScript analytics calls to StatReporter under the module name Mta: page resume and
 * pause for the current Activity, and start, end and one-off custom events. Each event method logs
 * its arguments through TLog, converts the JS property map with
 * MSREventDispatcher.convertMap2Properties and passes the event id with those properties.
 */
package com.tencent.rn.interfaces;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.common.log.TLog;
import com.tencent.common.util.StatReporter;
import com.tencent.rn.mischneider.MSREventDispatcher;

public class MtaModule extends ReactContextBaseJavaModule {

    final static String TAG = MtaModule.class.getSimpleName();
    public MtaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Mta";
    }

    @ReactMethod
    public void onResume() {
        // Passes whatever Activity is current, which is null when none is attached.
        StatReporter.onResume(getCurrentActivity());
    }

    @ReactMethod
    public void onPause() {
        StatReporter.onPause(getCurrentActivity());
    }


    /**
     * 由js调用，如 MtaModule.traceEventStart('test');
     */
    @ReactMethod
    public void traceEventStart(String eventId, ReadableMap readableMap) {
        TLog.d(TAG, "traceEventStart:" + eventId + ", " + readableMap);
        // Starts an event under eventId; the matching traceEventEnd call must pass the same
        // eventId to end it.
        StatReporter.beginEvent(eventId, MSREventDispatcher.convertMap2Properties(readableMap));
    }


    /**
     * 由js调用，如 MtaModule.traceEventEnd('test');
     */
    @ReactMethod
    public void traceEventEnd(String eventId, ReadableMap readableMap) {
        TLog.d(TAG, "traceEventEnd:" + eventId + ", " + readableMap);
        // Ends the event begun by traceEventStart with this eventId, attaching the properties
        // given here.
        StatReporter.endEvent(eventId, MSREventDispatcher.convertMap2Properties(readableMap));
    }

    /**
     * 由js调用，如 MtaModule.traceEvent('test');
     */
    @ReactMethod
    public void traceEvent(String eventId, ReadableMap readableMap) {
        TLog.d(TAG, "traceEvent:" + eventId + ", " + readableMap);
        // Reports a single event with no start or end step.
        StatReporter.trackEvent(eventId, MSREventDispatcher.convertMap2Properties(readableMap));
    }
}
