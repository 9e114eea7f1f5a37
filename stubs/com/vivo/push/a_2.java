// Stand-in for the unserved vivo push SDK (com.vivo.push, obfuscated names as the app uses them): only the members this app calls.
package com.vivo.push;

/**
 * Push state listener (IPushActionListener). The app overrides either the plain name or the
 * shrunk one, so both exist; the SDK calls onStateChanged, which forwards to a.
 */
public interface a_2 {
    default void onStateChanged(int state) {
        a(state);
    }

    default void a(int state) {
    }
}
