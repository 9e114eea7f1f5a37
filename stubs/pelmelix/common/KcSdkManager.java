// Stand-in for the unserved KingCard SDK entry point (pelmelix.common.KcSdkManager): only the members this app calls; no card is ever detected.
package pelmelix.common;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.util.concurrent.CopyOnWriteArrayList;

import dualsim.common.IKcApplyViewer;
import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.OrderCheckResult;
import dualsim.common.PhoneInfoBridge;
import dualsim.common.d;
import dualsim.common.e;

/**
 * Init runs the SDK's own start (netmonitor.KcSdkManager2.init2, licence check included); the
 * managers report "unknown" (kingcard 0) and keep their listeners; nothing changes them, since no
 * operator service is reached.
 */
public class KcSdkManager {
    private static final String TAG = "KcSdkManager";
    private static final KcSdkManager INSTANCE = new KcSdkManager();

    private boolean logEnabled;
    private e oldLogPrint;
    private ILogPrint logPrint;
    private boolean initialized;
    private final OrderCheckResult result = new OrderCheckResult();
    private final CopyOnWriteArrayList<d.a_2> oldListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IKingCardInterface.OnChangeListener> listeners = new CopyOnWriteArrayList<>();

    private final d oldManager = new d() {
        @Override
        public OrderCheckResult a() {
            return result;
        }

        @Override
        public void a(d.a_2 listener) {
            oldListeners.addIfAbsent(listener);
        }
    };

    private final IKingCardInterface manager = new IKingCardInterface() {
        @Override
        public OrderCheckResult getResult() {
            return result;
        }

        @Override
        public void registerOnChangeListener(OnChangeListener listener) {
            listeners.addIfAbsent(listener);
        }

        @Override
        public void unregisterOnChangeListener(OnChangeListener listener) {
            listeners.remove(listener);
        }

        @Override
        public IKcApplyViewer generateApplyViewer(Context context) {
            final WebView webView = new WebView(context);
            return new IKcApplyViewer() {
                @Override
                public WebView getWebView() {
                    return webView;
                }

                @Override
                public void startLoad() {
                    log("startLoad: no apply page in this build");
                }

                @Override
                public void onDestroy() {
                    webView.destroy();
                }
            };
        }
    };

    public static KcSdkManager getInstance() {
        return INSTANCE;
    }

    public void setLogEnable(boolean enable) {
        logEnabled = enable;
    }

    public void setPELMELIXLogEnable(boolean enable) {
        logEnabled = enable;
    }

    public void setLogPrint(e print) {
        oldLogPrint = print;
    }

    public void setLogPrint(ILogPrint print) {
        logPrint = print;
    }

    private void log(String msg) {
        if (!logEnabled) {
            return;
        }
        if (logPrint != null) {
            logPrint.print(msg);
        } else if (oldLogPrint != null) {
            oldLogPrint.a(msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    public synchronized boolean init(Context context, boolean debug, PhoneInfoBridge bridge) {
        initialized = context != null && netmonitor.KcSdkManager2.getInstance().init2(context, debug, null);
        log("init " + initialized);
        return initialized;
    }

    public synchronized boolean initInBaseProcess(Context context) {
        return init(context, false, null);
    }

    public synchronized boolean initInOtherProcess(Context context) {
        return init(context, false, null);
    }

    public d getKingCardManager() {
        return oldManager;
    }

    public IKingCardInterface getKingCardManager(Context context) {
        return manager;
    }
}
