/*
 * Plain record of a titled entry with pinned, enabled and visible flags and a timestamp.
 */
package com.tencent.gamehelper.entity;

public class FlagRecord {
    public String title;
    public boolean pinned;
    public boolean enabled;
    public boolean visible;
    public long timestamp;
}
