package com.tencent.pgconnect.core.client;

import com.tencent.pgconnect.access.PacketFactory;
import com.tencent.pgconnect.core.channel.ChannelListener;
import com.tencent.pgconnect.core.channel.ChannelOptions;
import com.tencent.pgconnect.log.Logger;
import com.tencent.pgconnect.packet.BasePacket;
import com.tencent.pgconnect.packet.DataPacket;
import com.tencent.pgconnect.packet.Packet;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The TCP long connection. Frames are the 18-byte header of BasePacket followed by the body.
 * <p>
 * connect opens the socket on a thread of its own, sends the login packet of the options and
 * reads frames until the connection ends. The answer to the login packet (msgType 1003) decides
 * authorize success (retCode 0) or failure (another retCode, or no answer within the receive
 * timeout; the connection is then closed); every other frame goes to the listener. Packets sent
 * before the login is answered wait and go out after a successful login. A connection that drops
 * after a successful login is reconnected (isReconnecting is true meanwhile) up to
 * {@link #MAX_RECONNECT_ATTEMPTS} times.
 */
public class ImsClient implements Client {
    private static final String TAG = "PGConnect";
    private static final short LOGIN_MSG_TYPE = 1003;
    private static final short HEARTBEAT_MSG_TYPE = 6;
    private static final int HEADER_LENGTH = 18;
    private static final int MAX_RECONNECT_ATTEMPTS = 3;

    private static volatile ImsClient instance;

    private final Object lock = new Object();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "ImsClient-timer");
                    t.setDaemon(true);
                    return t;
                }
            });
    /** Requests sent with a timeout, by msgType and identifier, until answered or timed out. */
    private final Map<String, ScheduledFuture<?>> pendingTimeouts = new HashMap<>();
    /** Packets sent before the login was answered. */
    private final List<Packet> waiting = new ArrayList<>();

    private String host;
    private int port;
    private ChannelListener listener;
    private ChannelOptions options;

    private Socket socket;
    private OutputStream out;
    /** Raised by every connect, disconnect and reset; a thread of an older session stops. */
    private int session;
    private volatile boolean closed = true;
    private volatile boolean connected = false;
    private volatile boolean authorized = false;
    private volatile boolean reconnecting = false;
    /** Seconds; 0 takes the options' heartbeat interval. */
    private volatile int heartbeatInterval = 0;
    private ScheduledFuture<?> heartbeat;
    private ScheduledFuture<?> loginTimeout;

    public static ImsClient getInstance() {
        if (instance == null) {
            synchronized (ImsClient.class) {
                if (instance == null) {
                    instance = new ImsClient();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the connection unless one is open or being opened. Returns at once; the listener hears
     * how it goes.
     */
    public void connect(String host, int port, ChannelListener listener, ChannelOptions options) {
        final int mySession;
        synchronized (lock) {
            if (!closed) {
                Logger.info(TAG, "ImsClient connect ignored, already open");
                return;
            }
            this.host = host;
            this.port = port;
            this.listener = listener;
            this.options = options;
            this.closed = false;
            this.connected = false;
            this.authorized = false;
            this.reconnecting = false;
            mySession = ++session;
        }
        startThread(mySession);
    }

    private void startThread(final int mySession) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runSession(mySession);
            }
        }, "ImsClient-" + mySession);
        thread.setDaemon(true);
        thread.start();
    }

    private boolean isCurrent(int mySession) {
        synchronized (lock) {
            return session == mySession && !closed;
        }
    }

    /** Connects, reads until the connection ends, and reconnects while that is wanted. */
    private void runSession(int mySession) {
        int attempts = 0;
        while (isCurrent(mySession)) {
            ChannelListener l = listener;
            l.onConnecting();
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host, port), Math.max(options.getConnectTimeout(), 0));
                s.setTcpNoDelay(true);
                synchronized (lock) {
                    if (session != mySession || closed) {
                        closeQuietly(s);
                        return;
                    }
                    socket = s;
                    out = s.getOutputStream();
                    connected = true;
                }
            } catch (IOException e) {
                closeQuietly(s);
                Logger.error(TAG, "ImsClient connect " + host + ":" + port + " failed: " + e.getMessage());
                if (!isCurrent(mySession)) {
                    return;
                }
                l.onConnectFailed();
                if (!reconnecting || ++attempts > MAX_RECONNECT_ATTEMPTS) {
                    giveUp(mySession);
                    return;
                }
                sleepBeforeRetry(attempts);
                continue;
            }

            attempts = 0;
            l.onConnected();
            Packet login = options.getLoginPacket();
            if (login != null) {
                write(login, mySession);
                scheduleLoginTimeout(mySession);
            } else {
                Logger.info(TAG, "ImsClient connected without login packet");
            }

            readFrames(s, mySession);

            // The connection ended. If it was not closed on purpose, reconnect after a login that
            // succeeded; otherwise the session is over.
            synchronized (lock) {
                if (session != mySession || closed) {
                    return;
                }
                connected = false;
                socket = null;
                out = null;
                stopHeartbeat();
                if (loginTimeout != null) {
                    loginTimeout.cancel(false);
                    loginTimeout = null;
                }
                reconnecting = authorized;
                authorized = false;
            }
            closeQuietly(s);
            l.onConnectFailed();
            if (!reconnecting) {
                giveUp(mySession);
                return;
            }
            attempts = 1;
            sleepBeforeRetry(attempts);
        }
    }

    private void sleepBeforeRetry(int attempt) {
        int sleep = options.getSleepInterval();
        try {
            Thread.sleep(sleep > 0 ? sleep : 1000L * attempt);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void giveUp(int mySession) {
        synchronized (lock) {
            if (session != mySession) {
                return;
            }
            closed = true;
            connected = false;
            reconnecting = false;
            authorized = false;
            waiting.clear();
        }
    }

    private void readFrames(Socket s, int mySession) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] header = new byte[HEADER_LENGTH];
            while (true) {
                in.readFully(header);
                int length = BasePacket.parseBodyLength(header);
                if (length < 0) {
                    throw new IOException("bad body length " + length);
                }
                byte[] frame = new byte[HEADER_LENGTH + length];
                System.arraycopy(header, 0, frame, 0, HEADER_LENGTH);
                in.readFully(frame, HEADER_LENGTH, length);
                if (!isCurrent(mySession)) {
                    return;
                }
                onFrame(new DataPacket(frame), mySession);
            }
        } catch (IOException e) {
            if (isCurrent(mySession)) {
                Logger.info(TAG, "ImsClient connection ended: " + e.getMessage());
            }
        }
    }

    private void onFrame(Packet packet, int mySession) {
        String key = key(packet);
        synchronized (lock) {
            ScheduledFuture<?> timeout = pendingTimeouts.remove(key);
            if (timeout != null) {
                timeout.cancel(false);
            }
        }
        if (packet.getMsgType() == LOGIN_MSG_TYPE && !authorized) {
            PacketFactory.removeSendTime(packet);
            onLoginAnswer(packet, mySession);
            return;
        }
        if (packet.getMsgType() == HEARTBEAT_MSG_TYPE) {
            // The heartbeat answer carries the round trip in ms as sendTime.
            long elapsed = System.currentTimeMillis() - PacketFactory.getSendTime(packet);
            PacketFactory.removeSendTime(packet);
            packet = PacketFactory.withSendTime(packet, elapsed);
        } else {
            PacketFactory.removeSendTime(packet);
        }
        listener.onReceiveMessage(packet);
    }

    private void onLoginAnswer(Packet packet, int mySession) {
        int retCode = -1;
        try {
            retCode = new JSONObject(new String(packet.body(), "UTF-8")).optInt("retCode", -1);
        } catch (Exception e) {
            Logger.error(TAG, "ImsClient login answer unreadable: " + e.getMessage());
        }
        if (retCode != 0) {
            Logger.info(TAG, "ImsClient login refused, retCode " + retCode);
            refuse(mySession);
            return;
        }
        List<Packet> queued;
        synchronized (lock) {
            if (session != mySession || closed) {
                return;
            }
            authorized = true;
            reconnecting = false;
            queued = new ArrayList<>(waiting);
            waiting.clear();
            startHeartbeat(mySession);
        }
        listener.onAuthorizeSuccess();
        for (Packet p : queued) {
            write(p, mySession);
        }
    }

    /** A login not answered within the receive timeout counts as refused. */
    private void scheduleLoginTimeout(final int mySession) {
        ScheduledFuture<?> f = timer.schedule(new Runnable() {
            @Override
            public void run() {
                if (isCurrent(mySession) && !authorized) {
                    Logger.info(TAG, "ImsClient login not answered");
                    refuse(mySession);
                }
            }
        }, Math.max(options.getReceiveTimeout(), 0), TimeUnit.MILLISECONDS);
        synchronized (lock) {
            loginTimeout = f;
        }
    }

    /** Closes the session, so that a later connect can log in again, then reports the failure. */
    private void refuse(int mySession) {
        ChannelListener l;
        synchronized (lock) {
            if (session != mySession || closed) {
                return;
            }
            l = listener;
            disconnect();
        }
        l.onAuthorizeFailed();
    }

    /**
     * Sends the packet, or keeps it until the login is answered. A closed client drops it; with
     * withTimeout its timeout answer still comes.
     */
    @Override
    public void sendPacket(final Packet packet, boolean withTimeout) {
        if (packet == null) {
            return;
        }
        final int mySession;
        boolean now;
        synchronized (lock) {
            mySession = session;
            if (withTimeout && options != null) {
                final String key = key(packet);
                ScheduledFuture<?> old = pendingTimeouts.put(key, timer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        onTimeout(key, packet);
                    }
                }, Math.max(options.getReceiveTimeout(), 0), TimeUnit.MILLISECONDS));
                if (old != null) {
                    old.cancel(false);
                }
            }
            if (closed) {
                Logger.info(TAG, "ImsClient sendPacket while closed, msgType " + packet.getMsgType());
                return;
            }
            now = authorized && connected;
            if (!now) {
                waiting.add(packet);
            }
        }
        if (now) {
            write(packet, mySession);
        }
    }

    private void onTimeout(String key, Packet packet) {
        synchronized (lock) {
            if (pendingTimeouts.remove(key) == null) {
                return;
            }
            waiting.remove(packet);
        }
        PacketFactory.removeSendTime(packet);
        Packet answer = PacketFactory.buildTimeoutPacket(this, packet);
        ChannelListener l = listener;
        if (answer != null && l != null) {
            l.onReceiveMessage(answer);
        }
    }

    private void write(Packet packet, int mySession) {
        byte[] header = packet.getHeader();
        byte[] body = packet.body();
        if (header == null) {
            return;
        }
        OutputStream o;
        synchronized (lock) {
            if (session != mySession || closed || out == null) {
                return;
            }
            o = out;
        }
        PacketFactory.recordSendTime(packet);
        try {
            synchronized (o) {
                o.write(header);
                if (body != null) {
                    o.write(body);
                }
                o.flush();
            }
        } catch (IOException e) {
            Logger.error(TAG, "ImsClient write failed: " + e.getMessage());
            ChannelListener l = listener;
            if (l != null && isCurrent(mySession)) {
                l.checkConnection();
            }
        }
    }

    private void startHeartbeat(final int mySession) {
        stopHeartbeat();
        long period = heartbeatInterval > 0 ? heartbeatInterval * 1000L : options.getHeartbeatInterval();
        if (period <= 0) {
            return;
        }
        heartbeat = timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                ChannelOptions o = options;
                if (o == null || !authorized || !o.isForeground()) {
                    return;
                }
                write(o.getHeartbeatPacket(), mySession);
            }
        }, period, period, TimeUnit.MILLISECONDS);
    }

    private void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.cancel(false);
            heartbeat = null;
        }
    }

    /**
     * Heartbeat period in seconds; 0 uses ChannelOptions.getHeartbeatInterval. Takes effect at the
     * next login.
     */
    public void setHeartbeatInterval(int sec) {
        this.heartbeatInterval = Math.max(sec, 0);
    }

    /** Closes the connection; no reconnect follows. Requests still waiting time out as usual. */
    @Override
    public void disconnect() {
        Socket s;
        synchronized (lock) {
            session++;
            closed = true;
            connected = false;
            authorized = false;
            reconnecting = false;
            waiting.clear();
            stopHeartbeat();
            s = socket;
            socket = null;
            out = null;
        }
        if (s != null) {
            closeQuietly(s);
        }
    }

    /** Closes the connection and forgets the requests that wait for an answer. */
    public void reset() {
        disconnect();
        synchronized (lock) {
            for (ScheduledFuture<?> f : pendingTimeouts.values()) {
                f.cancel(false);
            }
            pendingTimeouts.clear();
        }
    }

    /** True while the socket is open. */
    @Override
    public boolean isConnected() {
        return connected;
    }

    /** True unless a connection is open or being opened (reconnects included). */
    @Override
    public boolean isClosed() {
        return closed;
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    private static String key(Packet packet) {
        return packet.getMsgType() + ":" + packet.getIdentifier();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
