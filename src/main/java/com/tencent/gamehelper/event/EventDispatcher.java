/*
 * Routes EventId events to EventCallback listeners in one of two modes, chosen by whether
 * ownerRegs is null. The shared instance from getInstance keeps listener sets keyed by event
 * ordinal and delivers each sent event on its own background HandlerThread, so callbacks run off
 * the sender's thread in the order events were sent. An instance built with the public constructor
 * forwards registrations and sends to EventCenter instead. It records each successful registration
 * so that unregisterAll can drop them all together.
 */
package com.tencent.gamehelper.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.HashSet;

public class EventDispatcher {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile EventDispatcher instance = null;

    private Looper looper;

    private Handler handler;

    /**
     * Keyed by EventId ordinal; every access synchronizes on this map because registration can
     * happen on any thread while the handler thread reads it.
     */
    private SparseArray<HashSet<EventCallback>> listeners = new SparseArray<>();

    /**
     * The instance is created at most once, and it is built through the private constructor, so
     * ownerRegs stays null and events use the local handler.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher(true);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the dispatch thread's looper, on which every callback of the shared instance runs.
     */
    public Looper getLooper() {
        return looper;
    }

    /**
     * Starts the thread named game_tool and binds the handler to its looper, so all dispatch
     * happens on that single thread.
     */
    private EventDispatcher(boolean shared) {
        HandlerThread handlerThread = new HandlerThread("game_tool");
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // what holds the ordinal set by sendEvent or sendEventArgs.
                int id = msg.what;
                // copy listeners so callbacks run outside the lock
                HashSet<EventCallback> tmp = new HashSet<>();
                synchronized (listeners) {
                    HashSet<EventCallback> eventListeners = listeners.get(id);
                    if (eventListeners != null) {
                        tmp.addAll(listeners.get(id));
                    }
                }
                // Converting back to the enum is valid because only values from id.ordinal() are
                // ever put in what.
                if (!tmp.isEmpty()) {
                    EventId eventId = EventId.values()[id];
                    for (EventCallback listener : tmp) {
                        // obj is the single object from sendEvent or the whole Object[] from
                        // sendEventArgs.
                        listener.eventProc(eventId, msg.obj);
                    }
                }
            }
        };
    }

    /**
     * Returns false for a null listener. An owner instance returns true only if EventCenter
     * accepts the pair and it is recorded; the shared instance returns false for a duplicate.
     */
    public boolean register(EventId id, EventCallback listener) {
        if (listener == null) {
            return false;
        }
        // If EventCenter rejects the pair, && short-circuits, so nothing is recorded.
        if (ownerRegs != null) {
            return EventCenter.getInstance().registerListener(id, listener) && ownerRegs.add(new Object[]{id, listener});
        }
        int intId = id.ordinal();
        return registerListener(intId, listener);
    }

    public boolean unregister(EventId id, EventCallback listener) {
        if (listener == null) {
            return false;
        }
        // Drops every recorded pair matching id and listener, even when EventCenter reports no
        // removal.
        if (ownerRegs != null) {
            boolean removed = EventCenter.getInstance().unregisterListener(id, listener);
            java.util.Iterator<Object[]> it = ownerRegs.iterator();
            while (it.hasNext()) {
                Object[] reg = it.next();
                if (reg[0] == id && listener.equals(reg[1])) {
                    it.remove();
                }
            }
            return removed;
        }
        int intId = id.ordinal();
        return unregisterListener(intId, listener);
    }

    /**
     * Returns before any listener runs; the listener set is copied when the message is handled,
     * not when it is sent.
     */
    public void sendEvent(EventId id, Object obj) {
        if (ownerRegs != null) {
            EventCenter.getInstance().postEvent(id, obj);
            return;
        }
        int intId = id.ordinal();
        Message msg = handler.obtainMessage();
        msg.what = intId;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * The varargs array itself becomes obj, so sendEventArgs(id, a, b) delivers {a, b} as one
     * Object[].
     */
    public void sendEventArgs(EventId id, Object... args) {
        if (ownerRegs != null) {
            EventCenter.getInstance().nofityEvent(id, args);
            return;
        }
        int intId = id.ordinal();
        Message msg = handler.obtainMessage();
        msg.what = intId;
        msg.obj = args;
        handler.sendMessage(msg);
    }

    /**
     * Creates the set lazily for the first listener of an id; registering the same listener twice
     * returns true, then false.
     */
    private boolean registerListener(final int id, EventCallback listener) {
        boolean result = false;
        synchronized (listeners) {
            HashSet<EventCallback> eventListeners = listeners.get(id);
            if (eventListeners != null) {
                eventListeners = listeners.get(id);
                if (eventListeners.contains(listener))
                    return false;
                eventListeners.add(listener);
                result = true;
            } else {
                eventListeners = new HashSet<>();
                eventListeners.add(listener);
                listeners.put(id, eventListeners);
                result = true;
            }
        }
        return result;
    }

    /**
     * True only if the listener was present; an emptied set stays in the map.
     */
    private boolean unregisterListener(final int id, EventCallback listener) {
        synchronized (listeners) {
            HashSet<EventCallback> eventListeners = listeners.get(id);
            if(eventListeners != null) {
                eventListeners = listeners.get(id);
                if (eventListeners.contains(listener)) {
                    eventListeners.remove(listener);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For an instance made with new EventDispatcher(): one owner's subscriptions to
     * {@link EventCenter} events, dropped together by unregisterAll (or clear). Its sends go to
     * {@link EventCenter} too.
     */
    private java.util.List<Object[]> ownerRegs;

    public EventDispatcher() {
        ownerRegs = new java.util.ArrayList<>();
    }

    public boolean addListener(EventId id, EventCallback listener) {
        return register(id, listener);
    }

    /**
     * Does nothing for the shared instance; the list is cleared after the loop so each pair is
     * unregistered once.
     */
    public void unregisterAll() {
        if (ownerRegs == null) {
            return;
        }
        for (Object[] reg : ownerRegs) {
            EventCenter.getInstance().unregisterListener((EventId) reg[0], (EventCallback) reg[1]);
        }
        ownerRegs.clear();
    }

    public void clear() {
        unregisterAll();
    }
}
