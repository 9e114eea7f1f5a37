/*
 * Acts as the binder endpoint that the app's other processes call, and as the hub that holds their
 * binders. sendRequest answers codes 3, 4 and 49 itself, and ayncSendRequest handles code 17. Any
 * other code goes to the handler registered for it through registerHandlers, or is dropped if no
 * handler is registered. Peers join through registerPlayer, which stores each peer's binder by
 * player name and links a death recipient that removes it again. Outgoing data goes through
 * sendToClients, which queues a BroadcastTask that calls every stored binder. playersLock guards
 * binders and deathRecipients, and handlersLock guards handlers.
 */
package netmonitor;

import android.os.Bundle;
import android.os.IBinder;

import dualsim.common.OrderCheckResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pelmelix.common.gourd.cs.IKcCS;
import pelmelix.common.gourd.cs.IKcCsCallback;
import pelmelix.common.gourd.cs.Player;
import pelmelix.common.wup.taf.jce.JceStruct;

public class KcCsService extends IKcCS.Stub {
    /**
     * getInstance creates this once using double-checked locking. The field is volatile so other
     * threads see the fully constructed object.
     */
    private static volatile KcCsService instance = null;

    /**
     * Guards binders and deathRecipients. BroadcastTask also takes this lock on the executor
     * thread while it iterates.
     */
    Object playersLock = new Object();

    /**
     * Maps a player name to that peer's IBinder. deathRecipients holds, under the same name, the
     * recipient linked to that binder.
     */
    Map binders = new HashMap();

    private Map deathRecipients = new HashMap();

    private KcCsService() {
    }

    public static KcCsService getInstance() {
        if (instance == null) {
            synchronized (KcCsService.class) {
                if (instance == null) {
                    instance = new KcCsService();
                }
            }
        }
        return instance;
    }


    /**
     * Reads the msgType and msgContent keys that sendMessage writes and passes them to the
     * listeners in the callback registry.
     */
    private void dispatchMessage(Bundle request) {
        int msgType = request.getInt("msgType");
        String msgContent = request.getString("msgContent");
        CallbackRegistry.getInstance().notifyListeners(msgType, msgContent);
    }

    /**
     * Puts the current order check result under "kcstate", the same key that broadcastState uses.
     */
    private void fillState(Bundle request, Bundle result) {
        OrderCheckResultEx orderCheckResult = TetheringMonitor.getInstance().getCurrentOrder();
        result.putParcelable("kcstate", orderCheckResult);
    }


    /**
     * The request must carry a ReqParcelJce under "shark_req_obj". If it doesn't, the resulting
     * exception is caught and logged in ayncSendRequest and the callback is never invoked. The
     * adapter relays the raw response to the caller's callback.
     */
    private void sendSharkRequest(Bundle request, IKcCsCallback callback) {
        ReqParcelJce reqParcel = (ReqParcelJce) request.getParcelable("shark_req_obj");
        SharkCallbackAdapter adapter = new SharkCallbackAdapter(this, callback);
        SharkClient.sendShark(reqParcel.cmdId, reqParcel.req, reqParcel.flag, reqParcel.callBackTimeout, reqParcel.pushHoldTimeMillis, adapter);
    }

    private void runCheck(Bundle request, Bundle result) {
        String checkType = request.getString("check_type");
        // A missing check_immediate value counts as false.
        boolean immediate = request.getBoolean("check_immediate", false);
        TetheringMonitor.getInstance().notifyCheck(checkType, immediate);
    }

    /**
     * Broadcasts a network response to all peers as request code 33.
     */
    public void sendResponse(int seqNo, int reqCmdId, int retCode, int dataRetCode, JceStruct resp) {
        Bundle bundle = new Bundle();
        bundle.putInt("seqNo", seqNo);
        bundle.putInt("retCode", retCode);
        bundle.putInt("dataRetCode", dataRetCode);
        bundle.putSerializable("resp", resp);
        bundle.putInt("reqCmdId", reqCmdId);
        sendToClients(33, bundle, 0);
    }

    public void sendMessage(int requestCode, int msgType, String msgContent) {
        Bundle bundle = new Bundle();
        bundle.putInt("msgType", msgType);
        bundle.putString("msgContent", msgContent);
        sendToClients(requestCode, bundle, 0);
    }


    /**
     * Returns at once. Delivery happens later, in the executor task named "dataToClients".
     */
    public void sendToClients(int requestCode, Bundle bundle, int flag) {
        TaskExecutor.getInstance().addTask(new BroadcastTask(this, requestCode, bundle), "dataToClients");
    }

    /**
     * Sends the state under "kcstate" as code 2, so peers read it with the same key that fillState
     * uses in its reply.
     */
    public void broadcastState(OrderCheckResult result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("kcstate", result);
        sendToClients(2, bundle, 1);
    }

    private Object handlersLock = new Object();
    /**
     * Maps an Integer request code to the stub that serves it. Registering a code again replaces
     * its handler.
     */
    private Map handlers = new HashMap();

