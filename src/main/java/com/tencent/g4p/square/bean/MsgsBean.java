/*
 * One message entry: author id, text, avatar URL and a gender code.
 */
package com.tencent.g4p.square.bean;

public class MsgsBean {
    public String userId = "";
    public String content = "";
    public String avatar = "";
    public int gender = 0;
}
