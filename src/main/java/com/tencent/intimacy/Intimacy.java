/*
 * Holds one RoleListInfo in a mutable static field shared process-wide.
 */
package com.tencent.intimacy;

import com.tencent.g4p.minepage.RoleListInfo;

public class Intimacy {
  public static RoleListInfo minePage;
}
