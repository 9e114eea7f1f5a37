// Stand-in for the unserved TGPA network-probe SDK (com.belmeno.tgpatask.transceivertool): only the members this app calls.
package com.belmeno.tgpatask.transceivertool.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

public class EventIdUtil {
    private static final Random RANDOM = new Random();

    public static String createUuid() {
        return UUID.randomUUID().toString();
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateEventId() {
        return generate();
    }

    public static String newEventId() {
        return generate();
    }

    public static String generateTaskUuid() {
        return createUuid();
    }

    /** Eight random lower-case letters and digits. */
    public static String randomString() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String md5Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
