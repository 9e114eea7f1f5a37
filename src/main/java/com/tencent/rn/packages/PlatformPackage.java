package com.tencent.rn.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tencent.rn.common.CommonRNApiModule;
import com.tencent.rn.interfaces.PlatformInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Registers the host platform modules (PlatformInterface, CommonApi). */
public class PlatformPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new PlatformInterface(reactContext), new CommonRNApiModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
