/*
 * Builds the list of rows for an app-info screen and publishes it through LiveData. refresh()
 * starts an empty list and fills it in a fixed order: app data, then device data, then permission
 * data. Each section starts with a TitleItem, followed by key/value rows added through addResItem
 * or addItem. Signature rows come from getPackageFlags and addSignatureInfo, which must agree on
 * the SDK level, and addSignatureDigest adds one row per hash. Device and permission values come
 * from DeviceInfo.
 */
package com.tencent.raftkit.appinfo;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evrerex.systemcall.PrivacyUtils;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.FormatUtils;
import com.tencent.raftkit.common.util.ScreenUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AppInfoViewModel extends AndroidViewModel {
    /**
     * Holds the most recent complete list; it stays empty (no value) until refresh() runs.
     */
    MutableLiveData<ArrayList<InfoItem2>> items = new MutableLiveData<>();
    public AppInfoViewModel(@NonNull Application application) {
        super(application);
    }

    void addResItem(ArrayList<InfoItem2> items, @StringRes int key, String value) {
        // The key is a string resource id resolved through the Application context, so the label
        // follows the app's current locale.
        InfoItem2.KeyValueItem item2 = new InfoItem2.KeyValueItem(getApplication().getString(key), value);
        items.add(item2);
    }

    void addItem(ArrayList<InfoItem2> items, String key, String value) {
        InfoItem2.KeyValueItem item2 = new InfoItem2.KeyValueItem(key, value);
        items.add(item2);
    }

    void addSignatureDigest(ArrayList<InfoItem2> items, int index, byte[] raw, String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(raw);
            // The raw certificate bytes are hashed, and the digest is rendered as hex through
            // FormatUtils.
            String value = FormatUtils.bytesToHex(messageDigest.digest(), false);
            String suffix;
            // Only the first signature gets no number; for example index 0 gives suffix "" and
            // index 1 gives "2", so the labels read as one, then two.
            if (index == 0)
                suffix = "";
            else
                suffix = String.valueOf(index + 1);
            // The label format string takes the suffix and the algorithm name, so each certificate
            // produces one distinct row per algorithm.
            addItem(items, getApplication().getString(R.string.raftkit_appinfo_app_signature, suffix, algorithm), value);
        } catch (NoSuchAlgorithmException ignore) {
            // If an algorithm is unavailable, that single row is skipped and logged, and the other
            // algorithms still add their rows.
            Logger2.error("appInfoVM", "no such algorithm: " + algorithm);
        }
    }

    void addAppData(ArrayList<InfoItem2> items) {
        items.add(new InfoItem2.TitleItem(getApplication().getString(R.string.raftkit_appinfo_app_data)));

        Application application = getApplication();
        ApplicationInfo applicationInfo = application.getApplicationInfo();
        // The package name row is added before the lookup, so it still appears if the lookup
        // throws.
        addResItem(items, R.string.raftkit_appinfo_app_package_name, applicationInfo.packageName);

        try {
            // The flags decide which signature field the platform fills in, and addSignatureInfo
            // reads the matching field.
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(applicationInfo.packageName, getPackageFlags());
            addItem(items, "VersionName", packageInfo.versionName);
            addItem(items, "VersionCode", String.valueOf(packageInfo.versionCode));

            // ApplicationInfo.minSdkVersion only exists from API 24, so older devices show no
            // minSdk row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                addItem(items, "minSdk", String.valueOf(applicationInfo.minSdkVersion));
            }
            addItem(items, "targetSdk", String.valueOf(applicationInfo.targetSdkVersion));
            addSignatureInfo(items, packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the section ends after the package name row, and the version,
            // SDK and signature rows are all missing.
            Logger2.infoWithThrowable("appInfoVM", "get packageInfo error", e);
        }
    }

    void addDeviceData(ArrayList<InfoItem2> items) {
        Context context = getApplication();
        items.add(new InfoItem2.TitleItem(context.getString(R.string.raftkit_appinfo_device_data)));

        String name = Build.MANUFACTURER + " " + PrivacyUtils.getModel();
        addResItem(items, R.string.raftkit_appinfo_device_model, name);

        String systemVersion = context.getString(R.string.raftkit_appinfo_system_version_content, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        addResItem(items, R.string.raftkit_appinfo_system_version, systemVersion);

        String sdcardSpace;
        // On emulated storage the external volume shares space with internal storage, so a fixed
        // label is shown instead of sizes.
        if (Environment.isExternalStorageEmulated()) {
            sdcardSpace = context.getString(R.string.raftkit_appinfo_sdcard_emulated);
        } else {
            sdcardSpace = DeviceInfo.getStorageInfo(context, Environment.getExternalStorageDirectory());
        }
        addResItem(items, R.string.raftkit_appinfo_sdcard_space, sdcardSpace);

        String romSpace = DeviceInfo.getStorageInfo(context, Environment.getDataDirectory());
        addResItem(items, R.string.raftkit_appinfo_rom_space, romSpace);

        String resolution = DeviceInfo.getScreenResolution(context);
        addResItem(items, R.string.raftkit_appinfo_resolution, resolution);

        String screenSize = DeviceInfo.getScreenSize(context);
        addResItem(items, R.string.raftkit_appinfo_screen_size, screenSize);

        String density = String.valueOf(ScreenUtils.getDensity());
        addResItem(items, R.string.raftkit_appinfo_density, density);

        List<String> ipAddresses = DeviceInfo.getIpAddresses();
        String ip;
        // An empty list shows the literal text "null"; otherwise each address goes on its own
        // line.
        if (ipAddresses.isEmpty()) {
            ip = "null";
        } else {
            ip = TextUtils.join("\n", ipAddresses);
        }
        addResItem(items, R.string.raftkit_appinfo_ip, ip);

        String mac = DeviceInfo.getMacAddress();
        // An empty MAC and this fixed value are both treated as unavailable and shown as "null".
        if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
            mac = "null";
        }
        addResItem(items, R.string.raftkit_appinfo_mac_addr, mac);

        String rooted = context.getString(DeviceInfo.isRooted() ? R.string.raftkit_appinfo_yes : R.string.raftkit_appinfo_no);
        addResItem(items, R.string.raftkit_appinfo_root, rooted);
    }

    /**
     * Building into a local list and calling setValue once means observers only ever see a
     * finished list. LiveData.setValue must be called on the main thread.
     */
    public void refresh() {
        ArrayList<InfoItem2> infoItem2s = new ArrayList<>();
        addAppData(infoItem2s);
        addDeviceData(infoItem2s);
        addPermissionData(infoItem2s);
        items.setValue(infoItem2s);
    }

    void addPermissionData(ArrayList<InfoItem2> items) {
        Context context = getApplication();
        items.add(new InfoItem2.TitleItem(context.getString(R.string.raftkit_appinfo_permission_data)));

        String value = DeviceInfo.getLocationPermissionStatus(context);
        addResItem(items, R.string.raftkit_appinfo_location, value);

        // ACCESS_BACKGROUND_LOCATION exists only from API 29, so the row is added only on those
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            value = DeviceInfo.getPermissionStatus(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            addResItem(items, R.string.raftkit_appinfo_location_background, value);
        }

        value = DeviceInfo.getStoragePermissionStatus(context);
        addResItem(items, R.string.raftkit_appinfo_external_storage, value);

        value = DeviceInfo.getPermissionStatus(context, Manifest.permission.CAMERA);
        addResItem(items, R.string.raftkit_appinfo_camera, value);

        value = DeviceInfo.getPermissionStatus(context, Manifest.permission.RECORD_AUDIO);
        addResItem(items, R.string.raftkit_appinfo_mic, value);

        value = DeviceInfo.getNotificationStatus(context);
        addResItem(items, R.string.raftkit_appinfo_overlay, value);

        value = DeviceInfo.getPermissionStatus(context, Manifest.permission.READ_PHONE_STATE);
        addResItem(items, R.string.raftkit_appinfo_phone_state, value);

        value = DeviceInfo.getPermissionStatus(context, Manifest.permission.READ_CONTACTS);
        addResItem(items, R.string.raftkit_appinfo_contacts, value);
    }

    public LiveData<ArrayList<InfoItem2>> getItems() {
        return items;
    }

    /**
     * From API 28 this flag fills PackageInfo.signingInfo; below that the older flag fills
     * PackageInfo.signatures. Keep this check in step with addSignatureInfo.
     */
    int getPackageFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return PackageManager.GET_SIGNING_CERTIFICATES;
        } else {
            // noinspection deprecation
            return PackageManager.GET_SIGNATURES;
        }
    }

    void addSignatureInfo(ArrayList<InfoItem2> items, PackageInfo packageInfo) {
        Signature[] signatures;
        // The branch must match getPackageFlags; reading the other field leaves signatures null
        // and adds no rows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SigningInfo signInfo = packageInfo.signingInfo;
            // With several signers the APK content signers are listed. Otherwise the signing
            // certificate history is listed, which can hold more than one entry after key
            // rotation.
            if (signInfo == null) signatures = null;
            else if (signInfo.hasMultipleSigners()) {
                signatures = signInfo.getApkContentsSigners();
            } else {
                signatures = signInfo.getSigningCertificateHistory();
            }
        } else {
            // noinspection deprecation
            signatures = packageInfo.signatures;
        }
        // Null or empty signatures add no rows. Each signature adds three rows, in the order MD5,
        // SHA1, SHA256.
        if (signatures != null && signatures.length > 0) {
            for (int i = 0; i < signatures.length; ++i) {
                byte[] one = signatures[i].toByteArray();
                addSignatureDigest(items, i, one, "MD5");
                addSignatureDigest(items, i, one, "SHA1");
                addSignatureDigest(items, i, one, "SHA256");
            }
        }
    }
}
