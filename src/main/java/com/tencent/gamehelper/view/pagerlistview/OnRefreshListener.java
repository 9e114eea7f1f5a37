/*
 * Callback contract for a paged list's load cycle: start, empty state and completion; the shared
 * no-op instance lets a holder start with a non-null listener.
 */
package com.tencent.gamehelper.view.pagerlistview;

public interface OnRefreshListener {
    // 空实现，作为默认监听器
    OnRefreshListener instance = new OnRefreshListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onEmpty(boolean isEmpty) {
        }

        @Override
        public void onComplete() {
        }
    };

    void onStart();

    void onEmpty(boolean isEmpty);

    void onComplete();
}
