/*
 * Hosts the connection side of the library: its binder implements PGAccessService2, and most calls
 * are posted to AccessExecutor, where they drive the AccessManager singleton. Client push
 * receivers are wrapped in PushForwarder objects keyed by each client stub's getStatus id, and
 * client state receivers sit in a RemoteCallbackList that stateReceiver broadcasts to. A broadcast
 * receiver tracks network changes and foreground/background intents; when the network returns
 * after being lost, it asks AccessManager to disconnect. The MAC address from start and bind
 * intents is kept in a multi-process MMKV store, and setEnabled copies it into a system property.
 * Server host, port and heartbeat text are static fields.
 */
package com.tencent.pgconnect;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;
import com.tencent.pgconnect.access.AccessManager;
import com.tencent.pgconnect.access.ChannelStateReceiver;
import com.tencent.pgconnect.access.PushMessageReceiver;
import com.tencent.pgconnect.log.PGLogger;
import com.tencent.pgconnect.packet.BasePacket;
import com.tencent.pgconnect.packet.DataPacket;
import com.tencent.pgconnect.serializer.ChannelStateReceiver2;
import com.tencent.pgconnect.serializer.MessageReceiver;
import com.tencent.pgconnect.serializer.PGAccessService2;
import com.tencent.pgconnect.serializer.PGSerializer;

public class PGAccessService extends Service {

  /**
   * Set from foreground_background_action intents; a missing extra also sets it to true.
   */
  public static volatile boolean isForeground = true;
  private static String serverHost;
  private static int serverPort;
  private static String foregroundHeartBeat;

