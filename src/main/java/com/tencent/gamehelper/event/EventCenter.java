/*
 * Runs a process-wide publish/subscribe hub on one background HandlerThread named "game_tool".
 * Handlers register per EventId. Posting an event queues an Android Message, and on that thread
 * every handler registered for the id at delivery time is called. Handler sets live in a
 * SparseArray keyed by the enum ordinal, guarded by locking on that map. Delivery copies the set
 * under the lock and calls handlers outside it, so a handler may register or unregister during
 * delivery without changing the set being walked. Plain EventCallback listeners are wrapped once
 * into an IEventHandler and cached, so the same wrapper can be found and removed later.
 */
package com.tencent.gamehelper.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Iterator;

public class EventCenter {

    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a reference to a not yet fully built instance.
     */
    private static volatile EventCenter sInstance;

    /**
     * The first call builds the instance, which also starts the event thread.
     */
    public static EventCenter getInstance() {
        if (null == sInstance) {
            synchronized (EventCenter.class) {
                if (null == sInstance) {
                    sInstance = new EventCenter();
                }
            }
        }
        return sInstance;
    }

    private Looper mTGTLooper;

    private Handler mHandler;

    /**
     * Key is EventId.ordinal(). Being a HashSet, it holds a handler at most once per id, and the
     * order in which handlers are called is unspecified.
     */
    private SparseArray<HashSet<IEventHandler>> mCallbackMap;

    private EventCenter() {
        mCallbackMap = new SparseArray<HashSet<IEventHandler>>();
        HandlerThread t = new HandlerThread("game_tool");
        // The thread is started here and nothing in this class quits it, so its looper lives as
        // long as the process.
        t.start();
        // getLooper blocks until the started thread has prepared its looper, which is why the
        // Handler can be built straight after.
        mTGTLooper = t.getLooper();
        mHandler = new Handler(mTGTLooper) {
            @Override
            public void handleMessage(Message msg) {
                int eventType = msg.what;
                //事件回调线程中调用
                HashSet<IEventHandler> handlerSet = new HashSet<IEventHandler>();
                synchronized (mCallbackMap) {
                    if (null != mCallbackMap.get(eventType)) {
                        handlerSet.addAll(mCallbackMap.get(eventType));
                    }
                }
                if (!handlerSet.isEmpty()) {
                    // values()[what] reverses ordinal(). For example, ON_PLATFORM_ACCOUNT_LOGOUT
                    // is posted with what 30, and values()[30] gives that constant back.
                    EventId evtTag = EventId.values()[eventType];
                    Iterator<IEventHandler> iterator = handlerSet.iterator();
                    while (iterator.hasNext()) {
                        IEventHandler handler = iterator.next();
                        // obj reaches handlers unchanged: an Object[] when sent through
                        // nofityEvent, the single argument when sent through postEvent and its
                        // aliases.
                        handler.eventProc(evtTag, msg.obj);
                    }
                }
            }
        };
    }

    /**
     * 注册事件回调，事件回调是在TGTLooper()线程中回调的
     *
     * @param eventId    事件Id
     * @param evtHandler 回调对象
     * @return 是否注册成功
     */
    public static boolean regEvent(EventId eventId, IEventHandler evtHandler) {
        return getInstance().regEventProc(eventId, evtHandler);
    }

    /**
     * 取消事件回调
     *
     * @param eventId    事件id
     * @param evtHandler 回调对象
     * @return 是否注销成功
     */
    public static boolean unRegEvent(EventId eventId, IEventHandler evtHandler) {
        return getInstance().unregEventProc(eventId, evtHandler);
    }


    /**
     * 事件回调线程Looper
     */
    public Looper getTGTLooper() {
        return mTGTLooper;
    }

