package netmonitor;

import java.util.ArrayList;

/**
 * Classes of the SDK that are looked up by name (from the service declaration, the web page
 * bridge and the Jce codec) and so must survive code shrinking; KcSdkManager2 checks that each
 * still loads.
 */
class ProguardConfigTask extends ArrayList<String> {

    final KcSdkManager2 manager;

    ProguardConfigTask(KcSdkManager2 manager) {
        this.manager = manager;
        add("netmonitor.KcSdkManager2");
        add("netmonitor.KcCsService");
        add("netmonitor.PlayerReceiver");
        add("netmonitor.JsBridge");
        add("netmonitor.OrderCheckResultEx");
        add("netmonitor.StringListStruct");
        add("netmonitor.SharkRespParcel");
    }
}
