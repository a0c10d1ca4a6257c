/*
 * Makes random text keys from digits and both cases of Latin letters.
 */
package com.evrorix.taodi.util;

import java.security.SecureRandom;

public class Base62 {

    private static final String ALPHABET =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * A random key of 22 base-62 characters, about 128 bits.
     */
    public static String generateKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 22; i++) {
            // nextInt(62) picks each character with equal chance, giving 62^22 possible keys.
            key.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return key.toString();
    }

}
