/*
 * Sends one request code and bundle to every binder stored in a KcCsService by calling each
 * binder's sendRequest in turn, and runs as an executor task instead of on the caller's thread.
 */
package netmonitor;

import android.os.Bundle;
import android.os.IBinder;

import java.util.Iterator;

import pelmelix.common.gourd.cs.IKcCS;

class BroadcastTask implements Runnable {
	final KcCsService owner;
	final int requestCode;
	final Bundle bundle;

	BroadcastTask(KcCsService service, int requestCode, Bundle bundle) {
		this.owner = service;
		this.requestCode = requestCode;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		// playersLock is held for the whole loop, so registerPlayer and death handling cannot
		// change the map during iteration. A binder that throws is logged and the loop goes on to
		// the next one.
		synchronized (this.owner.playersLock) {
			Iterator iterator = this.owner.binders.values().iterator();
			while (iterator.hasNext()) {
				IBinder binder = (IBinder) iterator.next();
				try {
					IKcCS.Stub.asInterface(binder).sendRequest(requestCode,
							bundle);
				} catch (Throwable t) {
					Logger2.logError(t);
				}
			}
		}
	}
}
