/*
 * Result of a face comparison check, with every field defaulting to empty text or zero.
 */
package com.tencent.gamehelper.ui.teenager.net;

public class CheckFaceResultResponse {
    public String traceId = "";     // 接口流水号
    public int faceResult = 0;// 人脸比对结果
    public int faceResultCode = 0;//错误码
    public String faceResultMsg = "";//错误信息
}
