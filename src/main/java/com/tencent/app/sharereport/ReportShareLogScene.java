/*
 * Network scene for the share-log report: it sends the caller's parameter map to the
 * /user/reportsharelog command and returns 0 from onNetEnd whatever the response.
 */
package com.tencent.app.sharereport;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.Map;

import org.json.JSONObject;

public class ReportShareLogScene extends BaseNetScene {
   /**
    * Kept by reference, so later changes by the caller show up in the request.
    */
   private Map<String, Object> requestParams;

   public ReportShareLogScene(Map<String, Object> params) {
      this.requestParams = params;
   }

   @Override
   protected Map<String, Object> getRequestParams() {
      return this.requestParams;
   }

   @Override
   public String getSceneCmd() {
      return "/user/reportsharelog";
   }

   @Override
   protected int onNetEnd(int resultCode, int returnCode, String message, JSONObject data) {
      return 0;
   }
}
