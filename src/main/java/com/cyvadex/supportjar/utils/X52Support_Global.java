package com.cyvadex.supportjar.utils;

/**
 * Global switches of the plugin support library.
 */
public class X52Support_Global {

    /** Folder name of the library's files on external storage. */
    public static String ProductName = "x5support";

    /** Extra diagnostic output to System.err. */
    public static boolean OPEN_LOG = false;
}
