package com.tencent;

/**
 * Hosts used by the network layers (scenes and the retrofit services). By default they follow
 * com.tencent.gamehelper.global.ServerConfig, so switching the server there switches every request.
 * ServerConfig is looked up by name, so this library class does not pull the app's global config
 * (and all it needs) into its compile-time dependencies.
 */
public class NetWorkLibConfig {

    public static AccountConfig accountConfig = new AccountConfig();

    public static class AccountConfig {
        public String getBaseUrl() {
            return serverConfig("getBaseUrl");
        }

        public String getReportUrl() {
            return serverConfig("getReportUrl");
        }

        private static String serverConfig(String getter) {
            try {
                return (String) Class.forName("com.tencent.gamehelper.global.ServerConfig").getMethod(getter).invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ServerConfig." + getter + " unavailable", e);
            }
        }
    }
}
