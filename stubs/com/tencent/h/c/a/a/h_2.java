// Stand-in for the unserved Tencent Cloud UGC video upload SDK (obfuscated com.tencent.h.c.a.a): only the members this app calls.
package com.tencent.h.c.a.a;

/** Upload parameters: a = upload signature, b = local video path, d = local cover image path. */
public class h_2 {
    public String a;
    public String b;
    public String d;
}
