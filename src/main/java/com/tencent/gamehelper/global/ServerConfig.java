/*
 * Holds the app's server choice and per-game constants in static state. The static block fills
 * serverTable with named entries of type, API base URL, TCP host and port, then derives the test
 * flag, app id and per-game file names. The chosen server's URL, host and port load lazily on
 * first read: from the saved server name in test mode, or from the formal entry otherwise.
 * selectServer can switch these fields later, and a gamehelper.server system property overrides
 * any table entry.
 */
package com.tencent.gamehelper.global;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.gamehelper.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServerConfig {

    /**
     * Each value is {type, API base URL, TCP host, TCP port}. getServerType parses index 0, and
     * selectServer reads indexes 1 to 3, parsing the port as an int.
     */
    public static HashMap<String, String[]> serverTable = new HashMap<String, String[]>();

    private static String serverUrl;
    private static String serverTcpHost;
    private static int serverPort;

    public static final String buildTag;
    public static final boolean isTestServer;
    public static boolean serverChanged;
    public static final long defaultTestFlag;
    public static final int appId;
    public static final boolean debugEnabled;
    public static long cacheVersion;

    public static final String splashFileName;
    public static final String adFileName;
    private static SparseArray<String> gameNames = new SparseArray<String>();

    // 服务器类型，1 -> 线上，2 -> 测试，3 -> 预发布
    static {
        serverTable.put("PG测试服1服test", new String[] {"2","https://test.api.server.example","test.tcp.server.example","9503"});
        serverTable.put("PG测试服2服test2", new String[] {"2","https://test2.api.server.example","test2.tcp.server.example","9503"});
        serverTable.put("PG赛事开黑分支", new String[] {"2","https://test4.api.server.example","test4.tcp.server.example","9503"});
        serverTable.put("PG1k8s", new String[] {"2","https://test5.api.server.example","test5.tcp.server.example","9503"});
        serverTable.put("PG正式服(正式)formal", new String[] {"2","https://formal.api.server.example","formal.tcp.server.example","9503"});
        serverTable.put("PG预发布pre", new String[] {"3","https://pre.api.server.example","pre.tcp.server.example","9503"});
        serverTable.put("PG提审服ioscheck", new String[] {"2","https://ioscheck.api.server.example","ioscheck.tcp.server.example","9503"});
        serverTable.put("PG分支服dev", new String[] {"2","https://dev.api.server.example","dev.tcp.server.example","9503"});

        buildTag = AppConfig.platformKey;
        // Has to run after the table is filled, because resolveTestServerFlag looks the saved
        // server name up in it.
        isTestServer = resolveTestServerFlag();
        serverChanged = false;
        defaultTestFlag = AppConfig.gameVersionCode;

        // 获得游戏id
        int id = PushRegistrar.getInstance().getGameId();
        // 如果包名与主包名相同，则使用0
        if (id > 0 && TextUtils.equals(PushRegistrar.getInstance().getContext().getPackageName(), "com.tencent.gamehelper")) {
            id = 0;
        }
        appId = id;

        debugEnabled = AppConfig.installFlag;
        cacheVersion = 9L;
        // 按游戏区分的文件名
        splashFileName = "/SPLASHSCREENFILENAME_" + appId;
        adFileName = "/ADVERTISEMENT_" + appId;

        // SparseArray keyed by game id; getGameName returns null for any id not listed here.
        gameNames.append(0, "common");
        gameNames.append(10034, "pubg");
        gameNames.append(20004, "pg");
        gameNames.append(10035, "h1z1");
        gameNames.append(20005, "pubgm");
        gameNames.append(10014, "dnf");
        gameNames.append(10013, "speed");
        gameNames.append(20006, "speedm");
        gameNames.append(10020, "xw");
        gameNames.append(10021, "x52");
        gameNames.append(10032, "nfsol");
        gameNames.append(10012, "nz");
        gameNames.append(20001,"smoba");
        gameNames.append(10002,"wuxia");
        gameNames.append(10036,"fn");
    }

    private static void loadServerFromConfig() {
        if (isTestServer) {
            selectServer(AppPrefsCache.getInstance().getString2("KEY_SERVER_NAME"));
            // A saved name missing from the table leaves serverUrl empty, unless the system
            // property supplies one, and the test2 entry is used instead.
            if (TextUtils.isEmpty(serverUrl)) {
                selectServer("PG测试服2服test2");	// 默认2服
            }
        } else {
            selectServer("PG正式服(正式)formal");
        }
    }

    public static void selectServer(String serverName){
        String []server = serverTable.get(serverName);
        if (System.getProperty("gamehelper.server") != null) {	// stand-in backend (com.tencent.gamehelper.backend.LocalBackend)
            server = new String[] {"2", System.getProperty("gamehelper.server"), System.getProperty("gamehelper.tcp.host", "127.0.0.1"), System.getProperty("gamehelper.tcp.port", "9503")};
        }
        // An unknown name without the property leaves the previous URL, host and port untouched. A
        // non-numeric port string makes parseInt throw.
        if (server != null) {
            serverUrl = server[1];
            serverTcpHost = server[2];
            serverPort = Integer.parseInt(server[3]);
        }
    }

    public static String getServerUrl() {
        // Lazy load on first use; getBaseUrl and getReportUrl both read through here.
        if (TextUtils.isEmpty(serverUrl)) {
            loadServerFromConfig();
        }
        return serverUrl;
    }

    /**
     * Base address of the API server; scenes append their command to it.
     */
    public static String getBaseUrl() {
        return getServerUrl();
    }

    /**
     * Report scenes post to the same API server.
     */
    public static String getReportUrl() {
        return getServerUrl();
    }

    /**
     * Names of all servers in serverTable, in no particular order.
     */
    public static List<String> getServerList() {
        return new ArrayList<String>(serverTable.keySet());
    }

    /**
     * The H5 page address to open or share. The pages have one address for every server, so it is
     * returned as given.
     */
    public static String getH5RealUrl(String url) {
        return url;
    }

    /**
     * Share page of a key layout; fill with String.format(userId, channel, serverIndex).
     */
    public static String GetKeyDetailUrl() {
        return getH5RealUrl("https://test.example/camp/share/keySet?friendUserId=%d&cChannelId=%s&serverIndex=%d");
    }

    /**
     * Share page of a sensitivity setting; fill with String.format(userId, channel, serverIndex).
     */
    public static String GetSensitiveDetailUrl() {
        return getH5RealUrl("https://test.example/camp/share/sensitivitySet?friendUserId=%d&cChannelId=%s&serverIndex=%d");
    }

    public static int getCurrentServerIndex(){
        return AppPrefsCache.getInstance().getInt2("CUR_SERVERINDEX");
    }

    public static int getServerType(String serverName) {
        // serverName must be a key of serverTable, because an unknown key yields null and indexing
        // it throws.
        return Integer.parseInt(serverTable.get(serverName)[0]);
    }

    public static String getServerTcpHost() {
        if (TextUtils.isEmpty(serverTcpHost)) {
            loadServerFromConfig();
        }
        return serverTcpHost;
    }

    public static int getServerPort() {
        // Zero marks the port as not yet loaded.
        if (serverPort == 0) {
            loadServerFromConfig();
        }
        return serverPort;
    }

    public static boolean isFormalEnv(){
        // True for appId 0, which the static block sets under the package name it compares, and
        // for appId 1003.
        return appId == 0|| appId == 1003;
    }

    public static String getGameName(int gameId){
        return gameNames.get(gameId);
    }

    public static boolean resolveTestServerFlag() {
        boolean isTestEnv;
        // Only debug builds consult the saved server name. Type 1 means not test and any other
        // type means test, so every current table entry, typed 2 or 3, yields true. Without a
        // known saved name, autoLoginEnabled decides.
        if (AppConfig.debugMode) {
            if (AppPrefsCache.getInstance().contains2("KEY_SERVER_NAME")
                    && serverTable.containsKey(AppPrefsCache.getInstance().getString2("KEY_SERVER_NAME"))) {
                String serverName = AppPrefsCache.getInstance().getString2("KEY_SERVER_NAME");
                isTestEnv = getServerType(serverName)==1?false:true;
            } else {
                isTestEnv = AppConfig.autoLoginEnabled;
            }
        } else {
            // Reached only when debugMode is false, so this branch always returns false.
            isTestEnv = AppConfig.debugMode;
        }
        return isTestEnv;
    }

    /** The game id as the host configuration reports it. */
    public static String selectServer(int gameId) {
        // Unlike the String overload, it touches none of the server fields; for example, 20004
        // returns "20004".
        return String.valueOf(gameId);
    }
}
