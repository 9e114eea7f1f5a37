/*
 * Connects the current process to a RaftKitProcessManagerService instance by binding to it,
 * registers this process with the service, and forwards queries and float-window commands to it.
 * start first initialises the activity tracker, shared settings and detect-module controller, then
 * binds. ProcessConnection holds the remote interface and registers a ManagerBinder so the service
 * can call back into this process. It also pushes activity-state updates through an observer and
 * rebinds ten seconds after an unexpected disconnect. The query and float-window methods check
 * that a connection and its remote interface exist. When not connected, or when the remote call
 * throws, they fall back to a default value (false, 0, an empty list or map, or null) or to a log
 * line.
 */
package com.tencent.raftkit.common.core.multiprocess;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.BaseModuleConfig;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * 实现拉起子进程
 */
public class RaftKitProcessManager {

	/**
	 * Name of the process this class is loaded in; it is sent to the service on registration and
	 * with each state update.
	 */
	private static final String processName = AppUtil.getProcessName();

	@VisibleForTesting
	static RaftKitProcessManager INSTANCE = new RaftKitProcessManager();

	/**
	 * Loads className by reflection, checks that it can be used as type, and builds it with the
	 * no-argument constructor. When a context is given and the object is a ModuleInitializer, it
	 * is initialised with that context. Every failure surfaces as IllegalAccessException or
	 * InstantiationException. For example, a missing class becomes an IllegalAccessException
	 * carrying the lookup message, and a non-Binder class requested as Binder fails the
	 * isAssignableFrom check.
	 */
	static <T> T createInstance(@Nullable Context context,
			String className, Class<? extends T> type)
			throws IllegalAccessException, InstantiationException {
		try {
			Class<?> clazz = Class.forName(className);
			if (!type.isAssignableFrom(clazz)) {
				throw new IllegalAccessException(
						"Class is not " + type.getSimpleName() + ": " + className);
			}
			T obj = (T) clazz.newInstance();
			if (context != null && obj instanceof ModuleInitializer) {
				((ModuleInitializer) obj).init(context);
			}
			return obj;
		} catch (ClassNotFoundException e) {
			throw new IllegalAccessException(e.getMessage());
		}
	}

	public static RaftKitProcessManager getInstance() {
		return INSTANCE;
	}

	private static Class<? extends Service> getServiceClass(Context context) {
		// The resource flag picks which service class to bind, and with it whichever process that
		// service class is declared to run in.
		if (context.getResources().getBoolean(R.bool.raftkit_use_additional_process)) {
			return RaftKitProcessManagerService.RaftKitProcess.class;
		} else {
			return RaftKitProcessManagerService.MainProcess.class;
		}
	}

	/**
	 * Null until start runs; the query and float-window methods test it first.
	 */
	@VisibleForTesting
	ProcessConnection connection;

	@VisibleForTesting RaftKitProcessManager() {}

	/**
	 * 添加指定的悬浮窗
	 *
	 * @param entryName 悬浮窗名称
	 */
	@MainThread
	public void addFloatComponent(String entryName, Bundle options) {
		if (connection != null && connection.remoteService != null) {
			try {
				connection.remoteService.sendBundle(entryName, options);
			} catch (RemoteException e) {
				Logger2.errorWithThrowable("raftkit.ProcMgr", "addFloatComponent error", e);
			}
		} else {
			Logger2.error("raftkit.ProcMgr", "addFloatComponent failed, not connected");
		}
	}

	@MainThread
	public boolean containsFloatComponent(String entryName) {
		if (connection != null && connection.remoteService != null) {
			try {
				return connection.remoteService.isEnabled(entryName);
			} catch (RemoteException e) {
				Logger2.errorWithThrowable("raftkit.ProcMgr", "containsFloatComponent error", e);
			}
		} else {
			Logger2.error("raftkit.ProcMgr", "containsFloatComponent failed, not connected");
		}
		return false;
	}

	@AnyThread
	public int getPid(String key) {
		int pid = 0;
		if (connection != null && connection.remoteService != null) {
			try {
				// Returns whatever getCount gives for key, or 0 when not connected or when the
				// call fails.
				pid = connection.remoteService.getCount(key);
			} catch (RemoteException e) {
				Logger2.errorWithThrowable("raftkit.ProcMgr", "getPid error", e);
			}
		}
		return pid;
	}

