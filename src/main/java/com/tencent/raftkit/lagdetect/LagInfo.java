/*
 * Carries one formatted lag report, as text, from looperListener to saveLagInfo.
 */
package com.tencent.raftkit.lagdetect;

public class LagInfo {
    public LagInfo(String lagInfo) {
        this.lagInfo = lagInfo;
    }
    public String lagInfo;
}
