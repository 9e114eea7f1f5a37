/*
 * Callbacks for a list refresh: start, completion, and whether the result was empty. NO_OP is a
 * shared instance that ignores all three.
 */
package com.tencent.gamehelper.view.pagerlistview;

public interface RefreshListener {
    void onStart();

    void onComplete();

    void onEmpty(boolean isEmpty);

    static final RefreshListener NO_OP = new RefreshListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onEmpty(boolean isEmpty) {

        }
    };
}
