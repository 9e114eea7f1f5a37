package com.tencent.mna.tmgasdk.core.utils.basic;

import java.util.Random;

/**
 * Random numbers for proxy selection.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /** A number in [min, max); min when max is not above min. */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min);
    }
}
