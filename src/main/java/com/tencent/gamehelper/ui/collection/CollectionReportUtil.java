/*
 * Sends analytics for the collection page through DataReportManager, all under the same page id.
 * The constants name the event, action, module, sub-module and source codes used in these calls.
 * reportTabClick turns a tab position into a source id plus ext1 and ext10 values before reporting
 * a click.
 */
package com.tencent.gamehelper.ui.collection;

import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.column.ColumnReportUtil;

import java.util.Map;

public class CollectionReportUtil {
  public static final int EVENT_COLLECTION_PS = 100001;
  public static final int EVENT_COLUMN_ITEM_EXPOSE = 300023;
  public static final int EVENT_COLUMN_ITEM_CLICK = 200370;
  public static final int EVENT_TAB_CLICK = 200410;
  public static final int EVENT_COLLECTION_PV = 500001;

  public static final int MODULE_COLLECTION = 5;
  public static final int MODULE_COLUMN = 1;

  public static final int SUB_MODULE_PAGE = 27;
  public static final int SUB_MODULE_DEFAULT = 0;

  public static final int SOURCE_ID_COLLECTION = 1;
  public static final int SOURCE_ID_COLUMN = 3;
  public static final int SOURCE_ID_INFO = 5;
  public static final int SOURCE_ID_INFO_BUNDLE = 4;
  public static final int SOURCE_ID_UGC = 6;
  public static final int SOURCE_ID_SUBSCRIBE = 2;

  public static final int ACTION_PAGE_STAY = 1;
  public static final int ACTION_CLICK = 2;
  public static final int ACTION_EXPOSE = 3;
  public static final int ACTION_PAGE_VISIT = 5;

  public static void reportPageStay() {
    DataReportManager.startReportModuleLogData(105003, EVENT_COLLECTION_PS, ACTION_PAGE_STAY, MODULE_COLLECTION, SUB_MODULE_PAGE, null);
  }

  /**
   * Examples: position 2 gives source "5", ext1 "2", ext10 "1"; position 5 gives source "3", ext1
   * "3", ext10 "1"; position 7 gives source "0" and ext1 "1"; position 1 gets ext1 "2" but no
   * ext10. Positions outside 1 to 8 add no ext fields.
   */
  public static void reportTabClick(int position) {
    String sourceId = getReportSourceId(position);
    Map<String, String> params = DataReportManager.getCommonParam(null, null, null, null, sourceId);
    if (position == 7) {
      params.put("ext1", "1");
    } else if (position == 1 || position == 2 || position == 3 || position == 8) {
      params.put("ext1", "2");
      if (position == 2) {
        params.put("ext10", "1");
      } else if (position == 3) {
        params.put("ext10", "2");
      } else if (position == 8) {
        params.put("ext10", "3");
      }
    } else if (position == 4 || position == 5 || position == 6) {
      params.put("ext1", "3");
      if (position == 5) {
        params.put("ext10", "1");
      } else if (position == 6) {
        params.put("ext10", "2");
      }
    }

    DataReportManager.reportModuleLogData(105003, EVENT_TAB_CLICK, ACTION_CLICK, MODULE_COLLECTION, 33, null, params);
  }

  public static void reportColumnItemClick(long columnId) {
    // The column params come from ColumnReportUtil by column id. Click and expose differ only in
    // event, action and sub-module values.
    Map<String, String> params = ColumnReportUtil.getColumnReportExtMap(columnId);
    DataReportManager.reportModuleLogData(105003, EVENT_COLUMN_ITEM_CLICK, ACTION_CLICK, MODULE_COLUMN, 35, params);
  }

  public static void reportColumnItemExpose(long columnId) {
    Map<String, String> params = ColumnReportUtil.getColumnReportExtMap(columnId);
    DataReportManager.reportModuleLogData(105003, EVENT_COLUMN_ITEM_EXPOSE, ACTION_EXPOSE, MODULE_COLUMN, 25, params);
  }

  public static void reportPageVisit() {
    DataReportManager.reportModuleLogData(105003, EVENT_COLLECTION_PV, ACTION_PAGE_VISIT, MODULE_COLLECTION, SUB_MODULE_PAGE, null);
  }

  public static void resetReport() {
    DataReportManager.resetReport(105003);
  }

  private static String getReportSourceId(int position) {
    // Positions with no case, such as 7 and 8, report source "0". Case 6 runs into default, which
    // only breaks, so it keeps SOURCE_ID_INFO_BUNDLE.
    int sourceId = 0;
    switch (position) {
      case 1:
        sourceId = SOURCE_ID_COLLECTION;
        break;
      case 2:
        sourceId = SOURCE_ID_INFO;
        break;
      case 3:
        sourceId = SOURCE_ID_UGC;
        break;
      case 4:
        sourceId = SOURCE_ID_SUBSCRIBE;
        break;
      case 5:
        sourceId = SOURCE_ID_COLUMN;
        break;
      case 6:
        sourceId = SOURCE_ID_INFO_BUNDLE;
      default:
        break;
    }
    return String.valueOf(sourceId);
  }
}
