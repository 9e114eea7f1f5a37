// Stand-in for the unserved Tencent GSDK (com.tencent.gsdk): only the members this app calls.
package com.tencent.gsdk.jni;

/**
 * The GSDK native probe (JNI). No native library is loaded here: no socket is opened (fd -1) and
 * every probe reports -1, meaning no reply.
 */
public final class Speed {
    private Speed() {
    }

    public static int getSocketFd() {
        return -1;
    }

    public static void closeSocketFd(int fd) {
    }

    public static int doNetCheckOnce(String host, int port, boolean isDirect, int fd) {
        return -1;
    }

    public static int cdnDoNetCheckOnce(boolean isDirect, int fd, int index) {
        return -1;
    }

    public static void checkAllDelay(int directDelay, int forwardDelay) {
    }

    public static void cdnCheckAllDelay(int directDelay, int forwardDelay) {
    }

    public static void addDetailInfo(String ip, int port, String msg, boolean flag) {
    }
}
