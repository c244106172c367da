package com.cyrevo.codec;

import java.util.Random;

/**
 * Small collection of helper functions to convert values into byte arrays and
 * back.
 */
public final class ByteUtils {

    /**
     * random number generator
     */
    private static final Random random = new Random();

    /**
     * Returns a random value between (1 - {@code value}). This method utilizes
     * the internal random number generator for random values.
     *
     * @param value a value
     * @return a random value between (1 - {@code value})
     */
    public static final int randomUpTo(int value) {
        // The sign bit is dropped before the modulo so the remainder is never negative; the result
        // lies in 1 to value, for example value 6 gives 1 to 6. A value of zero divides by zero.
        return (random.nextInt() >>> 1) % (value - 1 + 1) + 1;
    }

    /**
     * Converts the specified byte array to an int value.
     *
     * @param value a byte array, most significant byte first
     * @return the int value
     */
    public static final int bytesToInt(byte[] value) {
        final int l = value.length;
        int result = 0;
        for (int i = l - 1; i >= 0; i--) {
            // Byte i lands at shift (l - 1 - i) * 8, so {0x01, 0x02} gives 0x0102. Arrays longer
            // than four bytes push the early bytes past the int width.
            result |= (value[i + 0] & 0xFF) << (((l - 1) - i) * 8);
        }
        return result;
    }

    /**
     * Converts the specified int value to a byte array.
     *
     * @param value an int value
     * @return a byte array
     */
    public static final byte[] intToBytes(int value) {
        byte[] b = new byte[4];
        final int l = b.length;
        for (int i = l - 1; i >= 0; i--) {
            // Byte 0 takes the top eight bits, so 0x01020304 becomes {1, 2, 3, 4}, the order
            // bytesToInt reads back.
            b[i + 0] = (byte) ((value >> (((l - 1) - i) * 8)) & 0xFF);
        }
        return b;
    }
}
