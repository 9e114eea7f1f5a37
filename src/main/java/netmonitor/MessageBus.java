package netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelmelix.common.gourd.vine.IMessageCenter;

/**
 * System broadcasts for the SDK: one BroadcastReceiver per action on the application context,
 * fanned out to the registered message receivers.
 */
public class MessageBus implements IMessageCenter {

    private static final MessageBus INSTANCE = new MessageBus();

    private final Map<String, List<AbsMessageReceiver>> receivers = new HashMap<>();
    private final Map<String, BroadcastReceiver> systemReceivers = new HashMap<>();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void regMsg(final String action, AbsMessageReceiver receiver) {
        if (action == null || receiver == null) {
            return;
        }
        List<AbsMessageReceiver> list = receivers.get(action);
        if (list == null) {
            list = new ArrayList<>();
            receivers.put(action, list);
        }
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
        Context context = ConfigManager.getAppContext();
        if (context != null && !systemReceivers.containsKey(action)) {
            BroadcastReceiver br = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    dispatch(ctx, action, intent);
                }
            };
            try {
                context.registerReceiver(br, new IntentFilter(action));
                systemReceivers.put(action, br);
            } catch (Throwable t) {
                Logger2.logException(t);
            }
        }
    }

    @Override
    public synchronized void unregMsg(String action, AbsMessageReceiver receiver) {
        List<AbsMessageReceiver> list = receivers.get(action);
        if (list == null) {
            return;
        }
        list.remove(receiver);
        if (list.isEmpty()) {
            receivers.remove(action);
            BroadcastReceiver br = systemReceivers.remove(action);
            Context context = ConfigManager.getAppContext();
            if (br != null && context != null) {
                try {
                    context.unregisterReceiver(br);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    void dispatch(Context context, String action, Intent intent) {
        List<AbsMessageReceiver> targets;
        synchronized (this) {
            List<AbsMessageReceiver> list = receivers.get(action);
            targets = list == null ? new ArrayList<AbsMessageReceiver>() : new ArrayList<>(list);
        }
        for (AbsMessageReceiver r : targets) {
            try {
                r.onReceive(context, action, intent);
            } catch (Throwable t) {
                Logger2.logException(t);
            }
        }
    }
}
