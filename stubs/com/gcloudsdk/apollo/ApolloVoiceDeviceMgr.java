// Stand-in for the unserved GCloudVoice SDK (com.gcloudsdk): only the members this app calls.
package com.gcloudsdk.apollo;

/** Audio device settings of the voice engine; only the flags are kept. */
public final class ApolloVoiceDeviceMgr {
    private static volatile boolean audioFocusEnabled;
    private static volatile boolean requestFocus = true;

    private ApolloVoiceDeviceMgr() {
    }

    public static void EnableAudioFocus(boolean enable) {
        audioFocusEnabled = enable;
    }

    public static void SetRequestFocus(boolean request) {
        requestFocus = request;
    }
}
