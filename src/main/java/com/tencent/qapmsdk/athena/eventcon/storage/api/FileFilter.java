/*
 * Interface that decides whether a given File is accepted.
 */
package com.tencent.qapmsdk.athena.eventcon.storage.api;

import java.io.File;

public interface FileFilter {

    boolean accept(File file);

}
