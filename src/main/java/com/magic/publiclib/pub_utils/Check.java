/*
 * Static helpers that test values for null or emptiness without the caller writing the null check
 * first.
 */
package com.magic.publiclib.pub_utils;

import java.util.Collection;

/**
 * Null and emptiness checks.
 */
public final class Check {
    private Check() {
    }

    public static boolean isEmpty(CharSequence text) {
        // A null text counts as empty, just like one of length zero.
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
