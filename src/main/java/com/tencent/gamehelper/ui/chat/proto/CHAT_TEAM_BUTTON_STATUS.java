package com.tencent.gamehelper.ui.chat.proto;

/**
 * Protobuf enum {@code CHAT_TEAM_BUTTON_STATUS}
 */
public enum CHAT_TEAM_BUTTON_STATUS
    implements com.google.protobuf.ProtocolMessageEnum {
  /**
   * <pre>
   *等待开始
   * </pre>
   *
   * <code>CTBS_WAIT = 0;</code>
   */
  CTBS_WAIT(0),
  /**
   * <pre>
   *开始
   * </pre>
   *
   * <code>CTBS_START = 1;</code>
   */
  CTBS_START(1),
  /**
   * Stands for wire numbers this enum does not list. It has neither a number nor a descriptor.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <pre>
   *等待开始
   * </pre>
   *
   * <code>CTBS_WAIT = 0;</code>
   */
  public static final int CTBS_WAIT_VALUE = 0;
  /**
   * <pre>
   *开始
   * </pre>
   *
   * <code>CTBS_START = 1;</code>
   */
  public static final int CTBS_START_VALUE = 1;


  /**
   * Throws for UNRECOGNIZED, because -1 is not a real wire value.
   */
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static CHAT_TEAM_BUTTON_STATUS valueOf(int value) {
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static CHAT_TEAM_BUTTON_STATUS forNumber(int value) {
    // Unknown numbers give null here, not UNRECOGNIZED. For example, forNumber(2) returns null.
    switch (value) {
      case 0: return CTBS_WAIT;
      case 1: return CTBS_START;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<CHAT_TEAM_BUTTON_STATUS>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      CHAT_TEAM_BUTTON_STATUS> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<CHAT_TEAM_BUTTON_STATUS>() {
          public CHAT_TEAM_BUTTON_STATUS findValueByNumber(int number) {
            return CHAT_TEAM_BUTTON_STATUS.forNumber(number);
          }
        };

  public final com.google.protobuf.Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalStateException(
          "Can't get the descriptor of an unrecognized enum value.");
    }
    // Depends on declaration order matching the descriptor's value order: CTBS_WAIT is ordinal 0
    // and CTBS_START is ordinal 1.
    return getDescriptor().getValues().get(ordinal());
  }
  public final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptor() {
    // Position 13 among the top-level enum types of Im's descriptor.
    return Im.getDescriptor().getEnumTypes().get(13);
  }

  private static final CHAT_TEAM_BUTTON_STATUS[] VALUES_ = values();

  public static CHAT_TEAM_BUTTON_STATUS valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    // A descriptor index of -1 marks an unknown value.
    if (desc.getIndex() == -1) {
      return UNRECOGNIZED;
    }
    return VALUES_[desc.getIndex()];
  }

  private final int value;

  private CHAT_TEAM_BUTTON_STATUS(int value) {
    this.value = value;
  }
}