    /**
     * 事件线程中触发事件
     */
    public void nofityEvent(EventId eventId, Object... obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = eventId.ordinal();
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Asynchronous: it returns before any handler runs, and messages are handled one at a time in
     * the order they were sent.
     */
    public void postEvent(EventId eventId, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = eventId.ordinal();
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }


    /**
     * 注册消息回调
     */
    public boolean regEventProc(EventId eventId, IEventHandler evtHandler) {
        // A null handler is rejected with false and nothing is stored.
        if (evtHandler == null)
            return false;
        int eventType = eventId.ordinal();
        synchronized (mCallbackMap) {
            if (mCallbackMap.get(eventType) != null) {
                HashSet<IEventHandler> handlerSet = mCallbackMap.get(eventType);
                // Registering the same handler twice for one id returns false and leaves the set
                // unchanged.
                if (handlerSet.contains(evtHandler)) {
                    return false;
                }
                handlerSet.add(evtHandler);
            } else {
                HashSet<IEventHandler> handlerSet = new HashSet<IEventHandler>();
                handlerSet.add(evtHandler);
                mCallbackMap.put(eventType, handlerSet);
            }
        }
        return true;
    }

    /**
     * 注销消息回调
     */
    public boolean unregEventProc(EventId eventId, IEventHandler evtHandler) {
        if (evtHandler == null)
            return false;
        int eventType = eventId.ordinal();
        synchronized (mCallbackMap) {
            if (mCallbackMap.get(eventType) != null) {
                HashSet<IEventHandler> handlerSet = mCallbackMap.get(eventType);
                if (handlerSet.contains(evtHandler)) {
                    // The set stays in the map even when it becomes empty; handleMessage then
                    // skips it through its isEmpty check.
                    handlerSet.remove(evtHandler);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The methods from here to sendEvent are aliases: all three posting names go through
     * postEvent, so none of them packs arguments the way nofityEvent does.
     */
    public boolean register(EventId eventId, IEventHandler handler) {
        return regEventProc(eventId, handler);
    }

    public boolean unregister(EventId eventId, IEventHandler handler) {
        return unregEventProc(eventId, handler);
    }

    public void post(EventId eventId, Object obj) {
        postEvent(eventId, obj);
    }

    public void send(EventId eventId, Object obj) {
        postEvent(eventId, obj);
    }

    public void sendEvent(EventId eventId, Object obj) {
        postEvent(eventId, obj);
    }

    /**
     * A plain EventCallback is wrapped once, so the same wrapper is found again to unregister. The
     * wrapper is dropped once no event holds it any more.
     */
    private final java.util.Map<EventCallback, IEventHandler> mCallbackHandlers = new java.util.HashMap<>();

    /**
     * IEventHandler instances pass through unwrapped, and null maps to null so regEventProc
     * returns false. Lookup relies on the callback's equals and hashCode.
     */
    private synchronized IEventHandler handlerOf(final EventCallback callback) {
        if (callback == null || callback instanceof IEventHandler) {
            return (IEventHandler) callback;
        }
        IEventHandler handler = mCallbackHandlers.get(callback);
        if (handler == null) {
            handler = callback::eventProc;
            mCallbackHandlers.put(callback, handler);
        }
        return handler;
    }

    public boolean registerListener(EventId eventId, EventCallback callback) {
        // Holding this across lookup and registration stops a concurrent unregisterListener from
        // dropping the cached wrapper in between. handlerOf also locks this, which is fine because
        // the lock is reentrant.
        synchronized (this) {
            return regEventProc(eventId, handlerOf(callback));
        }
    }

    public boolean unregisterListener(EventId eventId, EventCallback callback) {
        synchronized (this) {
            IEventHandler handler = handlerOf(callback);
            boolean removed = unregEventProc(eventId, handler);
            // The wrapper is dropped only after removal, and only if no other id still holds it. A
            // callback registered for two ids therefore keeps one wrapper until both are
            // unregistered.
            forgetIfUnused(callback, handler);
            return removed;
        }
    }

    private synchronized void forgetIfUnused(EventCallback callback, IEventHandler handler) {
        // Lock order here is this, then mCallbackMap. handleMessage and the reg/unreg methods take
        // only mCallbackMap.
        synchronized (mCallbackMap) {
            for (int i = 0; i < mCallbackMap.size(); i++) {
                if (mCallbackMap.valueAt(i).contains(handler)) {
                    return;
                }
            }
        }
        // For a callback that is itself an IEventHandler nothing was cached, so this removal does
        // nothing.
        mCallbackHandlers.remove(callback);
    }
}