	@AnyThread
	public List<String> getProcessList() {
		List<String> procList = Collections.emptyList();
		if (connection != null && connection.remoteService != null) {
			try {
				procList = connection.remoteService.getNames();
			} catch (RemoteException e) {
				Logger2.errorWithThrowable("raftkit.ProcMgr", "getProcessList error", e);
			}
		}
		return procList;
	}

	@AnyThread
	public String getProcessName(int pid) {
		if (connection != null && connection.remoteService != null) {
			try {
				// pid is passed as the argument to getNameAt; null comes back when not connected
				// or on failure.
				return connection.remoteService.getNameAt(pid);
			} catch (RemoteException e) {
				Logger2.errorWithThrowable("raftkit.ProcMgr", "getProcessName error", e);
			}
		}
		return null;
	}

	/**
	 * 获取指定Binder类对应的服务接口
	 */
	@MainThread
	public IBinder getServiceInterface(Class<? extends Binder> cls) {
		if (connection != null && connection.remoteService != null) {
			try {
				return connection.remoteService.getBinder(cls.getName());
			} catch (RemoteException e) {
				Logger2.errorWithThrowable("raftkit.ProcMgr", "getServiceInterface error", e);
			}
		}
		return null;
	}

	@MainThread
	public void start(Application app, Map<String, BaseModuleConfig> moduleConfigMap,
			Executor executor) {
		// These are initialised before binding because onServiceConnected reads
		// ActivityStateTracker and calls SharedSettings.syncSettings.
		ActivityStateTracker.getInstance().init(app);
		SharedSettings.getInstance().init(app);
		DetectModuleController.getInstance().init(app, executor);

		Intent intent = new Intent(app, getServiceClass(app));
		// Intent extras need a Serializable, so a map that is not one is first copied into a
		// HashMap.
		intent.putExtra("config", moduleConfigMap instanceof Serializable ? (Serializable) moduleConfigMap : new HashMap(moduleConfigMap));
		connection = new ProcessConnection(app, intent, executor);
		connection.bindService();
	}

	@AnyThread
	Map<?, ?> pullSettings() {
		if (connection != null && connection.remoteService != null) {
			try {
				return connection.remoteService.getAllEntries();
			} catch (RemoteException e) {
				Logger2.errorWithThrowable("raftkit.ProcMgr", "pullSettings error", e);
			}
		}
		return Collections.emptyMap();
	}

	/**
	 * 移除指定的悬浮窗
	 */
	@MainThread
	public void removeFloatComponent(String entryName) {
		if (connection != null && connection.remoteService != null) {
			try {
				connection.remoteService.removeEntry(entryName);
			} catch (RemoteException e) {
				Logger2.errorWithThrowable("raftkit.ProcMgr", "removeFloatComponent error", e);
			}
		} else {
			Logger2.error("raftkit.ProcMgr", "removeFloatComponent failed, not connected");
		}
	}

	@MainThread
	public void stop() {
		// Requires start to have run, since connection is only assigned there.
		connection.unbindService();
	}

	/**
	 * 接收并处理来自其他进程的请求：
	 * 1. 查询栈顶activity
	 * 2. 启动activity
	 * 3. 按类名创建Binder或执行Runnable
	 */
	@VisibleForTesting
	static class ManagerBinder extends RaftKitProcessClient.ProcessClientStub {

		private final Context context;
		/**
		 * Caches one Binder per class name, so repeated createBinder calls for the same class get
		 * the same instance.
		 */
		private final ConcurrentHashMap<String, Binder> binders = new ConcurrentHashMap<>();
		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		@VisibleForTesting
		ManagerBinder(Context context) {
			this.context = context;
		}

		@Override
		@AnyThread
		public String getActivityName() {
			// 获取栈顶Activity
			Activity activity = ActivityStateTracker.getInstance().getTopActivity();
			// Returns the string "null", not null, when no activity is tracked. Otherwise it
			// returns the class name plus the hex hash code, for example MainActivity@1a2b3c.
			return activity == null ? "null" :
					activity.getClass().getName() + "@" + Integer.toHexString(activity.hashCode());
		}

