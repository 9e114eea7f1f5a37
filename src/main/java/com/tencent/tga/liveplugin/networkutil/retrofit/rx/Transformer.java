/*
 * Builds a reusable RxJava transformer that runs the request on the IO scheduler and delivers
 * results on the Android main thread. It can also wrap the request in a loading indicator.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;

public class Transformer {
    public static <T> ObservableTransformer<T, T> switchSchedulers(){
        // Passing null turns off both loading callbacks.
        return switchSchedulers(null);
    }
    public static <T> ObservableTransformer<T, T> switchSchedulers(final ILoadingView loadingView){


        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The first subscribeOn, nearest the source, decides where the request itself
                // runs. The later subscribeOn(mainThread) only moves the subscription through
                // doOnSubscribe, so showLoadingView is called on the main thread.
                return upstream
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())//I 表示请求事件流动所在的线程
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if(loadingView != null){
                                    loadingView.showLoadingView();
                                }
                            }
                        })
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                // doFinally runs this once when the stream completes, fails or is
                                // disposed, so the indicator is hidden on every exit path.
                                if(loadingView != null){
                                    loadingView.hideLoadingView();
                                }
                            }
                        });
            }
        };
    }

}