  private MMKV store;
  /**
   * Remembers a lost network so the next connected broadcast counts as a restore: connected, lost,
   * connected triggers one disconnect, while repeated connected broadcasts trigger none.
   */
  private boolean wasDisconnected = false;
  private final BroadcastReceiver networkReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Every broadcast, including the foreground/background one, also re-checks the network.
          boolean networkRestored = false;
          if (!isNetworkConnected(getApplicationContext())) {
            wasDisconnected = true;
          } else {
            if (wasDisconnected) {
              wasDisconnected = false;
              networkRestored = true;
            }
          }
          if (intent.getAction() != null
              && intent.getAction().equals("foreground_background_action")) {
            isForeground = intent.getBooleanExtra("is_foreground", true);
            PGLogger.info("PGConnect", "PGAccessService: intent is_foreground: " + isForeground);
          }
          if (networkRestored) {
            postToWorker(
                new Runnable() {
                  @Override
                  public void run() {
                    AccessManager.getInstance().disconnect();
                  }
                });
          }
        }
      };

  /**
   * Guarded by the service monitor; the key is the client stub's getStatus id.
   */
  private SparseArray<PushForwarder> pushReceivers = new SparseArray<>();

  private PushForwarder findPushReceiver(int status) {
    synchronized (PGAccessService.this) {
      return pushReceivers.get(status);
    }
  }

  /**
   * RemoteCallbackList drops a callback when its process dies, and each broadcast must pair
   * beginBroadcast with finishBroadcast.
   */
  private final RemoteCallbackList<ChannelStateReceiver2> clientCallbacks =
      new RemoteCallbackList<>();

  private ChannelStateReceiver stateReceiver =
      new ChannelStateReceiver() {
        @Override
        public void onStateMessage(@NonNull State state) {
          // beginBroadcast takes a snapshot to iterate. finishBroadcast must follow, since
          // beginning a second broadcast before it throws.
          int count = PGAccessService.this.clientCallbacks.beginBroadcast();
          for (int i = 0; i < count; i++) {
            try {
              ChannelStateReceiver2 broadcastItem =
                  PGAccessService.this.clientCallbacks.getBroadcastItem(i);
              broadcastItem.onStateChanged(state.getCode());
            } catch (RemoteException e) {
              PGLogger.error("PGConnect", "PGAccessService: " + e.getMessage());
            }
          }
          PGAccessService.this.clientCallbacks.finishBroadcast();
        }
      };

  /**
   * Methods run on binder threads; all but isConnected, connect, setProperty, isAvailable and
   * setEnabled post their work to AccessExecutor.
   */
  private final PGAccessService2.Stub binder =
      new PGAccessService2.Stub() {
        @Override
        public boolean isConnected() throws RemoteException {
          return AccessManager.getInstance().isConnected();
        }

        @Override
        public void sendMessage(final String userId, final String token, final String clientInfo)
            throws RemoteException {
          postToWorker(
              new Runnable() {
                @Override
                public void run() {
                  // Logs in only while AccessManager reports closed; the state receiver is removed
                  // and re-added so it is registered once.
                  if (AccessManager.getInstance().isClosed()) {
                    AccessManager.getInstance().login(userId, token, clientInfo);
                    AccessManager.getInstance().removeStateReceiver(stateReceiver);
                    AccessManager.getInstance().addStateReceiver(stateReceiver);
                  }
                }
              });
        }

        @Override
        public void connect(String server, int port) throws RemoteException {
          PGAccessService.setServer(server, port);
        }

        @Override
        public void removeStateReceiver(final ChannelStateReceiver2 callback)
            throws RemoteException {
          postToWorker(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    if (callback != null) {
                      PGAccessService.this.clientCallbacks.unregister(callback);
                    }
                  } catch (Exception e) {
                    PGLogger.error("PGConnect", "PGAccessService: " + e.getMessage());
                  }
                }
              });
        }

        @Override
        public void bindCallback(final long seq, final PGSerializer serializer)
            throws RemoteException {
          postToWorker(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    BasePacket dataPacket =
                        new DataPacket(
                            (short) serializer.getSize(seq),
                            serializer.getOffset(seq),
                            serializer.getBytes2(seq));
                    dataPacket.setIdentifier(serializer.getFlags(seq));
                    AccessManager.getInstance().sendMessage(dataPacket);
                  } catch (Exception e) {
                    PGLogger.error("PGConnect", "PGAccessService: " + e.getMessage());
                  }
                }
              });
        }

        @Override
        public void setProperty(String key, String value) throws RemoteException {
          // Keys other than FOREGROUND_HEART_BEAT are ignored.
          if (TextUtils.equals(key, "FOREGROUND_HEART_BEAT")) {
            PGAccessService.foregroundHeartBeat = value;
          }
        }

        @Override
        public boolean isAvailable() throws RemoteException {
          return AccessManager.getInstance().isClosed();
        }

        @Override
        public void setEnabled(boolean debugMode) throws RemoteException {
          // Copies the stored MAC address, or the default, into the io.netty.machineId system
          // property; failures are only logged.
          try {
            initStore();
            System.setProperty(
                "io.netty.machineId", store.getString("macAddress", "00:00:00:00:00:00"));
          } catch (Exception e) {
            PGLogger.error("PGConnect", "TAG: " + e.getMessage());
          }
        }

        @Override
        public void close() throws RemoteException {
          postToWorker(
              new Runnable() {
                @Override
                public void run() {
                  AccessManager.getInstance().clear();
                }
              });
        }

        @Override
        public void addStateReceiver(final ChannelStateReceiver2 callback) throws RemoteException {
          postToWorker(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    if (callback != null) {
                      PGAccessService.this.clientCallbacks.register(callback);
                    }
                  } catch (Exception e) {
                    PGLogger.error("PGConnect", "PGAccessService: " + e.getMessage());
                  }
                }
              });
        }

        @Override
        public void addMessageReceiver(final MessageReceiver receiver) throws RemoteException {
          postToWorker(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    // getStatus is a binder call back to the client stub. Any forwarder already
                    // held for that id is removed from AccessManager first, so each id has at most
                    // one forwarder.
                    int identifier = receiver.getStatus();
                    PushForwarder old = findPushReceiver(identifier);
                    // every register new receiver will remove old
                    if (old != null) {
                      AccessManager.getInstance().removePushReceiver(old);
                    }

                    PushForwarder receiver1 = new PushForwarder(receiver);
                    AccessManager.getInstance().addPushReceiver(receiver1);
                    synchronized (PGAccessService.this) {
                      PGAccessService.this.pushReceivers.put(identifier, receiver1);
                    }
                  } catch (Exception e) {
                    PGLogger.error("PGConnect", "PGAccessService: " + e.getMessage());
                  }
                }
              });
        }

        @Override
        public void removeMessageReceiver(final MessageReceiver receiver) throws RemoteException {
          postToWorker(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    int identifier = receiver.getStatus();
                    // Checked once without the lock and again under it before removing from both
                    // AccessManager and the map.
                    PushForwarder target = findPushReceiver(identifier);
                    if (target == null) {
                      return;
                    }
                    synchronized (PGAccessService.this) {
                      PushForwarder receiver1 = pushReceivers.get(identifier);
                      if (receiver1 != null) {
                        AccessManager.getInstance().removePushReceiver(receiver1);
                        PGAccessService.this.pushReceivers.delete(identifier);
                      }
                    }
                  } catch (Exception e) {
                    PGLogger.error("PGConnect", "PGAccessService: " + e.getMessage());
                  }
                }
              });
        }
      };

  /**
   * Read from the static field that setProperty writes.
   */
  public static String getForegroundHeartBeat() {
    return foregroundHeartBeat;
  }

  /**
   * The host and port getters share setServer's class lock, so neither can be read halfway through
   * an update.
   */
  public static synchronized String getServerHost() {
    return serverHost;
  }

  public static synchronized int getServerPort() {
    return serverPort;
  }

  public static synchronized void setServer(String host, int port) {
    serverHost = host;
    serverPort = port;
  }

  /**
   * Returns false when there is no ConnectivityManager, no active network or an exception.
   */
  private static boolean isNetworkConnected(Context context) {
    try {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm != null) {
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
      }
    } catch (Exception e) {
      PGLogger.error("PGAccessService", e.getMessage());
    }
    return false;
  }

  /**
   * Created lazily; multi-process mode lets other processes open the same store.
   */
  private void initStore() {
    if (store == null) {
      store = MMKV.mmkvWithID("pg_access_service_data", MMKV.MULTI_PROCESS_MODE);
    }
  }

  public static void postToWorker(Runnable task) {
    AccessExecutor.getInstance().execute(task);
  }

  /**
   * A missing or empty extra leaves the stored address unchanged.
   */
  private void saveMacAddress(Intent intent) {
    initStore();
    if (intent != null
        && intent.hasExtra("macAddress")
        && !TextUtils.isEmpty(intent.getStringExtra("macAddress"))) {
      store.putString("macAddress", intent.getStringExtra("macAddress"));
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    PGLogger.debug("PGConnect", "PGAccessService: PGAccessService onBind");
    saveMacAddress(intent);
    return binder;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // MMKV must be initialized before initStore opens the store.
    MMKV.initialize(this);
    initStore();
    PGLogger.debug("PGConnect", "PGAccessService: PGAccessService onCreate");
    try {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
      filter.addAction("android.net.wifi.STATE_CHANGE");
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      filter.addAction("foreground_background_action");
      // A SecurityException from registration is logged, and the service keeps running without
      // network tracking.
      registerReceiver(networkReceiver, filter);
    } catch (SecurityException e) {
      PGLogger.debug(
          "PGConnect", "PGAccessService: PGAccessService registerReceiver error: " + e.getMessage());
    }
  }

  @Override
  public void onDestroy() {
    PGLogger.debug("PGConnect", "PGAccessService: IWGAccessService onDestroy");
    // Posted before the receiver is unregistered and super.onDestroy runs.
    postToWorker(
        new Runnable() {
          @Override
          public void run() {
            AccessManager.getInstance().removeStateReceiver(stateReceiver);
          }
        });
    try {
      unregisterReceiver(networkReceiver);
    } catch (Throwable e) {
      PGLogger.debug(
          "PGConnect", "PGAccessService: PGAccessService onDestroy error: " + e.getMessage());
    }
    super.onDestroy();
  }

  @Override
  public void onRebind(Intent intent) {
    PGLogger.debug("PGConnect", "PGAccessService: PGAccessService onRebind");
    super.onRebind(intent);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    PGLogger.debug("PGConnect", "PGAccessService: PGAccessService onStartCommand");
    saveMacAddress(intent);
    // START_NOT_STICKY: the system does not recreate the service after killing it unless a new
    // start request arrives.
    return START_NOT_STICKY;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    PGLogger.debug("PGConnect", "PGAccessService: PGAccessService onUnbind");
    return super.onUnbind(intent);
  }

  /**
   * Registered with AccessManager for one client receiver, and relays each push over the client's
   * binder.
   */
  private static class PushForwarder extends PushMessageReceiver {

    private MessageReceiver receiver;

    public PushForwarder(MessageReceiver receiver) {
      this.receiver = receiver;
    }

    @Override
    public void onReceivePushMessage(int command, int seq, byte[] message) {
      try {
        if (this.receiver == null) {
          PGLogger.debug(
              "PGConnect", "PGAccessService: onReceivePushMessage receiver is null cmd:" + command);
          return;
        }
        // A binder already known to be dead sends the push to deliverPush instead of calling into
        // it.
        if (!this.receiver.asBinder().isBinderAlive()) {
          PGLogger.error("PGConnect", "PGAccessService: binder is die");
          deliverPush(command, message);
          return;
        }
        this.receiver.onMessage(command, seq, message);
      } catch (Exception e) {
        // Covers a client process that dies between the alive check and the call.
        if (e instanceof DeadObjectException) {
          deliverPush(command, message);
          PGLogger.error("PGConnect", "PGAccessService: caught: binder is die, send push to client");
        }
        PGLogger.error("PGConnect", "PGAccessService: receiver is dead " + e);
      }
    }

    /**
     * Gets the command and payload but not seq from both dead-binder paths.
     */
    private void deliverPush(int command, byte[] message) {
      // Undelivered pushes are dropped.
    }
  }
}
