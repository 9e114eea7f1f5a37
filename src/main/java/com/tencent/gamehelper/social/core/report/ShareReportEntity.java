/*
 * Carries share-report data (source number, action name, article id and an extra Bundle) and moves
 * it into and out of an Android Bundle under four fixed keys. addInParams writes the fields
 * through the addParams overloads. The Bundle constructor reads back whichever keys are present,
 * so a value that was skipped on write comes back as the field default.
 */
package com.tencent.gamehelper.social.core.report;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

public class ShareReportEntity {

    public static final String KEY_SHARE_REPORT_ACTION = "KEY_SHARE_REPORT_ACTION";
    public static final String KEY_SHARE_REPORT_ARTICLEID = "KEY_SHARE_REPORT_ARTICLEID";
    public static final String KEY_SHARE_REPORT_SOURCE = "KEY_SHARE_REPORT_SOURCE";
    public static final String KEY_SHARE_REPORT_OTHERDATA = "KEY_SHARE_REPORT_OTHERDATA";


    /**
     * Defaults: source 0, action "NULL", article id "" and an empty Bundle. Each constructor
     * overrides only what it receives.
     */
    public int source = ShareReportUtil.ShareSource.SHARE_SOURCE_NULL.getValue(); //分享来源
    public String action = ShareReportUtil.ShareAction.SHARE_ACTION_NULL.getActionName(); //分享内容类型
    public String articleid = ""; //articleid
    public Bundle otherData = new Bundle(); //其他数据

    /**
     * The action and article id are stored as given, even null.
     */
    public ShareReportEntity(String action, String articleid) {
        this.action = action;
        this.articleid = articleid;
    }

    public ShareReportEntity(String action, String articleid, Bundle otherData) {
        this.action = action;
        this.articleid = articleid;
        // A null Bundle is replaced with an empty one, so otherData is non-null after this
        // constructor.
        this.otherData = otherData == null ? new Bundle() : otherData;
    }

    public ShareReportEntity(String action, int source, String articleid) {
        this.action = action;
        this.articleid = articleid;
        this.source = source;
    }

    /**
     * A null bundle or a missing key keeps the field default. For example, a Bundle holding only
     * the source key 3 yields source 3, action "NULL" and article id "".
     */
    public ShareReportEntity(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey(KEY_SHARE_REPORT_SOURCE)) {
                source = bundle.getInt(KEY_SHARE_REPORT_SOURCE);
            }
            if (bundle.containsKey(KEY_SHARE_REPORT_ACTION)) {
                action = bundle.getString(KEY_SHARE_REPORT_ACTION);
            }
            if (bundle.containsKey(KEY_SHARE_REPORT_ARTICLEID)) {
                articleid = bundle.getString(KEY_SHARE_REPORT_ARTICLEID);
            }
            if (bundle.containsKey(KEY_SHARE_REPORT_OTHERDATA)) {
                otherData = bundle.getBundle(KEY_SHARE_REPORT_OTHERDATA);
            }
        }
    }

    /**
     * Does nothing for a null bundle. The source is always written, while the action and article
     * id are skipped when null or empty. For example, article id "" is not written, and reading
     * back restores it as the default "".
     */
    public void addInParams(Bundle bundle) {
        addParams(bundle, KEY_SHARE_REPORT_SOURCE, source);
        addParams(bundle, KEY_SHARE_REPORT_ACTION, action);
        addParams(bundle, KEY_SHARE_REPORT_ARTICLEID, articleid);
        addParams(bundle, KEY_SHARE_REPORT_OTHERDATA, otherData);
    }

    protected static void addParams(Bundle bundle, String key, int value) {
        if (bundle != null && !TextUtils.isEmpty(key)) {
            bundle.putInt(key, value);
        }
    }

    /**
     * Skips null or empty values, so an existing entry under the key is left untouched rather than
     * overwritten.
     */
    protected static void addParams(Bundle bundle, String key, String value) {
        if (bundle != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }

    /**
     * Skips null and empty lists.
     */
    protected static void addParams(Bundle bundle, String key, ArrayList<String> list) {
        if (bundle != null && !TextUtils.isEmpty(key) && list != null && list.size() != 0) {
            bundle.putStringArrayList(key,list);
        }
    }

    /**
     * Skips a null Bundle value.
     */
    protected static void addParams(Bundle bundle, String key, Bundle value) {
        if (bundle != null && !TextUtils.isEmpty(key) && value != null) {
            bundle.putBundle(key, value);
        }
    }
}
