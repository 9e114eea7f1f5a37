/*
 * Sends analytics events for bundle and document actions through
 * DataReportManager.reportModuleLogData, passing a scene, fixed numeric codes and a map of ext
 * fields. Bundle maps come from buildBundleParams. It sets ext2 to 16, ext5 to the bundle id and
 * ext6 to the owner id. It also sets ext9 to 1 or 2, depending on whether the owner is the
 * logged-in user. Document maps start from InformationBean.getReportExtMap and add ext10 and an
 * optional type. Methods without a scene argument report under scene 101038.
 */
package com.tencent.g4p.infobundle.util;

import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

public class InfoBundleReportUtil {

  public static void reportBundleActionWithType(int scene, InfoBundle bundle, int type) {
    DataReportManager.reportModuleLogData(scene, 
        400004,
        4, 
        1,
        38, 
        buildBundleParamsWithSource(type, bundle));
  }
  public static void reportBundleTypeClick(int scene, InfoBundle infoBundle, int type) {
    // Types 5 and 8 report as 200058, any other type as 200068; e.g. type 3 gives 200068.
    int operationId = type != 5 && type != 8
        ? 200068
        : 200058;
    DataReportManager.reportModuleLogData(scene, operationId,
        2, 1,
        22, buildBundleParamsWithSource(type, infoBundle));
  }
  public static void reportBundleShareExpose(int scene, InfoBundle infoBundle) {
    DataReportManager.reportModuleLogData(scene, 500001,
        5, 1,
        27, buildBundleParams(infoBundle));
  }

  public static void reportInfoSourceClick(int scene, int tabId, InformationBean info) {
    DataReportManager.reportModuleLogData(scene, 200590,
        2, tabId, 33, buildInfoParams(info));
  }

  public static void reportBundleSubscribeChange(int scene, InfoBundle infoBundle,
                                                 boolean subscribe) {
    // The subscribe flag picks the operation id: true gives 200070, false gives 200073.
    DataReportManager.reportModuleLogData(scene,
        subscribe
            ? 200070
            : 200073,
        2, 1, 24,
        buildBundleParams(infoBundle));
  }

  public static void reportInfoRemoveClick(int scene, InformationBean info) {
    DataReportManager.reportModuleLogData(scene, 200595,
        2, 1,
        33, buildInfoParams(info));
  }

  public static void reportInfoMoveToBundle(int scene, InformationBean info, long bundleId) {
    Map<String, String> params = buildInfoParams(info);
    // Overwrites the ext10 that buildInfoParams set from info.bundleId with the destination
    // bundleId; e.g. a document in bundle 7 moved to bundle 9 reports ext10 = 9.
    params.put("ext10", String.valueOf(bundleId));
    DataReportManager.reportModuleLogData(scene, 400106,
        4, 1,
        38, params);
  }

  public static Map<String, String> buildBundleParams(InfoBundle infoBundle) {
    return buildBundleParams(infoBundle.bundleId, infoBundle.userId);
  }

  public static Map<String, String> buildBundleParams(long bundleId, long userId) {
    Map<String, String> params = new HashMap<>();
    params.put("ext2", "16");
    params.put("ext5", String.valueOf(bundleId));
    params.put("ext6", String.valueOf(userId));
    // Compares the bundle owner with the logged-in user: 1 when they match, 2 otherwise.
    boolean isMine = userId == AccountMgr.getInstance().getMyselfUserId();
    params.put("ext9", isMine ? "1" : "2");
    return params;
  }

  public static Map<String, String> buildInfoParams(InformationBean info, int type) {
    // getReportExtMap receives info even when it is null; ext10 is added only for a non-null bean.
    Map<String, String> reportExtMap = InformationBean.getReportExtMap(info);
    if (info != null) {
      reportExtMap.put("ext10", String.valueOf(info.bundleId));
    }
    // A type of zero or less omits the type key; the one-argument overload passes 0, while the
    // in-bundle detail and exposure reports pass 16.
    if (type > 0) {
      reportExtMap.put("type", String.valueOf(type));
    }
    return reportExtMap;
  }

