/*
 * Runs in the app process as a singleton that starts and binds PGAccessService and forwards work
 * to it over the PGAccessService2 binder: login, outgoing packets, server address, debug setting,
 * heartbeat and push/state receiver registration. A call made while no binder is held is wrapped
 * in a Runnable and put in taskQueue, and onServiceConnected drains that queue once the binder
 * arrives. Outgoing packets wait in messageCache under a time-based key, and the service reads
 * their fields back through that cache. Push and channel-state callbacks from the service are
 * reposted to the main thread. init must be called first, since connectService needs the
 * application.
 */
package com.tencent.pgconnect;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.pgconnect.access.ChannelStateReceiver;
import com.tencent.pgconnect.access.PushMessageReceiver;
import com.tencent.pgconnect.log.PGLogger;
import com.tencent.pgconnect.packet.BasePacket;
import com.tencent.pgconnect.packet.Packet;
import com.tencent.pgconnect.serializer.ChannelStateReceiver2;
import com.tencent.pgconnect.serializer.MessageReceiver;
import com.tencent.pgconnect.serializer.PGAccessService2;
import com.tencent.pgconnect.serializer.PGSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class PGAccessInstance {

  /**
   * Static, so every PushReceiverStub in the process draws its id from this one counter.
   */
  private static int sRequestSeq = 0;
  private static PGAccessInstance sInstance = null;
  private Application application;
  private boolean isDebug;

  private volatile PGAccessService2 service;
  private String macAddress = "";
  /**
   * Set to 1 on each connect and to 0 on each disconnect or binding death; only a 0-to-1 change
   * makes onServiceConnected call flushPushReceivers.
   */
  private int connectionState = -1; // -1 never connect, 0 disconnect, 1 connected
  /**
   * Main-thread handler; channelStateReceivers is only changed and iterated inside runnables
   * posted here, so the list is touched from one thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Holds calls that arrived while service was null, in arrival order.
   */
  private TaskQueue taskQueue = new TaskQueue();

  private PGAccessInstance() {}

  private ServiceConnection connection =
      new ServiceConnection() {
        @Override
        public void onBindingDied(ComponentName name) {
          PGLogger.debug("PGConnect", "PGAccessInstance onBindingDied");
          service = null;
          connectionState = 0;
          application.unbindService(connection);
          connectService();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
          PGLogger.debug("PGConnect", "PGAccessInstance onServiceConnected");
          PGAccessInstance.this.service = PGAccessService2.Stub.asInterface(binder);

          registerListeners();
          taskQueue.runNext();

          // On the first connect (state -1), receivers registered earlier are already queued.
          // After a disconnect (state 0), the whole map is sent again, and the service replaces
          // any forwarder with the same getStatus id.
          if (connectionState == 0) {
            flushPushReceivers();
          }
          connectionState = 1;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
          PGLogger.debug("PGConnect", "PGAccessInstance onServiceDisconnected");
          service = null;
          connectionState = 0;
          connectService();
        }
      };

  /**
   * The isDebug and macAddress extras are read by the service in onStartCommand and onBind. Start
   * and bind each have their own try, so a failed start still attempts the bind.
   */
  private void connectService() {
    Intent intent = new Intent(application, PGAccessService.class);
    intent.putExtra("isDebug", isDebug);
    intent.putExtra("macAddress", macAddress);
    try {
      application.startService(intent);
    } catch (Exception e) {
      PGLogger.debug("PGConnect", "PGAccessInstance start fail:" + e.getMessage());
    }
    try {
      application.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    } catch (Exception e) {
      PGLogger.debug("PGConnect", "PGAccessInstance bind fail:" + e.getMessage());
    }
  }

  public static synchronized PGAccessInstance getInstance() {
    if (sInstance == null) {
      sInstance = new PGAccessInstance();
    }
    return sInstance;
  }

  /**
   * Post-increment modulo 0xffff, so ids run 0, 1, ... 65534 and then repeat: when the counter
   * reaches 65535 the result is 0 again.
   */
  private static int nextSeq() {
    int seq = sRequestSeq++ % 0xffff;

    return seq;
  }

  /**
   * Holds the instance lock so registerPushReceiver and unregisterPushReceiver cannot change the
   * map while it is iterated; a failing receiver is logged and the rest are still sent.
   */
  private void flushPushReceivers() {
    if (service == null) {
      return;
    }
    flushDebugMode();

    synchronized (PGAccessInstance.this) {
      for (Map.Entry<PushMessageReceiver, PushReceiverStub> entry :
          PGAccessInstance.this.pushReceiverMap.entrySet()) {
        try {
          service.addMessageReceiver(entry.getValue());
        } catch (Exception e) {
          PGLogger.error("PGConnect", e.getMessage());
        }
      }
    }
  }

  /**
   * Remove-then-add keeps a single registration of stateListener on the service across reconnects.
   * It is enqueued rather than run, and onServiceConnected drains the queue right after.
   */
  private void registerListeners() {
    flushDebugMode();
    taskQueue.enqueue(
        new Runnable() {
          @Override
          public void run() {
            try {
              service.removeStateReceiver(stateListener);
              service.addStateReceiver(stateListener);
            } catch (Exception e) {
              PGLogger.error("PGConnect", e.getMessage());
            }
          }
        });
  }

  /**
   * The helpers from here to removePushReceiver run only when service was non-null or from the
   * queue after a connect; any exception, including RemoteException, is logged and dropped.
   */
  private void closeChannel() {
    try {
      service.close();
    } catch (Exception e) {
      PGLogger.error("PGConnect", e.getMessage());
    }
  }

  private void applyDebugMode() {
    try {
      service.setEnabled(isDebug);
    } catch (Exception e) {
      PGLogger.error("PGConnect", e.getMessage());
    }
  }

  private void sendLogin(String userId, String token, String wg) {
    try {
      service.sendMessage(userId, token, wg);
    } catch (Exception e) {
      PGLogger.error("PGConnect", e.getMessage());
    }
  }

  private void sendPushReceiver(PushReceiverStub receiverStub) {
    try {
      service.addMessageReceiver(receiverStub);
    } catch (Exception e) {
      PGLogger.error("PGConnect", e.getMessage());
    }
  }

  /**
   * Only the key and the cache binder cross the process boundary; the service pulls the packet's
   * fields back through MessageCache by this key.
   */
  private void sendRequest(long seq) {
    try {
      service.bindCallback(seq, messageCache);
    } catch (Exception e) {
      PGLogger.error("PGConnect", e.getMessage());
    }
  }

  private void applyServerAddress(String host, int port) {
    try {
      service.connect(host, port);
    } catch (Exception e) {
      PGLogger.error("PGConnect", e.getMessage());
    }
  }

  private void removePushReceiver(PushReceiverStub stub) {
    try {
      service.removeMessageReceiver(stub);
    } catch (Exception e) {
      PGLogger.error("PGConnect", e.getMessage());
    }
  }

  /** Release current resources and stop. */
  public void stop() {
    // When bound, closes now; otherwise the close runs after the next connect drains the queue.
    if (service != null) {
      closeChannel();
    } else {
      taskQueue.enqueue(
          new Runnable() {
            @Override
            public void run() {
              closeChannel();
            }
          });
    }
  }

  /**
   * Same run-now-or-queue pattern as stop, login, setServerAddress and the receiver methods.
   */
  void flushDebugMode() {
    if (service != null) {
      applyDebugMode();
    } else {
      taskQueue.enqueue(
          new Runnable() {
            @Override
            public void run() {
              applyDebugMode();
            }
          });
    }
  }

  /**
   * Writes PGAccessService's static fields directly instead of going through the binder; an empty
   * host is logged and ignored.
   */
  public void setServer(String host, int port) {
    if (TextUtils.isEmpty(host)) {
      PGLogger.error("PGConnect", "PGAccessInstance wg server must not be empty!!!");
      return;
    }
    PGAccessService.setServer(host, port);
  }

  /** As the three-argument init, without a MAC address (all zeros, as the helper passes). */
  public void init(@NonNull Application application, boolean isDebug) {
    init(application, isDebug, "00:00:00:00:00:00");
  }

  /**
   * Stores the settings that connectService puts into the intent, then starts and binds the
   * service.
   */
  public void init(@NonNull Application application, boolean isDebug, String macAddress) {
    this.application = application;
    this.isDebug = isDebug;
    this.macAddress = macAddress;
    connectService();
  }

  public boolean isAlive() {
    // Local copy, so a disconnect callback nulling the field between the check and the call cannot
    // cause a NullPointerException.
    PGAccessService2 service = this.service;
    if (service == null) {
      return false;
    }
    try {
      return service.isConnected();
    } catch (Exception e) {
      PGLogger.error("PGConnect", e.getMessage());
    }
    return false;
  }

  /**
   * Whether the service's connection is closed. The service answers this on isAvailable
   * (AccessManager.isClosed); with no service bound, or when the call fails, it counts as closed.
   */
  public boolean isClosed() {
    PGAccessService2 service = this.service;
    if (service == null) {
      return true;
    }
    try {
      return service.isAvailable();
    } catch (Exception e) {
      PGLogger.error("PGConnect", e.getMessage());
    }
    return true;
  }

  public boolean isConnected() {
    try {
      if (service != null) {
        return service.isConnected();
      }
    } catch (Exception e) {
      PGLogger.error("PGConnect", e.getMessage());
    }
    // Reports false when no service is bound or the call fails.
    return false;
  }

  public void login(@NonNull String userId, @NonNull String token, final String wg) {
    // Called first, so when unbound the debug task sits ahead of the login task in the queue.
    flushDebugMode();
    if (PGAccessInstance.this.service != null) {
      sendLogin(userId, token, wg);
    } else {
      taskQueue.enqueue(
          new Runnable() {
            @Override
            public void run() {
              sendLogin(userId, token, wg);
            }
          });
    }
  }

  /**
   * Guarded by the instance lock; each receiver maps to one stub, whose id identifies it on the
   * service side for its whole life.
   */
  private HashMap<PushMessageReceiver, PushReceiverStub> pushReceiverMap = new HashMap<>();

  /** Register a push receiver. */
  public void registerPushReceiver(PushMessageReceiver receiver) {
    synchronized (PGAccessInstance.this) {
      if (pushReceiverMap.containsKey(receiver)) {
        return;
      }

      final PushReceiverStub stub = new PushReceiverStub(receiver);
      this.pushReceiverMap.put(receiver, stub);

      if (service != null) {
        sendPushReceiver(stub);
      } else {
        taskQueue.enqueue(
            new Runnable() {
              @Override
              public void run() {
                sendPushReceiver(stub);
              }
            });
      }
    }
  }

  private ArrayList<ChannelStateReceiver> channelStateReceivers = new ArrayList<>();

  public void addChannelStateReceiver(final ChannelStateReceiver r) {
    // Posted rather than applied at once, so the receiver only takes effect once the main thread
    // runs the post; duplicates are skipped.
    mainHandler.post(
        new Runnable() {
          @Override
          public void run() {
            if (!channelStateReceivers.contains(r)) {
              channelStateReceivers.add(r);
            }
          }
        });
  }

  /**
   * One binder object, handed to the service with every sendRequest.
   */
  private final MessageCache messageCache = new MessageCache();

  /**
   * Maps the service's getters onto packet fields: getSize returns the message type, getOffset the
   * identifier, getBytes2 the body and getFlags the BasePacket second identifier. The service
   * rebuilds a DataPacket from them.
   */
  public static class MessageCache extends PGSerializer.PGSerializerStub {
    private final Map<Long, Packet> messages = new HashMap<>();
    /**
     * Two minutes in milliseconds; since keys are creation times, an entry with key 1000 is
     * dropped once now passes 121000.
     */
    private static final long MESSAGE_EVICT_TIMEOUT = 120000;

    /**
     * Runs only from put, so entries age out only when new packets are sent.
     */
    private void evictExpired() {
      long now = System.currentTimeMillis();
      for (Iterator<Map.Entry<Long, Packet>> it = messages.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry<Long, Packet> next = it.next();
        if (now - next.getKey() > MESSAGE_EVICT_TIMEOUT) {
          it.remove();
        }
      }
    }

    @Override
    public synchronized int getSize(long seq) throws RemoteException {
      Packet packet = this.messages.get(seq);
      if (packet != null) {
        return packet.getMsgType();
      }
      return -1;
    }

    public synchronized long put(Packet packet) {
      // Key is the current time in ms, bumped until free: two packets put at time T get T and T+1.
      // A bumped key can be ahead of now, which only delays its eviction.
      long seq = System.currentTimeMillis();
      while (messages.containsKey(seq)) {
        seq++;
      }
      this.messages.put(seq, packet);
      evictExpired();
      return seq;
    }

    @Override
    public synchronized byte[] getBytes2(long seq) throws RemoteException {
      Packet packet = this.messages.get(seq);
      if (packet != null) {
        return packet.body();
      }
      // An unknown key yields an empty array rather than null.
      return "".getBytes();
    }

    @Override
    public synchronized int getOffset(long seq) throws RemoteException {
      Packet packet = this.messages.get(seq);
      if (packet != null) {
        return packet.getIdentifier();
      }
      return -1;
    }

    @Override
    public synchronized int getFlags(long seq) throws RemoteException {
      Packet packet = this.messages.get(seq);
      if (packet instanceof BasePacket) {
        return ((BasePacket) packet).getIdentifier2();
      }
      // 0 when the key is unknown or the packet is not a BasePacket.
      return 0;
    }
  }

  public void sendMessage(Packet packet) {
    // Cached before the binder call, so the key exists by the time the service asks for it.
    final long seq = messageCache.put(packet);
    if (service != null) {
      sendRequest(seq);
    } else {
      taskQueue.enqueue(
          new Runnable() {
            @Override
            public void run() {
              sendRequest(seq);
            }
          });
      // A connect between the check and the enqueue has already drained the queue.
      if (service != null) {
        taskQueue.runNext();
      }
    }
  }

  /**
   * On the service side connect only stores host and port; nothing is opened.
   */
  public void setServerAddress(final String host, final int port) {
    if (service != null) {
      applyServerAddress(host, port);
    } else {
      taskQueue.enqueue(
          new Runnable() {

            @Override
            public void run() {
              applyServerAddress(host, port);
            }
          });
    }
  }

  public void sendHeartBeat(String heartBeat) {
    // When unbound, the heartbeat is dropped rather than queued.
    if (this.service == null) {
      return;
    }
    synchronized (PGAccessInstance.this) {
      try {
        service.setProperty("FOREGROUND_HEART_BEAT", heartBeat);
      } catch (Exception e) {
        PGLogger.error("PGConnect", e.getMessage());
      }
    }
  }

  /**
   * FIFO of deferred calls. enqueue never runs anything; runNext polls the head, and runNow runs
   * it under the queue's monitor, then calls runNext again, so one call drains the whole queue
   * with recursion as deep as the queue.
   */
  static class TaskQueue {
    final Queue<Runnable> queue = new LinkedBlockingQueue<>();

    public void enqueue(Runnable task) {
      queue.add(task);
    }

    public synchronized void runNow(Runnable task) {
      try {
        task.run();
      } finally {
        runNext();
      }
    }

    protected void runNext() {
      Runnable next = queue.poll();
      current = next;
      if (next != null) {
        runNow(next);
      }
    }

    /**
     * Holds the task last polled by runNext, or null once the queue is empty.
     */
    Runnable current;
  }

  /** Unregister a push receiver. */
  public void unregisterPushReceiver(PushMessageReceiver receiver) {
    // Removed from the map under the lock, so a later reconnect flush no longer re-sends it; the
    // service finds its forwarder by the stub's id.
    synchronized (PGAccessInstance.this) {
      if (!pushReceiverMap.containsKey(receiver)) {
        return;
      }
      final PushReceiverStub stub = pushReceiverMap.get(receiver);
      if (stub == null) {
        return;
      }
      try {
        pushReceiverMap.remove(receiver);
      } catch (Exception e) {
        PGLogger.error("PGConnect", e.getMessage());
      }

      if (PGAccessInstance.this.service != null) {
        removePushReceiver(stub);
      } else {
        taskQueue.enqueue(
            new Runnable() {
              @Override
              public void run() {
                removePushReceiver(stub);
              }
            });
      }
    }
  }

  public void removeChannelStateReceiver(final ChannelStateReceiver r) {
    // Posted to the main thread like addChannelStateReceiver, so removal never overlaps the
    // iteration in onStateChanged.
    mainHandler.post(
        new Runnable() {
          @Override
          public void run() {
            if (channelStateReceivers.contains(r)) {
              channelStateReceivers.remove(r);
            }
          }
        });
  }

  /**
   * Binder sent to the service for one PushMessageReceiver; the id fixed at creation is what
   * getStatus reports and what the service keys its forwarder on.
   */
  private class PushReceiverStub extends MessageReceiver.Stub {

    private PushMessageReceiver callback;
    private int id = nextSeq();

    PushReceiverStub(PushMessageReceiver callback) {
      this.callback = callback;
    }

    @Override
    public void onMessage(final int cmd, final int flag, final byte[] message)
        throws RemoteException {

      // Called on a binder thread; the callback is moved to the main thread.
      mainHandler.post(
          new Runnable() {
            @Override
            public void run() {
              callback.onReceivePushMessage(cmd, flag, message);
            }
          });
    }

    @Override
    public int getStatus() throws RemoteException {
      return this.id;
    }
  }

  private ChannelStateListener stateListener = new ChannelStateListener();

  /**
   * Receives raw state codes from the service and, on the main thread, gives each registered
   * receiver the code converted by State.formCode.
   */
  private class ChannelStateListener extends ChannelStateReceiver2.Stub {

    @Override
    public void onStateChanged(final int code) throws RemoteException {
      mainHandler.post(
          new Runnable() {
            @Override
            public void run() {
              for (ChannelStateReceiver r : channelStateReceivers) {
                r.onStateMessage(ChannelStateReceiver.State.formCode(code));
              }
            }
          });
    }
  }
}
