package com.tencent.gamehelper.map;

/**
 * Data behind one map marker: the position AbstractMarkerManager places it at.
 */
public class MarkerItem {
    public double latitude;
    public double longitude;
}
