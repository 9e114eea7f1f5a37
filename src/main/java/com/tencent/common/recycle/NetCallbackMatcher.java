/*
 * Matches NetSceneHolder entries; there is nothing to release, so recycling succeeds for any
 * non-null holder and a stale holder just finds no host.
 */
package com.tencent.common.recycle;

public class NetCallbackMatcher extends RecycleMatcher<InnerObjectRecycler.NetSceneHolder> {

    @Override
    public boolean isInstance(Object obj) {
        return obj instanceof InnerObjectRecycler.NetSceneHolder;
    }

    @Override
    public boolean recycle(InnerObjectRecycler.NetSceneHolder netSceneHolder) {
        //当前对象暂时还没有清理方式，只要值不为空就ok
        return netSceneHolder != null;
    }
}
