// Stand-in for the unserved Meizu push SDK (com.meizu.cloud.pushsdk): only the members this app calls.
package com.meizu.cloud.pushsdk.notification;

/** Holds the settings used when the SDK builds a notification. */
public class PushNotificationBuilder {
    private int statusBarIcon;

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }
}
