// Stand-in for the unserved Tencent GSDK (com.tencent.gsdk): only the members this app calls.
package com.tencent.gsdk;

/** Told the result of a network quality (Kartin) query. */
public interface GHObserver {
    void OnQueryKartinNotify(KartinRet ret);
}
