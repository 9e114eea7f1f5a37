package com.tencent.tga.liveplugin.networkutil.retrofit.rx;

import io.reactivex.disposables.b;
import io.reactivex.m;
import io.reactivex.p;
import io.reactivex.q;
import io.reactivex.y.g;

public class Transformer {
    public static <T> q<T, T> switchSchedulers(){
        // With no view, nothing is shown or hidden; only the thread switching applies.
        return switchSchedulers(null);
    }
    /**
     * loadingView may be null; both callbacks check it before use. The show step comes before the
     * second thread switch. The hide step is added last, so it runs after the stages above it.
     */
    public static <T> q<T, T> switchSchedulers(final ILoadingView loadingView){


        return new q<T, T>() {
            @Override
            public p<T> apply(m<T> upstream) {
                return upstream
                        .I(io.reactivex.c0.a.b())//I 表示请求事件流动所在的线程
                        .N(io.reactivex.c0.a.b())
                        .m(new g<b>() {
                            @Override
                            public void accept(b disposable) throws Exception {
                                if(loadingView != null){
                                    loadingView.showLoadingView();
                                }
                            }
                        })
                        .I(io.reactivex.w.b.a.a())
                        .y(io.reactivex.w.b.a.a())
                        .h(new io.reactivex.y.a() {
                            @Override
                            public void run() throws Exception {
                                if(loadingView != null){
                                    loadingView.hideLoadingView();
                                }
                            }
                        });
            }
        };
    }

}
