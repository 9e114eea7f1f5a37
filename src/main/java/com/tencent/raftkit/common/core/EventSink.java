package com.tencent.raftkit.common.core;

/**
 * 事件发射器，可向发射不同类型的事件
 * @param <D> 需要发的事件
 */
public interface EventSink<D> {

    /**
     * 发射事件
     * @param data 事件数据
     */
    void post(D data);
}
