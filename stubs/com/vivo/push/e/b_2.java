// Stand-in for the unserved vivo push SDK (com.vivo.push, obfuscated names as the app uses them): only the members this app calls.
package com.vivo.push.e;

/** A notification message (UPSNotificationMessage); the app reads no fields of it. */
public class b_2 {
}
