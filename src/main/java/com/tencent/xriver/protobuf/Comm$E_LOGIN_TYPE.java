/*
 * Protobuf lite enum with five login kinds, numbered 1 to 5. getNumber gives the wire value, and
 * forNumber, which internalValueMap also uses, maps a value back to its constant.
 */
package com.tencent.xriver.protobuf;

import com.google.protobuf.Internal;

public enum Comm$E_LOGIN_TYPE
    implements Internal.EnumLite {
  E_LOGIN_NONE(1),
  E_LOGIN_QQ(2),
  E_LOGIN_WECHAT(3),
  E_LOGIN_GUEST(4),
  E_LOGIN_CUSTOMIZE(5);

  public static final int E_LOGIN_CUSTOMIZE_VALUE = 5;
  public static final int E_LOGIN_GUEST_VALUE = 4;
  public static final int E_LOGIN_NONE_VALUE = 1;
  public static final int E_LOGIN_QQ_VALUE = 2;
  public static final int E_LOGIN_WECHAT_VALUE = 3;

  public final int getNumber() { return this.number; }

  @Deprecated
  public static Comm$E_LOGIN_TYPE valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Any number outside 1 to 5 returns null, for example 0 or 6, so callers must handle a missing
   * login kind.
   */
  public static Comm$E_LOGIN_TYPE forNumber(int value) {
    switch (value) {
      case 1: return E_LOGIN_NONE;
      case 2: return E_LOGIN_QQ;
      case 3: return E_LOGIN_WECHAT;
      case 4: return E_LOGIN_GUEST;
      case 5: return E_LOGIN_CUSTOMIZE;
    } 
    return null;
  }

  public static Internal.EnumLiteMap<Comm$E_LOGIN_TYPE> internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<Comm$E_LOGIN_TYPE>
      internalValueMap =
        new Internal.EnumLiteMap<Comm$E_LOGIN_TYPE>() {
          public Comm$E_LOGIN_TYPE findValueByNumber(int number) {
            return Comm$E_LOGIN_TYPE.forNumber(number);
          }
        };

  /**
   * Each constant's wire number, fixed by the private constructor and returned unchanged by
   * getNumber.
   */
  private final int number;

  private Comm$E_LOGIN_TYPE(int value) {
    this.number = value;
  }
}
