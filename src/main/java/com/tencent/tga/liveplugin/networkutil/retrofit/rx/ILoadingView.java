/*
 * Loading indicator that Transformer shows on subscribe and hides when the stream ends.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.rx;

public interface ILoadingView {
    void showLoadingView();
    void hideLoadingView();
}
