/*
 * Pairs a type test with a cleanup step that reports success.
 */
package com.tencent.common.recycle;

public abstract class RecycleMatcher<T> {
    /**
     * 判断当前对象是否是当前实例
     */
    public abstract boolean isInstance(Object obj);

    /**
     * 对象销毁
     */
    public abstract boolean recycle(T t);
}
