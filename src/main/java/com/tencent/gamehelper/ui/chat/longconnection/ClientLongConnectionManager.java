/*
 * Keeps one TCP connection to a long-connection server alive and tells the server when the user
 * leaves the chat room. A background SendThread loops forever: it checks whether the app is in the
 * foreground, reconnects when the link is down, writes the heartbeat packet, then sleeps. When the
 * app stays in the background, a delayed runnable on a separate handler thread sends a
 * leave-chat-room packet. mSocket and mIsAlive are shared by these threads and guarded by the
 * manager's lock. getInstance creates the manager and starts the loop, contectToChatRoom enables
 * the leave step, and destory stops everything and clears the singleton.
 */
package com.tencent.gamehelper.ui.chat.longconnection;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.utils.AppStateUtil;
import com.tencent.tlog.TLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class ClientLongConnectionManager {

	public static final String		TAG						= "ClientLongConnectionManager";
	private Handler mHandler;
	private static volatile ClientLongConnectionManager sInstance;
	/**
	 * Default heartbeat interval of 30000 ms, used when the stored preference is zero or negative.
	 */
	public static final long DETAULT_HEART_RATE = 1000 * 30;
	/**
	 * Default wait of 90000 ms in the background before the leave packet is sent.
	 */
	public static final long DISCONNECT_DELAY = 1000 * 90;
	/**
	 * Read timeout of 5000 ms, so each blocking read in getServerAck fails with an exception
	 * instead of hanging.
	 */
	public static final int HEARTBEAT_SO_TIMEOUT = 1000 * 5;
	private long			mHeartRate;
	private long			mDisconnectDelay;
	private Socket			mSocket;
	private String			mHost;
	private int				mPort;
	/**
	 * Becomes true only after the server acks CHATROOM_ONLINE in connect; closeSocket clears it.
	 */
	private volatile boolean mIsAlive			= false;
	/**
	 * True while a delayed disconnect is queued, so later background loops don't repost it and
	 * restart the 90 s countdown.
	 */
	private volatile boolean mDisconnecting     = false;
	/**
	 * Set by contectToChatRoom; the disconnect runnable only sends the leave packet while this is
	 * true.
	 */
	private volatile boolean mConnecting = false;
	private byte[] mHeartbeat;
	private SendThread mSendThread;
	/**
	 * Posted on the handler thread, but it starts a new thread so that blocking socket I/O does
	 * not hold up the handler's looper.
	 */
	private Runnable mDisconnectRunnable = new Runnable() {
		@Override
		public void run() {
			new Thread() {
				@Override
				public void run() {
					TLog.info(TAG, "mDisconnectRunnable mConnecting = " + mConnecting);
					// Cleared first so a later background pass of SendThread can schedule another
					// disconnect.
					mDisconnecting = false;
					if (!mConnecting) {
						return;
					}
					if (!mIsAlive) {
						connect();
					}
					if (!mIsAlive) {
						return;
					}
					// Checked again because the app may have come back to the foreground during
					// the delay.
					boolean isForeground = AppStateUtil.isForeground(MainApplication.getInstance().getApplication());
					if (isForeground) {
						TLog.info(TAG, "app go front, cancel disconnect chat room cmd");
						return;
					}
					TLog.info(TAG, "begin disconnect...");
					final byte[] data = LongConnectionHelper.getLeftChatRoomHeartbeatBody();
					// Holding the manager lock stops SendThread heartbeats from interleaving with
					// this packet and stops connect from swapping mSocket mid-write.
					if (data != null && data.length > 0) synchronized (ClientLongConnectionManager.this) {
						try {
							OutputStream out = mSocket.getOutputStream();
							out.write(data);
							out.flush();
							int action = LongConnectionHelper.getServerAck(mSocket.getInputStream());
							// An OFFLINE ack keeps the socket open for heartbeats; any other
							// value, including -1 from a failed read, closes it so the next loop
							// reconnects.
							if (action == LongConnectionHelper.CHATROOM_OFFLINE) {
								TLog.info(TAG, "disconnect success");
							} else {
								closeSocket();
							}
							mConnecting = false;
							TLog.info(TAG, "disconnect success, mConnecting:" + mConnecting + ", action:" + action);
						} catch (IOException ex) {
							TLog.infoThrowable(TAG, "", ex);
							// After an I/O failure it reconnects and resends the leave packet once
							// without reading an ack; mConnecting stays true on this path.
							connect();
							if (mIsAlive) {
								try {
									OutputStream out = mSocket.getOutputStream();
									out.write(data);
									out.flush();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}.start();
		}
	};

	
	/**
	 * Double-checked locking on the volatile field; host and port matter only when the instance is
	 * first created, and with createWhenNotExist false this returns null when no instance exists.
	 */
	public static ClientLongConnectionManager getInstance(boolean createWhenNotExist, String host, int port) {
		if (sInstance == null) {
			synchronized (ClientLongConnectionManager.class) {
				if (sInstance == null && createWhenNotExist) {
					sInstance = new ClientLongConnectionManager(host, port);
				}
			}
		}
		return sInstance;
	}

	private ClientLongConnectionManager(String host, int port) {
		mHost = host;
		mPort = port;
		// Zero or negative preference values fall back to the defaults above.
		mHeartRate = AppPreferences.getInstance().getLong("HEARTBEAT_INTERVAL");
		if (mHeartRate <= 0) mHeartRate = DETAULT_HEART_RATE;
		mDisconnectDelay = AppPreferences.getInstance().getLong("DELAYCLOSETCP");
		if (mDisconnectDelay <= 0) mDisconnectDelay = DISCONNECT_DELAY;
		HandlerThread adNetworkThread = new HandlerThread("HandlerThread");
		adNetworkThread.start();
		mHandler = new Handler(adNetworkThread.getLooper());
		// Built once, so every heartbeat carries the user id and token read at construction.
		mHeartbeat = LongConnectionHelper.getHeartbeatBody();
		mSendThread = new SendThread();
		mSendThread.start();
	}

	/**
	 * Always closes the previous socket first, then does the online handshake; an exception or any
	 * ack other than CHATROOM_ONLINE leaves mIsAlive false for callers to retry.
	 */
	private synchronized void connect()
	{
		TLog.info(TAG, "connect mSocket = " + mSocket + "  thread = " + Thread.currentThread() + " at rate " + mHeartRate);
		closeSocket();

		try {
			mSocket = new Socket(mHost, mPort);
			mSocket.setSoTimeout(HEARTBEAT_SO_TIMEOUT);
			byte[] payload = LongConnectionHelper.getUserIdHeartbeatBody();
			OutputStream out = mSocket.getOutputStream();
			out.write(payload);
			out.flush();
			TLog.info(TAG, "sendUserIdAction flush payload " + payload.length + " bytes");
			int action = LongConnectionHelper.getServerAck(mSocket.getInputStream());
			if (action == LongConnectionHelper.CHATROOM_ONLINE) {
				mIsAlive = true;
				TLog.info(TAG, "connect success");
			} else {
				TLog.warn(TAG, "connect fail action = " + action);
				closeSocket();
			}
		} catch (Exception ex) {
			TLog.errorThrowable(TAG, "connect fail " + ex.toString(), ex);
			closeSocket();
		}
	}

	/**
	 * Clears mIsAlive even when mSocket is null; the closed socket reference itself is kept.
	 */
	private synchronized void closeSocket()
	{					
		if (null != mSocket) {
			try {
				mSocket.close();
			} catch (IOException ex) {
				TLog.infoThrowable(TAG, "", ex);
			}
		}
		mIsAlive = false;
	}

	//之自己让socket断开
	private synchronized void disconnectDelay() {
		if (mHandler == null) {
			return;
		}
		if (!mDisconnecting) {
			TLog.info(TAG, "disconnectDelay, connecting:" + mConnecting);
			mHandler.removeCallbacks(mDisconnectRunnable);
			mHandler.postDelayed(mDisconnectRunnable, mDisconnectDelay);
			mDisconnecting = true;
		}
	}

	/**
	 * Called on every foreground pass, which drops any queued disconnect.
	 */
	private synchronized void cancelDisconnectDelay() {
		if (mHandler == null) {
			return;
		}
		TLog.info(TAG, "cancelDisconnectDelay");
		mHandler.removeCallbacks(mDisconnectRunnable);
		mDisconnecting = false;
	}


	private class SendThread extends Thread{

		private volatile boolean mKilled = false;

		SendThread() {
			super("ClientLongConnectionManager_SendThread");
		}

		@Override
		public void run() {
			while (!mKilled) {
				Application app = MainApplication.getInstance().getApplication();
				boolean isForeground = AppStateUtil.isForeground(app);
				if (!isForeground) {
					disconnectDelay();
				} else {
					cancelDisconnectDelay();
				}
				try {
					TLog.info(TAG, "mIsAlive = " + mIsAlive + ", proc foreground:" + AppStateUtil.isForeground(app));
					if(!mIsAlive)
					{
						connect();
					}
					TLog.info(TAG, "mSocket = " + mSocket + "  mIsAlive = " + mIsAlive + " payload size:" + mHeartbeat.length);
					if(mSocket != null && mIsAlive) synchronized (ClientLongConnectionManager.this)
					{
						OutputStream out = mSocket.getOutputStream();   
						out.write(mHeartbeat);
						out.flush();
					}
					TLog.info(TAG, "send heartbeat success");
				} catch (Exception ex) {
					TLog.error(TAG, "Exception = " + ex.toString());			
					ex.printStackTrace();
					// A failed heartbeat write reconnects at once instead of waiting for the next
					// pass.
					connect();
				}
				try {
					// While disconnected it retries after 3000 ms; otherwise it waits mHeartRate,
					// such as 30000 ms.
					Thread.sleep(((mSocket == null) || !mIsAlive) ? 3000 : mHeartRate);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Reached once kill has set mKilled; kill does not interrupt the sleep, so exit can
			// lag by up to one sleep.
			closeSocket();
		}

		synchronized void kill() {
			TLog.info(TAG, "kill ClientLongConnectionManager");
			mKilled = true;
		}
	}

	synchronized void contectToChatRoom() {
		mConnecting = true;
	}
	
	/**
	 * Quitting the looper drops any pending disconnect runnable, and nulling sInstance lets the
	 * next getInstance(true) build a fresh manager.
	 */
	synchronized void destory() {
		TLog.info(TAG, "destory");
		if (mSendThread != null) {
			mSendThread.kill();
		}
		mConnecting = false;
		mHandler.getLooper().quit();
		closeSocket();
		sInstance = null;
	}
}
