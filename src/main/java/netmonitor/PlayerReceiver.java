/*
 * Lets the app's processes find each other through broadcasts limited to its own package. The
 * process where ConfigManager.isDebug() is true listens on "kcs-" plus the package name and pings
 * on "kcc-" plus the package name. Every other process listens on "kcc-" and answers with its
 * Player on "kcs-". When the isDebug process receives a Player, it registers it with KcCsService.
 * Because the other processes also send their Player when they register, processes started in
 * either order find each other. register() sets both action strings, so it must run before
 * broadcasts are handled.
 */
package netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import pelmelix.common.gourd.cs.Player;

public class PlayerReceiver extends BroadcastReceiver {
    protected String sendAction;
    protected String receiveAction;

    private PlayerReceiver() {
    }

    private static volatile PlayerReceiver instance = null;

    public static PlayerReceiver getInstance() {
        if (instance == null) {
            synchronized (PlayerReceiver.class) {
                if (instance == null) {
                    instance = new PlayerReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * setPackage limits delivery to receivers in this app's own package.
     */
    private void broadcastPlayer() {
        Intent intent = new Intent();
        intent.setAction(sendAction);
        intent.putExtra("player", getPlayer());
        intent.setPackage(ConfigManager.getAppContext().getPackageName());
        ConfigManager.getAppContext().sendBroadcast(intent);
    }

    public void register() {
        sendAction = "kcs-" + ConfigManager.getAppContext().getPackageName();
        receiveAction = "kcc-" + ConfigManager.getAppContext().getPackageName();

        IntentFilter filter = new IntentFilter();
        if (ConfigManager.isDebug()) {
            filter.addAction(sendAction);
        } else {
            filter.addAction(receiveAction);
        }
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            ConfigManager.getAppContext().registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ConfigManager.getAppContext().registerReceiver(this, filter);
        }

        if (ConfigManager.isDebug()) {
            Intent notifyIntent = new Intent(receiveAction);
            notifyIntent.setPackage(ConfigManager.getAppContext().getPackageName());
            ConfigManager.getAppContext().sendBroadcast(notifyIntent);// 先告知子进程
        } else {
            broadcastPlayer();
        }
    }

    private Player player;

    /**
     * Builds the Player once, lazily, under the instance lock. In the isDebug process it carries
     * the KcCsService, and in other processes the KcCsClient.
     */
    public synchronized Player getPlayer() {
        if (player == null) {
            boolean isBase = ConfigManager.isDebug();
            Player player = new Player(ConfigManager.getAppContext().getPackageName(),
                    DebugInfo.getProcessName(),
                    isBase,
                    isBase ? KcCsService.getInstance() : KcCsClient.getInstance());
            this.player = player;
        }

        return this.player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent || null == intent.getAction()) {
            return;
        }

        Logger2.log("kccs", "onReceive: isBaseProcess-" + ConfigManager.isDebug() + " - action-" + intent.getAction());

        try {
            // Actions are compared with the fields set in register(). Before register() runs, both
            // fields are null and neither branch matches.
            if (intent.getAction().equals(sendAction)) {
                Player player = (Player) intent.getParcelableExtra("player");
                KcCsService.getInstance().registerPlayer(player);
            } else if (intent.getAction().equals(receiveAction)) {
                broadcastPlayer();
            }
        } catch (Throwable t) {
            Logger2.logError(t);
        }
    }
}
