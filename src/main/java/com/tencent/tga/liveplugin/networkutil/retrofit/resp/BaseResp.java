/*
 * Response envelope; the observers treat result 0 as success and anything else as an error.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.resp;

public class BaseResp<T> {
    public T data;
    public int result;
    public String msg = "";
}
