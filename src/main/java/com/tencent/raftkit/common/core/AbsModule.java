package com.tencent.raftkit.common.core;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * RaftKit 中各个模块的基类
 * <p>
 * 每个模块都需继承该类
 */
public abstract class AbsModule implements EventSink, ModuleController {

    /**
     * Initialized before any subclass constructor body runs, so an override of createSubject must
     * not rely on subclass fields.
     */
    private final Subject eventSubject = createSubject();

    @Override
    public void post(Object event) {
        eventSubject.onNext(event);
    }

    /**
     * With a PublishSubject, a subscriber only receives events posted after it subscribes. Earlier
     * events are not replayed.
     */
    protected Subject createSubject() {
        return PublishSubject.create();
    }

    private Context context;

    /**
     * onAttach runs once, for the first non-null context. The context is stored only after
     * onAttach returns, so getContext() is still null inside onAttach. If onAttach throws, a later
     * attach retries.
     */
    void attach(Context context) {
        if (this.context == null) {
            synchronized (this) {
                if (this.context == null) {
                    onAttach(context);
                    this.context = context;
                }
            }
        }
    }

    protected void onAttach(Context context) {
    }

    protected Context getContext() {
        return context;
    }

    /**
     * 获取此 Module 的事件流，作为响应式编程使用
     */
    public Observable getStream() {
        return eventSubject;
    }

}
