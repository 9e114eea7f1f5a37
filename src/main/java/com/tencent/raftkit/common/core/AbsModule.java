/*
 * Base for modules: post pushes events into a subject that getStream exposes, and the module keeps
 * the Context from the first attach that passes a non-null one, after its onAttach hook has run.
 */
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
public abstract class AbsModule<D, C> implements EventSink<D>, ModuleController<C> {

    /**
     * Filled by calling the overridable createSubject during base construction, so an override
     * runs before subclass fields are set and must not read them.
     */
    private final Subject<D> eventSubject = createSubject();

    @Override
    public void post(D event) {
        eventSubject.onNext(event);
    }

    protected Subject<D> createSubject() {
        // A PublishSubject delivers only events posted after a subscriber joins, so late
        // subscribers miss earlier events.
        return PublishSubject.create();
    }

    private Context context;

    void attach(Context context) {
        if (this.context == null) {
            synchronized (this) {
                if (this.context == null) {
                    // onAttach runs before the field is set, so getContext still returns null
                    // inside it; a null argument leaves the field null and lets onAttach run again
                    // on the next attach.
                    onAttach(context);
                    this.context = context;
                }
            }
        }
    }

    protected void onAttach(Context context) {
    }

    // Modules implement either configure/start or startWork/shutDown; each pair maps onto the other.
    @Override
    public void configure(C config) {
        startWork(config);
    }

    @Override
    public void start() {
        shutDown();
    }

    public void startWork(C config) {
    }

    public void shutDown() {
    }

    protected Context getContext() {
        return context;
    }

    /**
     * 获取此 Module 的事件流，作为响应式编程使用
     */
    public Observable<D> getStream() {
        return eventSubject;
    }

}
