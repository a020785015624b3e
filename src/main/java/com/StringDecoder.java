/*
 * Returns its argument unchanged, so null in gives null out.
 */
package com;

/**
 * Hands back the hidden strings as they are given: it decodes nothing.
 */
public class StringDecoder {

    public static String decode(String s) {
        return s;
    }
}
