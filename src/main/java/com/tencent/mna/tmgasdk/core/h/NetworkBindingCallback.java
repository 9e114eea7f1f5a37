/*
 * Mirrors connectivity callbacks for one transport type into a shared NetworkBinder. When a
 * network becomes available, its id is written straight into the binder's netId and boundNetwork
 * fields and NetworkBinder.rebindAll runs if the id changed. When a network is lost, netId is
 * zeroed and resetNetwork is called, so the next available network always counts as a change.
 */
package com.tencent.mna.tmgasdk.core.h;

import android.net.ConnectivityManager;
import android.net.Network;

import com.tencent.mna.tmgasdk.core.log.Logger2;

class NetworkBindingCallback extends ConnectivityManager.NetworkCallback {
    final NetworkBinder binder;
    /**
     * In this class the transport type appears only in log output.
     */
    final int transportType;

    NetworkBindingCallback(NetworkBinder binder, int transportType) {
        this.binder = binder;
        this.transportType = transportType;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        int preNetId = binder.netId;
        int curNetId = NetworkBinder.getNetId(network);
        // An id of 0 is never stored. Example: netId 0 and a network with id 101 store 101 and
        // that network.
        if (binder.netId != curNetId && curNetId != 0) {
            binder.netId = curNetId;
            binder.boundNetwork = network;
        }
        Logger2.info("prepareNetwork NetworkBinding preNetId:" + preNetId + ", mNetId = " + binder.netId +
                ", curNetId = " + curNetId + ", transportType:" + transportType);
        // A repeated callback for the already recorded id skips rebinding.
        if (preNetId != curNetId) {
            Logger2.info("prepareNetwork NetworkBinding rebindAll" +
                    ", preNetId:" + preNetId +
                    ", newNetId:" + curNetId);
            NetworkBinder.rebindAll(binder, network);
        }
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        // Only logs; the binding stays until onLost.
        super.onLosing(network, maxMsToLive);
        Logger2.info("prepareNetwork NetworkBinding onLosing");
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        // Zeroing netId makes the next onAvailable differ from the old id, even for the same
        // network, so sockets are rebound after a loss.
        binder.netId = 0;
        binder.resetNetwork();
        Logger2.info("prepareNetwork NetworkBinding onLost");
    }
}
