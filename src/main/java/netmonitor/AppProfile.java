package netmonitor;

/**
 * Name and version of an installed package.
 */
public class AppProfile {

    private final String packageName;
    private final String versionName;
    private final int versionCode;

    public AppProfile(String packageName, String versionName, int versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
