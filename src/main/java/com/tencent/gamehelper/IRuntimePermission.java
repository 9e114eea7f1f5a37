/*
 * Pairs three permission requests (location, external storage, camera) with the result callbacks
 * an implementer receives. Location and camera each have granted, denied and denied-forever
 * callbacks, while external storage has only granted and denied.
 */
package com.tencent.gamehelper;

public interface IRuntimePermission {

    /**
     * 获取定位权限
     */
    void onLocationPermissionGot();

    /**
     * 获取定位权限被拒绝
     */
    void onLocationPermissionDenied();

    /**
     * 获取定位权限被拒绝且不再询问
     */
    void onLocationPermissionDeniedForever();

    /**
     * 获取外部存储权限
     */
    void onAccessExtStoragePermissionGot();

    /**
     * 获取外部存储权限被拒绝
     */
    void onAccessExtStoragePermissionDenied();

    /**
     * 获取相机权限
     */
    void onCameraPermissionGot();

    /**
     * 获取相机权限被拒绝
     */
    void onCameraPermissionDenied();

    /**
     * 获取相机权限被拒绝且不再询问
     */
    void onCameraPermissionDeniedForever();

    /**
     * 申请定位权限
     */
    void requestLocationPermission();

    /**
     * 申请外部存储权限
     */
    void requestAccessExtStoragePermission();

    /**
     * 申请相机权限
     */
    void requestCameraPermission();

}
