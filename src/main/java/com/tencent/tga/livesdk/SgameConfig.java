package com.tencent.tga.livesdk;

/**
 * Server environments the live plugin can run against. Each environment carries the socket,
 * HTTP and report addresses; they are not built in: the host sets them with setAddresses before
 * the plugin starts (an environment left unset has empty addresses).
 */
public class SgameConfig {

    public enum Environment {
        DEV(0), TEST(1), ADAPT(2), EXP(3), PRE_RELEASE(4), RELEASE(5);

        /** The number TGAPluginUtil.configEnvironment selects this environment by. */
        public final int ID;

        Environment(int id) {
            ID = id;
        }

        private String socketIP = "";
        private String httpIP = "";
        private String reportIP = "";

        public synchronized void setAddresses(String socketIP, String httpIP, String reportIP) {
            this.socketIP = socketIP == null ? "" : socketIP;
            this.httpIP = httpIP == null ? "" : httpIP;
            this.reportIP = reportIP == null ? "" : reportIP;
        }

        /** "host:port" of the long connection. */
        public synchronized String getSocketIP() {
            return socketIP;
        }

        public synchronized String getHttpIP() {
            return httpIP;
        }

        public synchronized String getReportIP() {
            return reportIP;
        }
    }
}
