package com.tencent.mna.tmgasdk.core.utils.network;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Facts about the local network behind the Wi-Fi router, read from the kernel ARP table.
 */
public class RouterInfoHelper {

    private static final String ARP_TABLE = "/proc/net/arp";

    public static class RouterInfo {
        /** devices seen on the local network, -1 when unknown */
        public final int terminalCount;

        public RouterInfo(int terminalCount) {
            this.terminalCount = terminalCount;
        }

        public int getTerminalCount() {
            return terminalCount;
        }

        @Override
        public String toString() {
            return "RouterInfo{terminalCount=" + terminalCount + "}";
        }
    }

    /**
     * Counts the complete entries (flags 0x2) of the ARP table; -1 when the table is unreadable.
     */
    public static RouterInfo getRouterInfo(Context context) {
        int count = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                if (cols.length >= 4 && "0x2".equals(cols[2]) && !"00:00:00:00:00:00".equals(cols[3])) {
                    count++;
                }
            }
        } catch (IOException | SecurityException e) {
            return new RouterInfo(-1);
        }
        return new RouterInfo(count);
    }
}
