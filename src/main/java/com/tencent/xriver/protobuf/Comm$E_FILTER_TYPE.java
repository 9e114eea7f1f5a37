/*
 * Protobuf lite enum with three filter kinds, numbered 1 to 3. forNumber and internalValueMap turn
 * a received number back into a constant.
 */
package com.tencent.xriver.protobuf;

import com.google.protobuf.Internal;

public enum Comm$E_FILTER_TYPE
    implements Internal.EnumLite {
  E_FT_GRAY(1),
  E_FT_WHITE(2),
  E_FT_BLACK(3);

  public static final int E_FT_BLACK_VALUE = 3;
  public static final int E_FT_GRAY_VALUE = 1;
  public static final int E_FT_WHITE_VALUE = 2;

  public final int getNumber() { return this.number; }

  @Deprecated
  public static Comm$E_FILTER_TYPE valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Any number other than 1, 2 or 3 returns null, so an unknown filter kind on the wire needs a
   * null check.
   */
  public static Comm$E_FILTER_TYPE forNumber(int value) {
    switch (value) {
      case 1: return E_FT_GRAY;
      case 2: return E_FT_WHITE;
      case 3: return E_FT_BLACK;
    } 
    return null;
  }

  public static Internal.EnumLiteMap<Comm$E_FILTER_TYPE> internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<Comm$E_FILTER_TYPE>
      internalValueMap =
        new Internal.EnumLiteMap<Comm$E_FILTER_TYPE>() {
          public Comm$E_FILTER_TYPE findValueByNumber(int number) {
            return Comm$E_FILTER_TYPE.forNumber(number);
          }
        };

  private final int number;

  private Comm$E_FILTER_TYPE(int value) {
    this.number = value;
  }
}
