// Stand-in for the unserved GCloudVoice SDK (com.gcloudsdk): only the members this app calls.
package com.gcloudsdk.apollo;

/** Low-level voice engine; with no native engine, pausing has nothing to stop. */
public final class ApolloVoiceEngine {
    private ApolloVoiceEngine() {
    }

    public static int Pause() {
        return 0;
    }
}
