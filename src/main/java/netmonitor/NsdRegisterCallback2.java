/*
 * Receives the results of network service registration and unregistration and only logs them,
 * including the registration result code.
 */
package netmonitor;

import android.net.nsd.NsdServiceInfo;

import pelmelix.common.nsd.KingCardNsdServerCallback;

class NsdRegisterCallback2 implements KingCardNsdServerCallback {
	final TetheringMonitor monitor;

	NsdRegisterCallback2(TetheringMonitor paramTransportMonitor) {
		this.monitor = paramTransportMonitor;
	}

	@Override
	public void registerFinished(NsdServiceInfo paramNsdServiceInfo, int paramInt) {
		Logger2.info("kc_test", "registerFinished[" + paramInt + "]:" + paramNsdServiceInfo);
	}

	@Override
	public void unregisterFinished(NsdServiceInfo paramNsdServiceInfo, int paramInt) {
		Logger2.info("kc_test", "unregisterFinished");
	}
}
