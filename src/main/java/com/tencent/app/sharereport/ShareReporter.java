/*
 * Reports share events: reportShare merges common account fields with the share details into a new
 * map and sends it through SceneCenter as a ReportShareLogScene. The single instance is created
 * lazily by a synchronized getter.
 */
package com.tencent.app.sharereport;

import android.text.TextUtils;

import com.tencent.bible.utils.log.Logger;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

public class ShareReporter {
   private static final String TAG;
   private static ShareReporter instance;

   static {
      TAG = "b";
   }

   public static final synchronized ShareReporter getInstance() {
      if (instance == null) {
         instance = new ShareReporter();
      }
      return instance;
   }

   /**
    * Puts gameOpenId from the current role (empty with no role), the platform code, and openId
    * only when the configured openid is non-empty; a null map is left untouched.
    */
   private void fillCommonParams(Map<String, Object> params) {
      if (params != null) {
         AccountMgr.PlatformAccountInfo platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
         Role currentRole = AccountMgr.getInstance().getCurrentRole();
         if (currentRole != null) {
            params.put("gameOpenId", currentRole.f_openId);
         } else {
            params.put("gameOpenId", "");
         }

         // loginType 1 is sent as platform 2 and loginType 2 as platform 1. Any other type, or no
         // platform account info, is sent as 3.
         if (platformAccount != null && platformAccount.loginType == 1) {
            params.put("platform", 2);
         } else if (platformAccount != null && platformAccount.loginType == 2) {
            params.put("platform", 1);
         } else {
            params.put("platform", 3);
         }

         String openId = ConfigManager.getInstance().getStringConfig("openid");
         if (!TextUtils.isEmpty(openId)) {
            params.put("openId", openId);
         }
      }

   }

   public void reportShare(int shareType, String sharePlatform, String contentsId, String extendInfo) {
      Logger.log(TAG, "report:shareType:%d,sharePlat:%s,contentsId:%s,extendInfo:%s", shareType, sharePlatform, contentsId, extendInfo);
      Map<String, Object> params = new HashMap<>();
      this.fillCommonParams(params);
      // Share fields go in after the common ones, so they would win on a key clash, though no
      // current keys overlap; null arguments are stored as null values, which HashMap accepts.
      params.put("sharePlatform", sharePlatform);
      params.put("type", shareType);
      params.put("contentsId", contentsId);
      params.put("extendInfo", extendInfo);
      ReportShareLogScene scene = new ReportShareLogScene(params);
      SceneCenter.getInstance().doScene(scene);
   }
}
