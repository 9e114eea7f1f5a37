package com.tencent.rn.mischneider;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * JS <-> native event bridge. JS calls onEvent / onEventCallback; the events are handled by an
 * MSREventDispatcher attached to the current activity. Native emits events to JS through the
 * device event emitter.
 */
public class MSREventBridgeModule extends ReactContextBaseJavaModule implements MSREventBridgeEventEmitter {

    public static final String NAME = "MSREventBridge";

    private final MSREventDispatcher mDispatcher = new MSREventDispatcher();

    public MSREventBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    private MSREventDispatcher dispatcher() {
        Activity activity = getCurrentActivity();
        mDispatcher.attachActivity(activity);
        if (activity instanceof MSREventBridgeInstanceManagerProvider) {
            mDispatcher.attachMSREventBridgeInstanceManagerProvider((MSREventBridgeInstanceManagerProvider) activity);
        }
        return mDispatcher;
    }

    @ReactMethod
    public void onEvent(String name, ReadableMap info) {
        dispatcher().handleEvent(name, info);
    }

    @ReactMethod
    public void onEventCallback(String name, ReadableMap info, final Callback callback) {
        dispatcher().handleCallbackEvent(name, info, new MSREventBridgeReceiverCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.invoke(null, result);
            }

            @Override
            public void onFailure(Object result) {
                callback.invoke(result, null);
            }
        });
    }

    @Override
    public void emitEvent(String eventName, @Nullable WritableMap event) {
        emit(getReactApplicationContext(), eventName, event);
    }

    @Override
    public void emitEventForActivity(Activity activity, String eventName, @Nullable WritableMap event) {
        if (activity == getCurrentActivity()) {
            emitEvent(eventName, event);
        }
    }

    /** Emits to the JS of the provider's React instance; does nothing before that instance runs. */
    public static void emitEventForActivity(Activity activity, MSREventBridgeInstanceManagerProvider provider,
                                            String eventName, @Nullable WritableMap event) {
        if (provider == null) {
            return;
        }
        ReactInstanceManager manager = provider.getEventBridgeReactInstanceManager();
        if (manager == null) {
            return;
        }
        emit(manager.getCurrentReactContext(), eventName, event);
    }

    private static void emit(ReactContext context, String eventName, @Nullable WritableMap event) {
        if (context == null || !context.hasActiveReactInstance()) {
            return;
        }
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, event);
    }
}