  public static Map<String, String> buildBundleParamsWithSource(int type, InfoBundle infoBundle) {
    Map<String, String> params = buildBundleParams(infoBundle.bundleId, infoBundle.userId);
    // ext1 carries the caller's type alongside the common bundle fields.
    params.put("ext1", String.valueOf(type));
    return params;
  }

  public static Map<String, String> buildInfoParams(InformationBean info) {
    return buildInfoParams(info, 0);
  }

  public static void reportBundleClick(int scene, InfoBundle data) {
    DataReportManager.reportModuleLogData(scene, 200116,
        2, 1,
        33, buildBundleParams(data));
  }

  public static void reportBundleDetailClick(int scene, InfoBundle data) {
    DataReportManager.reportModuleLogData(scene, 200054,
        2, 5,
        35, buildBundleParams(data));
  }

  public static void reportInfoExpose(int scene, InformationBean data) {
    DataReportManager.reportModuleLogData(scene, 200591,
        2, 5,
        33, InformationBean.getReportExtMap(data));
  }

  public static void reportBundleAdd(int scene, InfoBundle infoBundle) {
    // Called from the adapter's onItemExpose, so each card object triggers it at most once there.
    DataReportManager.reportModuleLogData(scene, 300003,
        3, 5,
        25, buildBundleParams(infoBundle));
  }

  public static void reportBundleShare(int scene, InfoBundle infoBundle) {
    DataReportManager.reportModuleLogData(scene, 200101,
        2, 1,
        33, buildBundleParams(infoBundle));
  }

  public static void reportBundleListExpose() {
    // Fixed scene and null params, so no ext fields are sent.
    DataReportManager.reportModuleLogData(101038,
        500001, 5,
        1, 27, null);
  }

  public static void reportBundleCreateClick() {
    DataReportManager.reportModuleLogData(101038,
        200593, 2,
        1, 28, null);
  }

  public static void reportBundleCreated(long bundleId) {
    Map<String, String> params = new HashMap<>();
    // Only the id is known here, so ext5 is the sole field; ext2, ext6 and ext9 are absent.
    params.put("ext5", String.valueOf(bundleId));
    DataReportManager.reportModuleLogData(101038,
        400104, 4,
        1, 38, params);
  }

  public static void reportBundleEdit(int scene, InfoBundle infoBundle) {
    DataReportManager.reportModuleLogData(scene, 200589,
        2, 1,
        33, buildBundleParams(infoBundle));
  }

  public static void reportBundleDisband(int scene, InfoBundle infoBundle) {
    DataReportManager.reportModuleLogData(scene, 200594,
        2, 1,
        33, buildBundleParams(infoBundle));
  }

  public static void reportBundleDelete(int scene, InfoBundle infoBundle) {
    DataReportManager.reportModuleLogData(scene, 400105,
        4, 1, 38, buildBundleParams(infoBundle));
  }

  public static void reportBundleSubscribeClick(int scene, InfoBundle infoBundle) {
    DataReportManager.reportModuleLogData(scene, 200333,
        2, 1,
        33, buildBundleParams(infoBundle));
  }

  public static void reportInfoAddToBundle(int scene, InformationBean info) {
    DataReportManager.reportModuleLogData(scene, 200592,
        2, 5, 33, buildInfoParams(info));
  }

  public static void reportBundleIdExpose(int scene, long bundleId) {
    // Carries only ext5, without the owner fields that buildBundleParams would add.
    Map<String, String> params = new HashMap<>();
    params.put("ext5", String.valueOf(bundleId));
    DataReportManager.reportModuleLogData(scene, 200210,
        2, 1, 33, params);
  }

  public static void reportInfoDetailClick(int scene, InformationBean info) {
    DataReportManager.reportModuleLogData(scene, 200054,
        2, 1, 35, buildInfoParams(info, 16));
  }

  public static void reportInfoExposeInBundle(int scene, InformationBean info) {
    DataReportManager.reportModuleLogData(scene, 300003,
        3, 1, 25, buildInfoParams(info, 16));
  }
}
