// Stand-in for the unserved Tencent Cloud UGC video upload SDK (obfuscated com.tencent.h.c.a.a): only the members this app calls.
package com.tencent.h.c.a.a;

/**
 * Upload result: a = result code (0 is success), b = message, c = video id, d = video URL,
 * f = cover URL.
 */
public class i_2 {
    public int a;
    public String b;
    public String c;
    public String d;
    public String f;
}
