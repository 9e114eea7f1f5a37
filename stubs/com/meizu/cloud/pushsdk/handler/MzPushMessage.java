// Stand-in for the unserved Meizu push SDK (com.meizu.cloud.pushsdk): only the members this app calls.
package com.meizu.cloud.pushsdk.handler;

/** A Meizu notification message; the app reads no fields of it. */
public class MzPushMessage {
}
