package com.tencent.tga.liveplugin.mina;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.tgahttp.Configs.Configs;
import com.tencent.tga.base.net.Message;
import com.tencent.tga.base.net.Request;
import com.tencent.tga.liveplugin.base.util.AppLogUtil;
import com.tencent.tga.liveplugin.mina.interfaces.SocketSuccListener;
import com.tencent.tga.liveplugin.networkutil.broadcast.NetBroadHandeler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The live plugin's long connection: one TCP socket to the first reachable "host:port" of
 * Configs.ip_list (then Configs.domain_socket, the environment's socket address). Requests are written as frames
 * [length][cmd][subcmd][seq][flags][token length][token][body]; replies come back as
 * [length][cmd][subcmd][seq][result][body]. A frame whose seq matches a pending request
 * answers it, any other frame is a server push handed to NetBroadHandeler.
 */
public class MinaManager {
    private static final String TAG = "MinaManager";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int MAX_FRAME = 4 * 1024 * 1024;

    /** Answer of one request; exactly one of the two methods is called. */
    public interface ResponseListener {
        void onResponse(Message message);

        void onError(int code, String errMsg);
    }

    public static final int ERR_NOT_CONNECTED = -1001;
    public static final int ERR_IO = -1002;

    private static volatile MinaManager sInstance;

    public static MinaManager getInstance() {
        if (sInstance == null) {
            synchronized (MinaManager.class) {
                if (sInstance == null) {
                    sInstance = new MinaManager();
                }
            }
        }
        return sInstance;
    }

    private Context mContext;
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    private final Map<Integer, ResponseListener> mPending = new ConcurrentHashMap<>();
    private volatile Socket mSocket;
    private volatile DataOutputStream mOut;

    private MinaManager() {
    }

    public void Init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isConnected() {
        Socket socket = mSocket;
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Connects on the worker thread unless already connected; the listener hears the outcome.
     */
    public void connectSocket(final SocketSuccListener listener) {
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    if (listener != null) listener.onSucc();
                    return;
                }
                String lastError = "no socket address configured";
                for (String address : addresses()) {
                    int colon = address.lastIndexOf(':');
                    try {
                        String host = address.substring(0, colon);
                        int port = Integer.parseInt(address.substring(colon + 1).trim());
                        Socket socket = new Socket();
                        socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                        mSocket = socket;
                        mOut = new DataOutputStream(socket.getOutputStream());
                        startReader(socket);
                        AppLogUtil.info(TAG, "connected to " + address);
                        if (listener != null) listener.onSucc();
                        return;
                    } catch (Exception e) {
                        lastError = address + ": " + e.getMessage();
                        AppLogUtil.e(TAG, "connect failed " + lastError);
                    }
                }
                if (listener != null) listener.onFail(lastError);
            }
        });
    }

    private List<String> addresses() {
        List<String> list = new ArrayList<>();
        if (Configs.ip_list != null) {
            for (String ip : Configs.ip_list) {
                if (!TextUtils.isEmpty(ip) && ip.lastIndexOf(':') > 0) list.add(ip);
            }
        }
        if (!TextUtils.isEmpty(Configs.domain_socket) && Configs.domain_socket.lastIndexOf(':') > 0) {
            list.add(Configs.domain_socket);
        }
        return list;
    }

    /**
     * Writes the request; the listener gets the reply with the same seq, or an error when the
     * connection is down or breaks before the reply.
     */
    public void send(final Request request, final ResponseListener listener) {
        if (!isConnected()) {
            if (listener != null) listener.onError(ERR_NOT_CONNECTED, "socket not connected");
            return;
        }
        if (listener != null) mPending.put(request.seq, listener);
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DataOutputStream out = mOut;
                    if (out == null) throw new IOException("socket not connected");
                    int length = 4 * 5 + request.token.length + request.body.length;
                    synchronized (out) {
                        out.writeInt(length);
                        out.writeInt(request.cmd);
                        out.writeInt(request.subcmd);
                        out.writeInt(request.seq);
                        out.writeInt(request.encrypt ? 1 : 0);
                        out.writeInt(request.token.length);
                        out.write(request.token);
                        out.write(request.body);
                        out.flush();
                    }
                } catch (IOException e) {
                    ResponseListener l = mPending.remove(request.seq);
                    if (l != null) l.onError(ERR_IO, e.getMessage());
                    close();
                }
            }
        });
    }

    private void startReader(final Socket socket) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (!socket.isClosed()) {
                        int length = in.readInt();
                        if (length < 16 || length > MAX_FRAME) throw new IOException("bad frame length " + length);
                        int cmd = in.readInt();
                        int subcmd = in.readInt();
                        int seq = in.readInt();
                        int result = in.readInt();
                        byte[] body = new byte[length - 16];
                        in.readFully(body);
                        Message message = new Message(cmd, subcmd, seq, result, body);
                        ResponseListener listener = seq == 0 ? null : mPending.remove(seq);
                        if (listener != null) {
                            listener.onResponse(message);
                        } else {
                            NetBroadHandeler.getInstance().onPush(message);
                        }
                    }
                } catch (IOException e) {
                    AppLogUtil.e(TAG, "connection closed: " + e.getMessage());
                } finally {
                    if (socket == mSocket) {
                        close();
                        NetBroadHandeler.getInstance().onDisconnected();
                    }
                }
            }
        }, "tga-mina-reader");
        reader.setDaemon(true);
        reader.start();
    }

    /** Closes the socket and fails every request still waiting for its reply. */
    public synchronized void close() {
        Socket socket = mSocket;
        mSocket = null;
        mOut = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        for (Integer seq : new ArrayList<>(mPending.keySet())) {
            ResponseListener l = mPending.remove(seq);
            if (l != null) l.onError(ERR_IO, "connection closed");
        }
    }
}
