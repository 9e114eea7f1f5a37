/*
 * Receives the order check result requested by TetheringMonitor.requestNsd and decides what to
 * tell the NSD server callback.
 */
package netmonitor;

import pelmelix.common.nsd.KingCardNsdServerCallback;

class NsdRegisterCallback implements OrderResultListener {
    final TetheringMonitor monitor;
    final KingCardNsdServerCallback callback;

    NsdRegisterCallback(TetheringMonitor tetheringMonitor, KingCardNsdServerCallback kingCardNsdServerCallback) {
        monitor = tetheringMonitor;
        callback = kingCardNsdServerCallback;
    }

    @Override
    public void onResult(OrderCheckResultEx resultEx) {
        try {
            Logger2.verbose("kc_test", "Error code:" + resultEx.getErrorCode());
            Logger2.verbose("kc_test", "Sub Error code:" + resultEx.getSubErrCode());
            Logger2.verbose("kc_test", "isKingCard:" + resultEx.isKingCard);
            // A non-zero error code goes to registerFinished with a null first argument; a null
            // callback is skipped.
            if (resultEx.getErrorCode() != 0) {
                if (callback != null) {
                    callback.registerFinished(null, resultEx.getErrorCode());
                }
            }

            // This is tested apart from the error code, so a result that has an error and
            // isKingCard true both reports the error and registers the callback. The registration
            // goes into the NsdHelper that requestNsd created before sending the request.
            if (resultEx.isKingCard) {
                monitor.msgCenterCallback.register(callback);
                StatsReporter.getInstance().reportActionWithCount(399320, 0);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
