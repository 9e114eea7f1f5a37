/*
 * Holds a server reply's return code, error code and message, and toString renders them as
 * key=value pairs joined by ampersands.
 */
package com.tencent.gamehelper.request;

public class Response {
	/**
	 * 返回码
	 */
	public int ret;
	/**
	 * 错误码
	 */
	public int error_code;
    /**
     * 错误字符串
     */
	public String msg;
    
	public Response() {}
    public Response(int ret, int error_code, String msg) {
		this.ret = ret;
		this.error_code = error_code;
		this.msg = msg;
	}
	@Override
	public String toString() {
		return "ret=" + ret + "&error_code=" + error_code + "&msg=" + msg;
	}

}
