/*
 * Exposes one mutable static integer that other code reads as the plugin version number.
 */
package com.tencent.tga.liveplugin.networkutil;

public class PluginVersion {
    public static int version = 60072111;
}
