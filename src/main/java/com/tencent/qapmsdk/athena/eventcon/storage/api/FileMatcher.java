/*
 * Interface that tests whether a given File matches.
 */
package com.tencent.qapmsdk.athena.eventcon.storage.api;

import java.io.File;

public interface FileMatcher {

    boolean matches(File file);

}
