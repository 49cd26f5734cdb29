/*
 * Decodes with Android's DEFAULT flags, which skip line breaks; malformed input throws
 * IllegalArgumentException.
 */
package com.solrolix.util;

import android.util.Base64;

public class base64 {
    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
