/*
 * Holds process-wide static references that scene code reads through getters: a context, a scene
 * callback, several typed hooks and four providers. Each setter replaces the stored reference and
 * each getter returns whatever was last set, or null if nothing was. The fields are independent of
 * one another, and no setter checks its argument.
 */
package com.tencent.gamehelper.netscene;

import android.content.Context;

public class NetSceneConfig {
    /**
     * Each field is reached only through the getter and setter pair that carries its name,
     * whatever its declared type.
     */
    private static SceneCallback sceneCallback;
    private static SceneName sceneReporter;
    /**
     * Held for the life of the process. init stores the application context when one exists, so an
     * Activity passed in is not retained.
     */
    private static Context context;
    private static RequestSpec sceneChecker;
    private static IntRange sceneListener;
    private static SceneCommand sceneHandler;
    private static UrlBuilder sceneFactory;
    private static ResourceLookup sceneMonitor;

    public static void setSceneHandler(SceneCommand sceneHandler) {
        NetSceneConfig.sceneHandler = sceneHandler;
    }

    public static SceneCommand getSceneHandler() {
        return sceneHandler;
    }

    public static IntRange getSceneListener() {
        return sceneListener;
    }

    public static void setSceneListener(IntRange sceneListener) {
        NetSceneConfig.sceneListener = sceneListener;
    }


    public static SceneName getSceneReporter() {
        return sceneReporter;
    }

    public static void setSceneReporter(SceneName sceneReporter) {
        NetSceneConfig.sceneReporter = sceneReporter;
    }

    public static UrlBuilder getSceneFactory() {
        return sceneFactory;
    }

    public static void setSceneFactory(UrlBuilder sceneFactory) {
        NetSceneConfig.sceneFactory = sceneFactory;
    }

    public static void setSceneMonitor(ResourceLookup sceneMonitor) {
        NetSceneConfig.sceneMonitor = sceneMonitor;
    }

    public static ResourceLookup getSceneMonitor() {
        return sceneMonitor;
    }

    public static RequestSpec getSceneChecker() {
        return sceneChecker;
    }

    public static void setSceneChecker(RequestSpec sceneChecker) {
        NetSceneConfig.sceneChecker = sceneChecker;
    }

    public static SceneCallback getSceneCallback() {
        return sceneCallback;
    }

    public static void setSceneCallback(SceneCallback sceneCallback) {
        NetSceneConfig.sceneCallback = sceneCallback;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Stores the given context as it is, whereas init swaps in the application context.
     */
    public static void setContext(Context context) {
        NetSceneConfig.context = context;
    }

    /**
     * init only stores the context, so each of these providers stays null until its own setter is
     * called.
     */
    private static PushTokenProvider pushTokenProvider;
    private static CodecProvider codecProvider;
    private static ClientInfoProvider clientInfoProvider;
    private static AccountProvider accountProvider;

    /**
     * Uses the application context and falls back to the given context only when
     * getApplicationContext returns null. A null argument throws NullPointerException here.
     */
    public static void init(Context context) {
        setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static void setPushTokenProvider(PushTokenProvider provider) {
        pushTokenProvider = provider;
    }

    public static PushTokenProvider getPushTokenProvider() {
        return pushTokenProvider;
    }

    public static void setCodecProvider(CodecProvider provider) {
        codecProvider = provider;
    }

    public static CodecProvider getCodecProvider() {
        return codecProvider;
    }

    public static void setClientInfoProvider(ClientInfoProvider provider) {
        clientInfoProvider = provider;
    }

    public static ClientInfoProvider getClientInfoProvider() {
        return clientInfoProvider;
    }

    public static void setAccountProvider(AccountProvider provider) {
        accountProvider = provider;
    }

    public static AccountProvider getAccountProvider() {
        return accountProvider;
    }
}
