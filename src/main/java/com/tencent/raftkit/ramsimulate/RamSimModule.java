/*
 * Simulates memory pressure by filling the Java heap with 1 MB arrays, held through soft
 * references on a background thread. configure starts the worker with the stored percent and
 * observes the "RamSimModule_percent" setting, so slider changes reach the running thread. start,
 * when running, removes that observer and interrupts the worker. Each percent change recomputes
 * the byte target and makes the worker drop its arrays and collect before it refills.
 */
package com.tencent.raftkit.ramsimulate;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.google.auto.service.AutoService;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.core.AbsModule;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

@AutoService(AbsModule.class)
public class RamSimModule extends AbsModule<Void, Void> {

	private static class MemoryAllocThread extends Thread {

		/**
		 * Target heap usage in bytes. It is written from the observer's thread and read by the
		 * worker, hence volatile.
		 */
		private volatile long maxBytes;
		private volatile boolean gcRequested = false;
		/**
		 * Used only by the worker thread; soft references let the runtime reclaim the filler under
		 * pressure.
		 */
		private final LinkedList<SoftReference<byte[]>> softRefs = new LinkedList<>();

		public MemoryAllocThread() {
			super("SimRam");
		}

		private void runAllocationLoop() {
			while (true) {
				// Set by setTargetPercent so that a lowered target takes effect: all filler is
				// released and a GC is requested before refilling.
				if (gcRequested) {
					gcRequested = false;
					softRefs.clear();
					Runtime.getRuntime().gc();
				}
				if (maxBytes > 0) {
					try {
						long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
						// Allocates in 1 MB steps until within 1 MB of the target. For example, a
						// 512 MB max at 80% gives a target of about 409.6 MB; with 100 MB already
						// used, 309 blocks are added.
						for (long i = maxBytes - used; i > 1024 * 1024; i -= 1024 * 1024) {
							softRefs.add(new SoftReference<>(new byte[1024 * 1024]));
							Logger2.info("ramSim", "alloc");
							// Checking the interrupt flag here lets a stop take effect in the
							// middle of a fill.
							if (Thread.interrupted()) {
								return;
							}
						}
					} catch (OutOfMemoryError e) {
						// Running out of heap ends this round; the loop sleeps and tries again.
						Logger2.info("ramSim", "oome");
					}
				}
				try {
					Logger2.info("ramSim", "wait");
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt during the sleep ends the thread.
					return;
				}
				// Prunes references the collector has cleared, so the list does not fill with
				// empty entries. The next used-memory reading then refills what was reclaimed.
				Iterator<SoftReference<byte[]>> iterator = softRefs.iterator();
				while (iterator.hasNext()) {
					SoftReference<byte[]> ref = iterator.next();
					if (ref.get() == null) {
						Logger2.info("ramSim", "remove");
						iterator.remove();
					}
				}
			}
		}

		public void setTargetPercent(int percent) {
			// Multiplies before dividing, in long, so small percents are not truncated to zero.
			// For example, a 256 MB max at 50% gives 128 MB.
			maxBytes = Runtime.getRuntime().maxMemory() * percent / 100;
			gcRequested = true;
		}

		@Override
		public void run() {
			Logger2.info("ramSim", "Process run");
			runAllocationLoop();
			Logger2.info("ramSim", "Process quit");
		}
	}

	private MemoryAllocThread worker;

	public static int getPercent() {
		return SharedSettings.getInstance().getInt("RamSimModule_percent", 80);
	}

	public static void setPercent(int percent) {
		if (percent < 0 || percent > 100) {
			throw new IllegalArgumentException("expect [0, 100], actual " + percent);
		}
		SharedSettings.getInstance().putInt("RamSimModule_percent", percent);
	}

	/**
	 * Null values are skipped; any other value retargets the running worker.
	 */
	private final Observer<Integer> percentObserver = value -> {
		Logger2.info("ramSim", "percent changed:" + value);
		if (value != null) {
			worker.setTargetPercent(value);
		}
	};

	// ==================== AbsModule ====================

	private boolean running = false;

	@Override
	public void start() {
		// When running, it unregisters the observer before clearing worker, so no later update
		// reaches a null field. It then interrupts the thread, which exits at its next sleep or
		// allocation check. Otherwise it only logs.
		if (running) {
			Logger2.info("ramSim", "stop");
			SharedSettings.getInstance().intLiveData("RamSimModule_percent").removeObserver(percentObserver);
			worker.interrupt();
			worker = null;
			running = false;
		} else {
			Logger2.info("ramSim", "not running");
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void configure(@Nullable Void config) {
		// Starts only once. The target is set before the thread starts so the first loop already
		// has it, and the observer is registered afterwards.
		if (!running) {
			Logger2.info("ramSim", "start");
			running = true;
			worker = new MemoryAllocThread();
			worker.setTargetPercent(getPercent());
			worker.start();
			SharedSettings.getInstance().intLiveData("RamSimModule_percent").observeForever(percentObserver);
		} else {
			Logger2.info("ramSim", "already running");
		}
	}

	@Override
	public String getModuleName() {
		return "RamSimModule";
	}
}
