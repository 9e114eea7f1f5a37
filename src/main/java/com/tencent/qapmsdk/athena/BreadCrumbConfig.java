/*
 * Holds two mutable static settings, an upload mode and a minimum upload interval.
 */
package com.tencent.qapmsdk.athena;

public class BreadCrumbConfig
{

    public static byte UPLOAD_MODE = 1;
    
    
    public static int UPLOAD_MIN_INTERVAL = 15;
}
