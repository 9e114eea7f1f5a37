package netmonitor;

/**
 * Basic device facts for the Shark connection: phone type (2 = Android) and sub-platform
 * (the Android API level).
 */
public class PhoneInfo {
    public int phoneType;
    public int subPlatform;

    public PhoneInfo(int phoneType, int subPlatform) {
        this.phoneType = phoneType;
        this.subPlatform = subPlatform;
    }
}
