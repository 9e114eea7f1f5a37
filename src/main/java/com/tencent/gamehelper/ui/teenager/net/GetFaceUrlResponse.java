/*
 * Holds a request trace id and the face verification URL.
 */
package com.tencent.gamehelper.ui.teenager.net;

public class GetFaceUrlResponse {
    public String traceId = "";     // 接口流水号
    public String url = "";// 刷脸url
}
