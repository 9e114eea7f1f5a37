// Stand-in for the unserved Meizu push SDK (com.meizu.cloud.pushsdk): only the members this app calls.
package com.meizu.cloud.pushsdk.platform.message;

/** A Meizu push status result; the app reads no fields of it. */
public class SubAliasStatus {
}
