/*
 * Lazily created singleton that passes each task submission and its thread name to
 * ThreadPoolManager and returns the result. Normal, urgent and non-urgent tasks map to the
 * matching manager methods.
 */
package netmonitor;

import android.os.Looper;

import pelmelix.common.gourd.vine.IThreadPool;

public class ThreadPoolImpl implements IThreadPool {

	private static volatile ThreadPoolImpl sInstance = null;

	private ThreadPoolImpl() {
	}

	public static ThreadPoolImpl getInstance() {
		if (sInstance == null) {
			synchronized (ThreadPoolImpl.class) {
				if (sInstance == null) {
					sInstance = new ThreadPoolImpl();
				}
			}
		}
		return sInstance;
	}

	@Override
	public boolean addTask(Runnable runnable, String threadName) {
		return ThreadPoolManager.getInstance().addTask(runnable, threadName);
	}

	@Override
	public boolean addNonUrgentTask(Runnable runnable, String threadName) {
		return ThreadPoolManager.getInstance().addNonUrgentTask(runnable, threadName);
	}

	@Override
	public boolean addUrgentTask(Runnable runnable, String threadName) {
		return ThreadPoolManager.getInstance().addUrgentTask(runnable, threadName);
	}
	
	
	/**
	 * Not part of IThreadPool; gives callers the looper held by CoreLooperHolder.
	 */
	public Looper getCoreLooper() {
		return CoreLooperHolder.getLooper();
	}
}
