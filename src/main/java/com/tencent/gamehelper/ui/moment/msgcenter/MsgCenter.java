/*
 * Routes MsgId messages to registered IMsgHandler instances through an Android Handler bound to
 * the looper from TGTServer.getInstance().getTGTLooper(). postMsg queues a Message whose what
 * field is the id's ordinal, and delivery happens later on that looper's thread, whatever thread
 * posted it. Handlers are held only through weak references in a map keyed by ordinal. regMsg,
 * unRegMsg and dispatch all lock on that map. Dispatch copies the handler set first and calls
 * msgProc outside the lock, so a handler may register or unregister while a message is being
 * delivered.
 */
package com.tencent.gamehelper.ui.moment.msgcenter;

import android.os.Handler;
import android.os.Message;

import com.tencent.gamehelper.request.TGTServer;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class MsgCenter {

    /**
     * Maps a MsgId ordinal to the handlers for it. A WeakReference does not keep its handler
     * alive, so a registered handler only gets messages while something else still references it.
     * Guarded by synchronizing on the map itself.
     */
    private HashMap<Integer, HashSet<WeakReference<IMsgHandler>>> mCallbackMap;

    private Handler mHandler;

    public MsgCenter() {
        mCallbackMap = new HashMap<>();

        // Messages are handled on the thread of this looper, not the caller of postMsg, so msgProc
        // must not assume it runs on the UI thread.
        mHandler = new Handler(TGTServer.getInstance().getTGTLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int id = msg.what;
                // The copy is taken under the lock and iterated after it is released. A msgProc
                // that calls regMsg or unRegMsg then changes the map, not the set being iterated,
                // and the lock is not held during callbacks.
                HashSet<WeakReference<IMsgHandler>> callbacks = new HashSet<WeakReference<IMsgHandler>>();
                synchronized (mCallbackMap) {
                    if (mCallbackMap.containsKey(id)) {
                        callbacks.addAll((Collection<WeakReference<IMsgHandler>>) mCallbackMap.get(id));
                    }
                }

                if (callbacks.isEmpty()) {
                    return;
                }

                // Turns the ordinal stored by postMsg back into the MsgId constant.
                MsgId msgId = MsgId.values()[id];
                Iterator<WeakReference<IMsgHandler>> it = callbacks.iterator();
                while (it.hasNext()) {
                    WeakReference<IMsgHandler> hander = it.next();
                    IMsgHandler msgHander = hander.get();
                    if (msgHander != null) {
                        msgHander.msgProc(msgId, msg.obj);
                    }
                }
            }
        };
    }


    public void postMsg(MsgId msgId, Object args) {
        Message msg = mHandler.obtainMessage();
        msg.what = msgId.ordinal();
        msg.obj = args;
        mHandler.sendMessage(msg);
    }

    public boolean regMsg(MsgId msgId, IMsgHandler handler) {
        if (handler == null) {
            return false;
        }

        int iMsgId = msgId.ordinal();
        synchronized (mCallbackMap) {

            // WeakReference uses identity equality, so the HashSet cannot detect a second
            // reference to the same handler. Duplicates are found by comparing referents, and
            // registering the same instance twice returns false.
            if (mCallbackMap.containsKey(iMsgId)) {
                HashSet<WeakReference<IMsgHandler>> callbacks = mCallbackMap.get(iMsgId);
                for (WeakReference<IMsgHandler> callBack : callbacks) {
                    IMsgHandler msgHander = callBack.get();
                    if (msgHander == handler) {
                        // has reg
                        return false;
                    }
                }

                callbacks.add(new WeakReference<IMsgHandler>(handler));
            } else {
                HashSet<WeakReference<IMsgHandler>> callbackList = new HashSet<WeakReference<IMsgHandler>>();
                callbackList.add(new WeakReference<IMsgHandler>(handler));
                mCallbackMap.put(iMsgId, callbackList);
            }

            // drop handlers that have been garbage collected, and ids left without handlers
            Iterator<Map.Entry<Integer, HashSet<WeakReference<IMsgHandler>>>> it = mCallbackMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, HashSet<WeakReference<IMsgHandler>>> entry = it.next();

                // Each set is rebuilt with only the references whose handler is still reachable.
                // Removing the ids left empty here also drops ids that unRegMsg emptied earlier.
                HashSet<WeakReference<IMsgHandler>> temp = new HashSet<WeakReference<IMsgHandler>>();
                for (WeakReference<IMsgHandler> msgHandler : entry.getValue()) {
                    if (msgHandler.get() != null) {
                        temp.add(msgHandler);
                    }
                }

                if (temp.size() == 0) {
                    it.remove();
                } else {
                    entry.setValue(temp);
                }
            }
        }

        return true;
    }

    /**
     * Matches by handler identity and removes at most one reference, returning true only then. An
     * id whose set becomes empty stays in the map until the next regMsg sweep.
     */
    public boolean unRegMsg(MsgId msgId, IMsgHandler callback) {
        if (callback == null) {
            return false;
        }

        int iMsgId = msgId.ordinal();
        synchronized (mCallbackMap) {
            if (mCallbackMap.containsKey(iMsgId)) {
                HashSet<WeakReference<IMsgHandler>> callbacks = mCallbackMap.get(iMsgId);
                Iterator<WeakReference<IMsgHandler>> it = callbacks.iterator();
                while (it.hasNext()) {
                    WeakReference<IMsgHandler> hander = it.next();
                    IMsgHandler msgHander = hander.get();
                    if (msgHander == callback) {
                        callbacks.remove(hander);
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