    /**
     * A null or empty list does nothing. Each element must be an Integer, or the cast throws to
     * the caller.
     */
    public void unregisterHandlers(ArrayList requestCodes) {
        if ((requestCodes != null) && (requestCodes.size() != 0)) {
            synchronized (handlersLock) {
                Iterator iterator = requestCodes.iterator();
                while (iterator.hasNext()) {
                    int code = ((Integer) iterator.next()).intValue();
                    handlers.remove(Integer.valueOf(code));
                }
            }
        }
    }

    /**
     * Follows the same list rules as unregisterHandlers, and maps every listed code to the one
     * given handler.
     */
    public void registerHandlers(ArrayList requestCodes, IKcCS.Stub handler) {
        if ((requestCodes != null) && (requestCodes.size() != 0)) {
            synchronized (handlersLock) {
                Iterator iterator = requestCodes.iterator();
                while (iterator.hasNext()) {
                    int code = ((Integer) iterator.next()).intValue();
                    handlers.put(Integer.valueOf(code), handler);
                }
            }
        }
    }

    public void sendGourdItem(GourdItem item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("gourd_item", item);
        sendToClients(5, bundle, 0);
    }

    public void shareSelfWith(IKcCS target) {
        TaskExecutor.getInstance().addTask(new ShareSelfTask(this, target), "shareSelf");
    }

    /**
     * For a null binder, asInterface returns null, so nothing is stored and no share task is
     * queued.
     */
    public void registerPlayer(Player player) {
        try {
            IKcCS client = null;
            IBinder clientBinder = player.binder;
            client = IKcCS.Stub.asInterface(clientBinder);
            if (client != null) {
                synchronized (playersLock) {
                    // The old binder's recipient is unlinked before it is replaced. Its binderDied
                    // removes entries by name, so it would otherwise delete the new registration
                    // when the old process dies.
                    if (binders.containsKey(player.pName)) {
                        PlayerDeathRecipient deathRecipient = (PlayerDeathRecipient) deathRecipients.get(player.pName);
                        ((IBinder) binders.get(player.pName)).unlinkToDeath(deathRecipient, 0);
                        deathRecipients.remove(player.pName);
                    }
                    PlayerDeathRecipient deathRecipient = new PlayerDeathRecipient(player.pName, player.binder);
                    binders.put(player.pName, player.binder);
                    deathRecipients.put(player.pName, deathRecipient);
                    player.binder.linkToDeath(deathRecipient, 0);
                }
                // Runs after the lock is released and only queues a ShareSelfTask, so the caller
                // does not wait on the peer.
                shareSelfWith(client);
            }
        } catch (Throwable t) {
            Logger2.logError(t);
        }
    }

    @Override
    public void ayncSendRequest(int requestCode, Bundle request, IKcCsCallback callback) {
        Logger2.log("kccs", DebugInfo.getProcessName() + " ayncSendRequest: " + requestCode);
        try {
            // Setting the class loader lets parcelables in the bundle, such as ReqParcelJce, be
            // unparceled with this app's classes.
            request.setClassLoader(KcCsService.class.getClassLoader());

            switch (requestCode) {
                case 17:
                    sendSharkRequest(request, callback);
                    break;
                default:
                    synchronized (handlersLock) {
                        // The handler runs while handlersLock is held, so a slow handler blocks
                        // registration and other forwarded requests. With no handler, the request
                        // is dropped and the callback never fires.
                        if (handlers.get(requestCode) != null) {
                            ((IKcCS.Stub) handlers.get(requestCode)).ayncSendRequest(requestCode, request, callback);
                        }
                    }
                    break;
            }
        } catch (Throwable t) {
            Logger2.logError(t);
        }
    }

    @Override
    public Bundle sendRequest(int requestCode, Bundle request) {
        Logger2.log("kccs", DebugInfo.getProcessName() + " sendRequest: " + requestCode);
        Bundle result = new Bundle();
        // ret starts at 0 and becomes 3 only if a step throws. A forwarded request returns the
        // handler's bundle as it is. Example: code 4 gives {ret=0, kcstate=...}, and an unknown
        // code with no handler gives {ret=0}.
        result.putInt("ret", 0);
        try {
            request.setClassLoader(KcCsService.class.getClassLoader());
            switch (requestCode) {
                case 3:
                    runCheck(request, result);
                    break;
                case 4:
                    fillState(request, result);
                    break;
                case 49:
                    dispatchMessage(request);
                    break;
                default:
                    synchronized (handlersLock) {
                        if (handlers.get(requestCode) != null) {
                            return ((IKcCS.Stub) handlers.get(requestCode)).sendRequest(requestCode, request);
                        }
                    }
                    break;
            }
        } catch (Throwable t) {
            Logger2.logError(t);
            result.putInt("ret", 3);
        }
        return result;
    }

    /**
     * Removes one peer's entries when its process dies. Entries are keyed by name, so
     * registerPlayer must unlink an older recipient before it reuses that name.
     */
    class PlayerDeathRecipient implements IBinder.DeathRecipient {
        private String playerName;
        private IBinder binder;

        public PlayerDeathRecipient(String playerName, IBinder binder) {
            this.playerName = playerName;
            this.binder = binder;
        }

        @Override
        public void binderDied() {
            synchronized (playersLock) {
                binder.unlinkToDeath(this, 0);
                deathRecipients.remove(playerName);
                binders.remove(playerName);
            }
        }
    }


}
