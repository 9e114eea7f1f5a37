/*
 * Requests certification info for the user given by friendUserId; the response goes to the
 * inherited onNetEnd.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class UserCertinfoScene extends BaseNetScene {
   private HashMap<String, Object> params = new HashMap<>();
   public UserCertinfoScene(long friendUserId) {
      params.put("friendUserId", friendUserId);
   }
   @Override
   protected Map<String, Object> getRequestParams() { return params; }
   @Override
   public String getSceneCmd() {
      return "/play/getusertglcertinfo";
   }
}
