/*
 * Marks data that carries a timestamp, which ReflectiveTableModel exports as a date column.
 */
package com.tencent.raftkit.monitor;

/**
 * 带有时间戳的数据接口
 * <p>
 */
public interface Timestamped {

    /**
     * ReflectiveTableModel passes this value to new Date(long), so it is read as epoch
     * milliseconds.
     */
    long getTimestamp();

}
