/*
 * Fetches school-certification data through network scenes and opens the certification web page.
 * Each query attaches its response handler first and then submits the scene through SceneCenter.
 * On success the caller's Callback gets the SchoolCertData parsed from "data". On failure a toast
 * shows errMsg and the Callback gets a single null. Once the activity is destroyed the Callback is
 * not invoked at all, so callers must not wait on it for cleanup.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.content.Context;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.chat.model.SchoolCertData;
import com.tencent.gamehelper.ui.chat.netscene.QueryOwnerSchoolCertScene;
import com.tencent.gamehelper.ui.chat.netscene.QuerySelfSchoolCertScene;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

public class SchoolCertUtil {
  public static final String SCHOOL_EXCHANGE = "高校交流";
  public static final int IMGroupOwnerNotCertified = 15078;

  public static void queryOwnerSchoolCert(
      final BaseActivity activity, String roleId, final Callback callback) {
    BaseNetScene queryOwnerSchoolCertScene = new QueryOwnerSchoolCertScene(roleId);
    // The handler is set before doScene, so it is in place when the scene is submitted.
    queryOwnerSchoolCertScene.setCallback(
        (errCode, subErrCode, errMsg, response, scene) -> {
              if (activity.isDestroyed_()) {
                  return;
              }
              // Success needs both the error code and the sub-error code to be 0. optJSONObject
              // yields null when "data" is missing or not an object, and that null is what parse
              // receives.
              if (errCode == 0 && subErrCode == 0) {
                  callback.callback(SchoolCertData.parse(response.optJSONObject("data")));
              } else {
                  TGTToast.showToast(errMsg);
                  // Wrapping null in an array hands the Callback one null argument as the failure
                  // signal.
                  callback.callback(
                          new Object[]{(Object) null});
              }
        });
    SceneCenter.getInstance().doScene(queryOwnerSchoolCertScene);
  }

  public static void querySelfSchoolCert(final BaseActivity activity, final Callback callback) {
    // Works the same as queryOwnerSchoolCert but takes no role id, so it queries the current user.
    BaseNetScene querySelfSchoolCertScene = new QuerySelfSchoolCertScene();
    querySelfSchoolCertScene.setCallback(
        (errCode, subErrCode, errMsg, response, scene) -> {
            if (activity.isDestroyed_()) {
                return;
            }
            if (errCode == 0 && subErrCode == 0) {
                callback.callback(SchoolCertData.parse(response.optJSONObject("data")));
            } else {
                TGTToast.showToast(errMsg);
                callback.callback(new Object[]{(Object) null});
            }
        });
    SceneCenter.getInstance().doScene(querySelfSchoolCertScene);
  }

  public static void gotoSchoolCert(Context context) {
    String url;
    // The page address depends on whether the server config reports the formal environment.
    if (ServerConfig.isFormalEnv()) {
      url = "https://campus-portal.example/act/a20250903gxtq/index.html?e_code=549014";
    } else {
      url = "https://campus-portal.example/act/a20250717gxtq/index.html?e_code=549014";
    }
    TGTUtils.openUrl(context, "", url);
  }
}
