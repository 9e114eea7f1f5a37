/*
 * Protobuf lite enum that maps error categories to the wire numbers 1 to 7. forNumber turns a
 * received number back into a constant, and internalValueMap gives the protobuf runtime the same
 * lookup.
 */
package com.tencent.xriver.protobuf;

import com.google.protobuf.Internal;

public enum Comm$E_ERR_TYPE
    implements Internal.EnumLite {
  E_NONE(1),
  E_LOGIN_ERR(2),
  E_LOGIN_SAME_ERR(3),
  E_OTHER_ERR(4),
  E_TYPE_MEMBER_INFO_FAILED(5),
  E_TYPE_REPORT_FAILED(6),
  E_TYPE_SUPPLY_FAILED(7);

  /**
   * These int constants repeat each constant's number so that code can use them where a
   * compile-time constant is required, such as a switch case.
   */
  public static final int E_LOGIN_ERR_VALUE = 2;
  public static final int E_LOGIN_SAME_ERR_VALUE = 3;
  public static final int E_NONE_VALUE = 1;
  public static final int E_OTHER_ERR_VALUE = 4;
  public static final int E_TYPE_MEMBER_INFO_FAILED_VALUE = 5;
  public static final int E_TYPE_REPORT_FAILED_VALUE = 6;
  public static final int E_TYPE_SUPPLY_FAILED_VALUE = 7;

  public final int getNumber() { return this.number; }

  /**
   * This has the same behaviour as forNumber, including returning null for unknown numbers.
   */
  @Deprecated
  public static Comm$E_ERR_TYPE valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Any number outside 1 to 7, such as 0 or 8, returns null rather than throwing, so callers must
   * check for null.
   */
  public static Comm$E_ERR_TYPE forNumber(int value) {
    switch (value) {
      case 1: return E_NONE;
      case 2: return E_LOGIN_ERR;
      case 3: return E_LOGIN_SAME_ERR;
      case 4: return E_OTHER_ERR;
      case 5: return E_TYPE_MEMBER_INFO_FAILED;
      case 6: return E_TYPE_REPORT_FAILED;
      case 7: return E_TYPE_SUPPLY_FAILED;
    } 
    return null;
  }

  public static Internal.EnumLiteMap<Comm$E_ERR_TYPE> internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<Comm$E_ERR_TYPE>
      internalValueMap =
        new Internal.EnumLiteMap<Comm$E_ERR_TYPE>() {
          public Comm$E_ERR_TYPE findValueByNumber(int number) {
            return Comm$E_ERR_TYPE.forNumber(number);
          }
        };

  private final int number;

  private Comm$E_ERR_TYPE(int value) {
    this.number = value;
  }
}
