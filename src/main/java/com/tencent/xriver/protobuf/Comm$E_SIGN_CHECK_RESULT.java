/*
 * Protobuf lite enum for a signature check outcome, numbered 1 to 4. forNumber maps a number back
 * to a constant, and internalValueMap exposes that lookup to the protobuf runtime.
 */
package com.tencent.xriver.protobuf;

import com.google.protobuf.Internal;

public enum Comm$E_SIGN_CHECK_RESULT
    implements Internal.EnumLite {
  E_SIGN_SUCCESS(1),
  E_SIGN_FAIL(2),
  E_SIGN_NO_FIND(3),
  E_SIGN_UNKNOWN(4);

  public static final int E_SIGN_FAIL_VALUE = 2;
  public static final int E_SIGN_NO_FIND_VALUE = 3;
  public static final int E_SIGN_SUCCESS_VALUE = 1;
  public static final int E_SIGN_UNKNOWN_VALUE = 4;

  public final int getNumber() { return this.number; }

  @Deprecated
  public static Comm$E_SIGN_CHECK_RESULT valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Any number other than 1 to 4 gives null, not E_SIGN_UNKNOWN, so an unexpected number must be
   * null-checked separately from the unknown outcome.
   */
  public static Comm$E_SIGN_CHECK_RESULT forNumber(int value) {
    switch (value) {
      case 1: return E_SIGN_SUCCESS;
      case 2: return E_SIGN_FAIL;
      case 3: return E_SIGN_NO_FIND;
      case 4: return E_SIGN_UNKNOWN;
    } 
    return null;
  }

  /**
   * This returns the single shared map instance, which delegates every lookup to forNumber.
   */
  public static Internal.EnumLiteMap<Comm$E_SIGN_CHECK_RESULT> internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<Comm$E_SIGN_CHECK_RESULT>
      internalValueMap =
        new Internal.EnumLiteMap<Comm$E_SIGN_CHECK_RESULT>() {
          public Comm$E_SIGN_CHECK_RESULT findValueByNumber(int number) {
            return Comm$E_SIGN_CHECK_RESULT.forNumber(number);
          }
        };

  private final int number;

  private Comm$E_SIGN_CHECK_RESULT(int value) {
    this.number = value;
  }
}
