package com.caldevio.haloed_blue_apple_55zkw2bc.util;

public final class RomanNumeralUtil {
    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private RomanNumeralUtil() {
    }

    /**
     * Levels past the vanilla caps can be any int. Thousands above 3999 are written as repeated M,
     * and 0 or less, which has no numeral, comes back in digits.
     */
    public static String toRoman(int number) {
        if (number <= 0) return Integer.toString(number);

        StringBuilder numeral = new StringBuilder("M".repeat(number / 1000));
        int remaining = number % 1000;
        for (int i = 1; i < VALUES.length; i++) {
            while (remaining >= VALUES[i]) {
                numeral.append(NUMERALS[i]);
                remaining -= VALUES[i];
            }
        }
        return numeral.toString();
    }
}
