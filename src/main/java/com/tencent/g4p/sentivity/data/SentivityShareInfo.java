/*
 * Plain holder for one shared setting's owner, type, share code, mode, time, finger, device and
 * detail.
 */
package com.tencent.g4p.sentivity.data;

/*
    share：分享设置
 */
public class SentivityShareInfo
{
    public long friendUserId;
    public int settingType;
    public String shareCode;
    public int shareMode;
    public long updateTime;
    public String finger;
    public String device;
    public String detail;
}
