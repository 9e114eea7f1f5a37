/*
 * Keeps two lazily created executor pools, one for work and one for callbacks, each of size one
 * unless started with a given size. All methods synchronize on the manager, so starting,
 * submitting and stopping never interleave. Starting a pool first shuts down the old one, and
 * stopping leaves the field null so the next submit creates a fresh single-thread pool.
 */
package com.tencent.pgconnect.channel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
  private ExecutorService callbackPool;
  private ExecutorService workerPool;

  public synchronized void startWorker() {
    startWorkerPool(1);
  }

  public synchronized void startWorkerPool(int poolSize) {
    // Replacing a running pool interrupts its active tasks and drops queued ones through
    // shutdownNow.
    stopWorker();
    this.workerPool = Executors.newFixedThreadPool(poolSize);
  }

  public synchronized void startCallback() {
    startCallbackPool(1);
  }

  public synchronized void startCallbackPool(int poolSize) {
    stopCallback();
    this.callbackPool = Executors.newFixedThreadPool(poolSize);
  }

  public synchronized void executeWorker(Runnable command) {
    // Checked under the lock; the first use creates a single-thread pool.
    if (this.workerPool == null) {
      startWorker();
    }
    this.workerPool.execute(command);
  }

  public synchronized void executeCallback(Runnable command) {
    if (this.callbackPool == null) {
      startCallback();
    }
    this.callbackPool.execute(command);
  }

  public synchronized void stopWorker() {
    if (this.workerPool != null) {
      try {
        this.workerPool.shutdownNow();
      } catch (Throwable e) {
        e.printStackTrace();
      } finally {
        this.workerPool = null;
      }
    }
  }

  public synchronized void stopCallback() {
    if (this.callbackPool != null) {
      try {
        this.callbackPool.shutdownNow();
      } catch (Throwable e) {
        e.printStackTrace();
      } finally {
        this.callbackPool = null;
      }
    }
  }

  public synchronized void stopAll() {
    stopWorker();
    stopCallback();
  }
}
