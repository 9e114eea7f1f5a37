// Stand-in for the unserved Meizu push SDK (com.meizu.cloud.pushsdk): only the members this app calls.
package com.meizu.cloud.pushsdk.platform.message;

/** The result of a Meizu push registration. */
public class RegisterStatus {
    private String pushId;

    public String getPushId() {
        return pushId;
    }
}
