/*
 * Enum-like set of six barrage kinds, each pairing an int code with its constant name, with
 * lookups from either one back to the instance. The constructor registers each instance in
 * __values at its index, and both convert methods scan that array linearly, returning null when
 * nothing matches.
 */
package com.tencent.g4p.normallive.barrage.jce;

import java.io.Serializable;

public final class BarrageType implements Serializable {
    public static final int _EM_BARRAGE_TYPE_CHAT = 0;
    public static final int _EM_BARRAGE_TYPE_SYSTEM = 1;
    public static final int _EM_BARRAGE_TYPE_ANCHOR = 2;
    public static final int _EM_BARRAGE_TYPE_ROOM_MANAGER = 3;
    public static final int _EM_BARRAGE_TYPE_GIFT = 4;
    public static final int _EM_BARRAGE_TYPE_CHANNEL_PROMOTION = 5;
    public static final BarrageType EM_BARRAGE_TYPE_CHAT;
    public static final BarrageType EM_BARRAGE_TYPE_SYSTEM;
    public static final BarrageType EM_BARRAGE_TYPE_ANCHOR;
    public static final BarrageType EM_BARRAGE_TYPE_ROOM_MANAGER;
    public static final BarrageType EM_BARRAGE_TYPE_GIFT;
    public static final BarrageType EM_BARRAGE_TYPE_CHANNEL_PROMOTION;
    /**
     * Declared before the static block, so it is initialized first in textual order and the
     * constructor can store into it.
     */
    private static BarrageType[] __values = new BarrageType[6];
    private String __T = new String();
    private int __value;

    private BarrageType(int index, int value, String s) {
        this.__T = s;
        this.__value = value;
        __values[index] = this;
    }

    /**
     * Linear search by code; convert(4) returns EM_BARRAGE_TYPE_GIFT and convert(9) returns null.
     */
    public static BarrageType convert(int value) {
        for(int i = 0; i < __values.length; ++i) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }

        return null;
    }

    public String toString() {
        return this.__T;
    }

    public int value() {
        return this.__value;
    }

    /**
     * Matches the exact, case-sensitive constant name, such as "EM_BARRAGE_TYPE_GIFT"; a null name
     * matches nothing, because equals(null) is false.
     */
    public static BarrageType convert(String name) {
        for(int i = 0; i < __values.length; ++i) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }

        return null;
    }

    static {
        // Index and value coincide for every constant, from 0 through 5, matching the int
        // constants above.
        EM_BARRAGE_TYPE_CHAT = new BarrageType(0, 0, "EM_BARRAGE_TYPE_CHAT");
        EM_BARRAGE_TYPE_SYSTEM = new BarrageType(1, 1, "EM_BARRAGE_TYPE_SYSTEM");
        EM_BARRAGE_TYPE_ANCHOR = new BarrageType(2, 2, "EM_BARRAGE_TYPE_ANCHOR");
        EM_BARRAGE_TYPE_ROOM_MANAGER = new BarrageType(3, 3, "EM_BARRAGE_TYPE_ROOM_MANAGER");
        EM_BARRAGE_TYPE_GIFT = new BarrageType(4, 4, "EM_BARRAGE_TYPE_GIFT");
        EM_BARRAGE_TYPE_CHANNEL_PROMOTION = new BarrageType(5, 5, "EM_BARRAGE_TYPE_CHANNEL_PROMOTION");
    }
}
