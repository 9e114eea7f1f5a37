// Stand-in for the unserved TGPA network-probe SDK (com.belmeno.tgpatask.transceivertool): only the members this app calls.
package com.belmeno.tgpatask.transceivertool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public class NetUtil {
    private static final int PROBE_TIMEOUT_MS = 1000;
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)$");

    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public static String getLocalIpAddress() {
        return getLocalIp();
    }

    public static boolean isValidIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    public static ArrayList<String> resolveHost(String host) {
        ArrayList<String> list = new ArrayList<>();
        try {
            for (InetAddress a : InetAddress.getAllByName(host)) {
                list.add(a.getHostAddress());
            }
        } catch (Exception ignore) {
        }
        return list;
    }

    public static ArrayList<String> resolveIps(String host) {
        return resolveHost(host);
    }

    public static ArrayList<String> getHostAddresses(String host) {
        return resolveHost(host);
    }

    /** Parses a hex string ("0a1B...") into bytes; odd trailing digit is ignored. */
    public static byte[] toByteArray(String hex) {
        int len = hex == null ? 0 : hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** One entry per probe: round-trip milliseconds as "%.3f", or "-1.000" when lost. */
    public static ArrayList<String> tcpProbe(String ip, int port, int count, String content) {
        return probe(ip, port, count, content, PROBE_TIMEOUT_MS, false);
    }

    public static ArrayList<String> udpProbe(String ip, int port, int count, String content) {
        return probe(ip, port, count, content, PROBE_TIMEOUT_MS, true);
    }

    public static ArrayList<String> sendProbes(String ip, int port, int count, String content, int timeoutMs) {
        return probe(ip, port, count, content, timeoutMs, true);
    }

    private static ArrayList<String> probe(String ip, int port, int count, String content, int timeoutMs, boolean udp) {
        ArrayList<String> times = new ArrayList<>();
        byte[] payload = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            boolean ok;
            try {
                if (udp) {
                    try (DatagramSocket s = new DatagramSocket()) {
                        s.setSoTimeout(timeoutMs);
                        InetAddress addr = InetAddress.getByName(ip);
                        s.send(new DatagramPacket(payload, payload.length, addr, port));
                        byte[] buf = new byte[2048];
                        s.receive(new DatagramPacket(buf, buf.length));
                    }
                } else {
                    try (Socket s = new Socket()) {
                        s.connect(new InetSocketAddress(ip, port), timeoutMs);
                    }
                }
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            times.add(ok ? String.format("%.3f", (System.nanoTime() - start) / 1e6) : "-1.000");
        }
        return times;
    }
}
