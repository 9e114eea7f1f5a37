// Stand-in for the unserved Tencent GSDK (com.tencent.gsdk): only the members this app calls.
package com.tencent.gsdk;

/** Result of a network quality query; network_star is 0 when nothing was measured. */
public class KartinRet {
    public int network_star;
}
