// Stand-in for the unserved desugar runtime (com.google.devtools.build.android.desugar.runtime):
// only the members this app calls. On a current runtime the plain Throwable method does the work.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