		@Override
		public void startActivity(Intent mIntent) {
			Logger2.info("raftkit.ProcMgr", "start activity");
			// 以新任务启动activity
			context.startActivity(mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

		@AnyThread
		@Override
		public IBinder createBinder(String binderClass) {
			// A lock-free read comes first, and the second lookup inside the lock stops two
			// threads from creating the same class twice. A failed creation is logged, returns
			// null and is not cached, so a later call tries again.
			Binder binder = binders.get(binderClass);
			if (binder != null) {
				return binder;
			}
			synchronized (binders) {
				binder = binders.get(binderClass);
				if (binder != null) {
					return binder;
				}
				try {
					binder = createInstance(context, binderClass, Binder.class);
					binders.put(binderClass, binder);
					return binder;
				} catch (IllegalAccessException | InstantiationException e) {
					Logger2.errorWithThrowable("raftkit.ProcMgr", "createBinder error", e);
					return null;
				}
			}
		}

		@Override
		public void runOnProcess(String runnableClass) {
			try {
				Runnable runnable = createInstance(context, runnableClass, Runnable.class);
				// The new instance is posted to the main looper, so it runs later on the main
				// thread rather than on the binder thread that received the call.
				mainHandler.post(runnable);
			} catch (IllegalAccessException | InstantiationException e) {
				Logger2.errorWithThrowable("raftkit.ProcMgr", "handle runOnProcess error", e);
			}
		}
	}

	/**
	 * 与进程管理服务的连接，断开后延迟重新绑定
	 */
	@VisibleForTesting
	static class ProcessConnection implements ServiceConnection {
		private final Observer stateObserver;
		private final Context context;
		private final Intent bindIntent;
		private final Handler handler = new Handler(Looper.getMainLooper());
		/**
		 * A single Runnable instance, so that removeCallbacks can cancel a pending rebind.
		 */
		private final Runnable rebindTask = this::bindService;

		@VisibleForTesting
		RaftKitProcessService remoteService;

		@VisibleForTesting
		boolean bound;

		public ProcessConnection(Context context, Intent bindIntent, Executor executor) {
			this.context = context;
			this.bindIntent = bindIntent;
			// Each tracker notification pushes the current top state on the executor, keeping the
			// binder call off the notifying thread.
			this.stateObserver = (o, arg) -> executor.execute(this::updateState);
		}

		private void bindService() {
			// bound records whether the system accepted the bind; unbindService and
			// onServiceDisconnected rely on it.
			bound = context.bindService(bindIntent, this, Context.BIND_AUTO_CREATE);
		}

		private void updateState() {
			// Reads the field once, so a disconnect that clears remoteService in between cannot
			// cause a call on null.
			RaftKitProcessService service = remoteService;
			if (service == null) {
				return;
			}
			try {
				service.updateState(processName,
						ActivityStateTracker.getInstance().getTopState());
			} catch (RemoteException e) {
				Logger2.errorWithThrowable("raftkit.ProcMgr", "updateState error", e);
			}
		}

		@VisibleForTesting
		void unbindService() {
			if (bound) {
				bound = false;
				try {
					// An IllegalArgumentException from a connection that is not registered is
					// swallowed, so stop does not throw on it.
					context.unbindService(this);
				} catch (IllegalArgumentException e) {
					// Ignored.
				}
			}
			ActivityStateTracker.getInstance().deleteObserver(stateObserver);
			handler.removeCallbacks(rebindTask);
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger2.info("raftkit.ProcMgr", "connected");
			remoteService = RaftKitProcessService.ProcessServiceStub.asInterface(service);
			try {
				// 向服务注册当前进程（进程名、进程号以及本进程的Binder）
				remoteService.registerCallback(processName, android.os.Process.myPid(), new ManagerBinder(context));
				updateState();
			} catch (RemoteException e) {
				Logger2.errorWithThrowable("raftkit.ProcMgr", "setClient error", e);
			}
			ActivityStateTracker.getInstance().addObserver(stateObserver);
			SharedSettings.getInstance().syncSettings();
			// A successful connection cancels any pending rebind.
			handler.removeCallbacks(rebindTask);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger2.info("raftkit.ProcMgr", "disconnected");
			ActivityStateTracker.getInstance().deleteObserver(stateObserver);
			remoteService = null;
			if (bound) {
				Logger2.info("raftkit.ProcMgr", "rebind delay");
				// Only a connection that was bound is torn down and retried, after 10 * 1000 ms =
				// 10 seconds. The rebind is posted after unbindService because unbindService
				// removes pending rebinds. After stop, bound is false, so no retry is scheduled.
				unbindService();
				handler.postDelayed(rebindTask, 10 * 1000);
			}
		}
	}
}
