package netmonitor;

import android.content.Context;
import android.os.Build;

/**
 * Collects the device and client facts for the Shark connection.
 */
public class ClientInfoProvider {

    public static final int PHONE_TYPE_ANDROID = 2;

    public PhoneInfo getBasicInfo() {
        return new PhoneInfo(PHONE_TYPE_ANDROID, Build.VERSION.SDK_INT);
    }

    /** null before the SDK has a context. */
    public UserInfoHolder getClientInfo() {
        Context context = ConfigManager.getAppContext();
        if (context == null) {
            return null;
        }
        UserInfoHolder info = new UserInfoHolder();
        String guid = CloudConfig.getInstance().getGuid();
        info.guid = guid == null ? "" : guid;
        String channel = ConfigStore.getInstance().getChannel();
        info.channel = channel == null ? "" : channel;
        info.version = String.valueOf(CloudConfig.getInstance().getVersion());
        info.packageName = context.getPackageName();
        return info;
    }
}
