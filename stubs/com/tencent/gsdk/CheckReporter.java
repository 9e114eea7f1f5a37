// Stand-in for the unserved Tencent GSDK (com.tencent.gsdk): only the members this app calls.
package com.tencent.gsdk;

import com.tencent.gsdk.utils.Logger;

/** Collects net-check results; with no GSDK upload they are only logged. */
public class CheckReporter {
    private static final CheckReporter INSTANCE = new CheckReporter();

    private CheckReporter() {
    }

    public static CheckReporter getInstance() {
        return INSTANCE;
    }

    public void reportForwardResults(String results) {
        Logger.d("forward results: " + results);
    }

    public void reportDirectResults(String results) {
        Logger.d("direct results: " + results);
    }
}
