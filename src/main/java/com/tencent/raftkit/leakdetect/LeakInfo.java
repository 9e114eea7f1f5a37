/*
 * Carries a leaked object's description and the path of its dump zip from leakListener to
 * saveLeakInfo.
 */
package com.tencent.raftkit.leakdetect;

public class LeakInfo {
    public LeakInfo(String objInfo, String zipPath) {
        this.objInfo = objInfo;
        this.zipPath = zipPath;
    }
    public String objInfo;
    public String zipPath;
}
